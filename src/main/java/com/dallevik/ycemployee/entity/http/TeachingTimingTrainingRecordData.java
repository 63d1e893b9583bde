/*
 * Extends PageData with a list of TeachingTimingTrainingRecordListEntity items; the list begins as
 * null.
 */
package com.dallevik.ycemployee.entity.http;

import com.dallevik.ycemployee.entity.TeachingTimingTrainingRecordListEntity;

import java.util.List;

/**
 * 训练记录数据类
 */
public class TeachingTimingTrainingRecordData extends PageData {
    /**
     * 记时训练记录数据列表
     */
    private List<TeachingTimingTrainingRecordListEntity> dataList = null;

    /**
     * 获取记时训练记录数据列表
     *
     * @return 记时训练记录数据列表
     */
    public List<TeachingTimingTrainingRecordListEntity> getDataList() {
        // This class declares no setter for the list, so callers must be ready for null.
        return dataList;
    }
}
