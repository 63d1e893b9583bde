/*
 * One page of PromotionalEntity items over PageData; the list starts null and has no setter in
 * this class.
 */
package com.dallevik.ycemployee.entity.http;

import com.dallevik.ycemployee.entity.PromotionalEntity;

import java.util.List;

public class PromotionalData extends PageData {
    private List<PromotionalEntity> dataList;

    public PromotionalData(){
        this.dataList = null;
    }

    public List<PromotionalEntity> getDataList() {
        return dataList;
    }
}
