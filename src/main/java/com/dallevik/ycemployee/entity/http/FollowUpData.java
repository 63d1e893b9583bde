/*
 * One page of StudentFollowUpEntity items on top of PageData; the list starts null and only a
 * getter exposes it.
 */
package com.dallevik.ycemployee.entity.http;

import com.dallevik.ycemployee.entity.StudentFollowUpEntity;

import java.util.List;

public class FollowUpData extends PageData {

    private List<StudentFollowUpEntity> dataList;

    public FollowUpData(){
        this.dataList = null;
    }

    public List<StudentFollowUpEntity> getDataList() {
        return dataList;
    }
}
