/*
 * Extends PageData with a list of TrainingDataEntity items. Unlike most page classes beside it,
 * this one has a setter as well as a getter.
 */
package com.dallevik.ycemployee.entity.http;

import com.dallevik.ycemployee.entity.TrainingDataEntity;

import java.util.List;

/**
 * 收入数据类
 */
public class TrainingData extends PageData {
    /**
     * 收入数据列表
     */
    private List<TrainingDataEntity> dataList = null;

    /**
     * 获取收入数据列表
     *
     * @return 收入数据列表
     */
    public List<TrainingDataEntity> getDataList() {
        // Returns the same list object that setDataList stored, or null if it was never set.
        return dataList;
    }

    /**
     * 设置收入数据列表
     *
     * @param dataList 收入数据列表
     */
    public void setDataList(List<TrainingDataEntity> dataList) {
        // Passing null here clears the list again.
        this.dataList = dataList;
    }
}
