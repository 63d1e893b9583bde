/*
 * BaseResult carrying an ExamScoreData page; getData yields null until setData is called.
 */
package com.dallevik.ycemployee.entity.http;

public class ExamScoreResult extends BaseResult {
    private ExamScoreData data;

    public ExamScoreResult(){
        this.data = null;
    }

    public ExamScoreData getData() {
        return data;
    }

    public void setData(ExamScoreData data) {
        this.data = data;
    }
}
