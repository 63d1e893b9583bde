/*
 * Extends PageData with a list of TeachingLogEntity items that starts as null.
 */
package com.dallevik.ycemployee.entity.http;

import com.dallevik.ycemployee.entity.TeachingLogEntity;

import java.util.List;

/**
 * 教学日志数据
 */
public class TeachingLogData extends PageData {
    /**
     * 教学日志数据列表
     */
    private List<TeachingLogEntity> dataList = null;

    /**
     * 获取教学日志数据列表
     *
     * @return 教学日志数据列表
     */
    public List<TeachingLogEntity> getDataList() {
        // No setter is declared here, so callers should expect null.
        return dataList;
    }
}
