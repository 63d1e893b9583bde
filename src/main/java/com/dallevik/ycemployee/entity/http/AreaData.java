/*
 * Carries a page of AreaEntity items on top of PageData; the list starts null and has no setter,
 * so getDataList can return null.
 */
package com.dallevik.ycemployee.entity.http;

import com.dallevik.ycemployee.entity.AreaEntity;

import java.util.List;

public class AreaData extends PageData {
    private List<AreaEntity> dataList;

    public AreaData(){
        this.dataList = null;
    }

    public List<AreaEntity> getDataList() {
        return dataList;
    }
}
