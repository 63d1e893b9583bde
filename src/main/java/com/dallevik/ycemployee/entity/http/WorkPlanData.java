/*
 * Extends PageData with a list of WorkPlanEntity items that starts as null. Unlike most page
 * classes here, it provides a setter along with the getter.
 */
package com.dallevik.ycemployee.entity.http;

import com.dallevik.ycemployee.entity.WorkPlanEntity;

import java.util.List;

/**
 * 员工当天排课类
 */
public class WorkPlanData extends PageData {
    /**
     * 员工排课列表
     */
    private List<WorkPlanEntity> dataList = null;

    /**
     * 获取员工排课列表
     *
     * @return 员工排课列表
     */
    public List<WorkPlanEntity> getDataList() {
        // Returns the list last passed to setDataList, or null.
        return dataList;
    }

    /**
     * 设置员工排课列表
     *
     * @param dataList 员工排课列表
     */
    public void setDataList(List<WorkPlanEntity> dataList) {
        this.dataList = dataList;
    }
}
