/*
 * One page of NewsEntity items over PageData; the list starts null and has only a getter.
 */
package com.dallevik.ycemployee.entity.http;

import com.dallevik.ycemployee.entity.NewsEntity;

import java.util.List;

public class NewsData extends PageData {
    private List<NewsEntity> dataList;

    public NewsData(){
        this.dataList = null;
    }

    public List<NewsEntity> getDataList() {
        return dataList;
    }
}
