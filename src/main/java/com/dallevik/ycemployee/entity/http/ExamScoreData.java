/*
 * One page of ExamScoreEntity items over PageData; the list starts null and the class offers only
 * a getter for it.
 */
package com.dallevik.ycemployee.entity.http;

import com.dallevik.ycemployee.entity.ExamScoreEntity;

import java.util.List;

public class ExamScoreData extends PageData {

    private List<ExamScoreEntity> dataList;

    public ExamScoreData(){
        this.dataList = null;
    }

    public List<ExamScoreEntity> getDataList() {
        return dataList;
    }

}
