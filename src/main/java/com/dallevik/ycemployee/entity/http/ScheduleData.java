/*
 * Extends PageData with a list of ScheduleEntity items; the list starts as null.
 */
package com.dallevik.ycemployee.entity.http;

import com.dallevik.ycemployee.entity.ScheduleEntity;

import java.util.List;

/**
 * 排课数据类
 */
public class ScheduleData extends PageData {
    /**
     * 排课数据列表
     */
    private List<ScheduleEntity> dataList = null;

    /**
     * 获取排课数据列表
     *
     * @return 排课数据列表
     */
    public List<ScheduleEntity> getDataList() {
        // No setter is declared, so this stays null unless the list is written some other way.
        return dataList;
    }
}
