/*
 * One page of PreStudentEntity items over PageData; the list starts null and is exposed only by
 * getDataList.
 */
package com.dallevik.ycemployee.entity.http;

import com.dallevik.ycemployee.entity.PreStudentEntity;

import java.util.List;

public class PreStudentData extends PageData {
    private List<PreStudentEntity> dataList;

    public PreStudentData(){
        this.dataList = null;
    }

    public List<PreStudentEntity> getDataList() {
        return dataList;
    }
}
