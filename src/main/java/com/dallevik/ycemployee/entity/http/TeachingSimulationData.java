/*
 * Extends PageData with a list of TeachingSimulationEntity items that starts as null.
 */
package com.dallevik.ycemployee.entity.http;

import com.dallevik.ycemployee.entity.TeachingSimulationEntity;

import java.util.List;

/***
 * 模拟考试列表数据类
 */
public class TeachingSimulationData extends PageData {
    /**
     * 模拟考试列表数据
     */
    private List<TeachingSimulationEntity> dataList = null;

    /**
     * 获取模拟考试列表数据
     *
     * @return 模拟考试列表数据
     */
    public List<TeachingSimulationEntity> getDataList() {
        // No setter exists, so this can return null and callers should check before iterating.
        return dataList;
    }
}
