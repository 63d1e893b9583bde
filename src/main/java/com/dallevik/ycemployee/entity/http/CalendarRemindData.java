/*
 * Holds one page of CalendarRemindEntity items on top of PageData; the class has no setter, so the
 * list may read back null.
 */
package com.dallevik.ycemployee.entity.http;

import com.dallevik.ycemployee.entity.CalendarRemindEntity;

import java.util.List;

public class CalendarRemindData extends PageData {

    private List<CalendarRemindEntity> dataList;

    public CalendarRemindData(){
        this.dataList = null;
    }

    public List<CalendarRemindEntity> getDataList() {
        return dataList;
    }
}
