/*
 * One page of FeedbackEntity items over PageData; the list is null at construction and has no
 * setter here.
 */
package com.dallevik.ycemployee.entity.http;

import com.dallevik.ycemployee.entity.FeedbackEntity;

import java.util.List;

public class FeedbackData extends PageData {
    private List<FeedbackEntity> dataList;

    public FeedbackData(){
        this.dataList = null;
    }

    public List<FeedbackEntity> getDataList() {
        return dataList;
    }
}
