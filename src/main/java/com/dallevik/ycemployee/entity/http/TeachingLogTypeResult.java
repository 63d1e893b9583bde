/*
 * Returns a plain list of TeachingLogTypeEntity items as the result data. Unlike the paged
 * results, there is no PageData wrapper and no paging information.
 */
package com.dallevik.ycemployee.entity.http;

import com.dallevik.ycemployee.entity.TeachingLogTypeEntity;

import java.util.List;

/***
 * 教学日志类型接口返回数据类
 */
public class TeachingLogTypeResult extends BaseResult {
    /**
     * 教学日志类型数据列表
     */
    private List<TeachingLogTypeEntity> data = null;

    /**
     * 获取教学日志类型数据列表
     *
     * @return 教学日志类型数据列表
     */
    public List<TeachingLogTypeEntity> getData() {
        // A null value means the list was never set, which differs from an empty list.
        return data;
    }

    /**
     * 设置教学日志类型数据列表
     *
     * @param data 教学日志类型数据列表
     */
    public void setData(List<TeachingLogTypeEntity> data) {
        // Stores the caller's list itself, not a copy.
        this.data = data;
    }
}
