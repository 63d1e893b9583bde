/*
 * Extends PageData with a list of TeachingCoachCarEntity items; the list is null by default.
 */
package com.dallevik.ycemployee.entity.http;

import com.dallevik.ycemployee.entity.TeachingCoachCarEntity;

import java.util.List;

/**
 * 教练车申请车辆数据类
 */
public class TeachingCoachCarData extends PageData {
    /**
     * 教练车申请车辆数据列表
     */
    private List<TeachingCoachCarEntity> dataList = null;

    /**
     * 获取教练车申请车辆数据列表
     *
     * @return 教练车申请车辆数据列表
     */
    public List<TeachingCoachCarEntity> getDataList() {
        // The list has no setter in this class, so callers should be ready for a null value.
        return dataList;
    }
}
