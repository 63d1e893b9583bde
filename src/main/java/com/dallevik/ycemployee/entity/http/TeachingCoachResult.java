/*
 * Holds one TeachingCoachEntity as result data. This is the same type that TeachingCoachListData
 * keeps in a paged list.
 */
package com.dallevik.ycemployee.entity.http;

import com.dallevik.ycemployee.entity.TeachingCoachEntity;

/**
 * 教练申请返回某单个教练类
 */
public class TeachingCoachResult extends BaseResult {
    /**
     * 单个可预约教练数据
     */
    private TeachingCoachEntity data = null;

    /**
     * 获取单个可预约教练数据
     *
     * @return 单个可预约教练数据
     */
    public TeachingCoachEntity getData() {
        // Null until setData stores an entity, so callers reading coach fields must check first.
        return data;
    }

    /**
     * 设置单个可预约教练数据
     *
     * @param data 单个可预约教练数据
     */
    public void setData(TeachingCoachEntity data) {
        // The reference is stored as given.
        this.data = data;
    }
}
