/*
 * BaseResult carrying an unpaged list of ExamKpiEntity items; the list is null until setData and
 * is returned as the same reference.
 */
package com.dallevik.ycemployee.entity.http;

import com.dallevik.ycemployee.entity.ExamKpiEntity;

import java.util.List;

public class ExamKpiResult extends BaseResult {
    private List<ExamKpiEntity> data;

    public ExamKpiResult(){
        this.data = null;
    }

    public List<ExamKpiEntity> getData() {
        return data;
    }

    public void setData(List<ExamKpiEntity> data) {
        this.data = data;
    }
}
