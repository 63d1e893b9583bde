/*
 * BaseResult carrying a FeedbackData page of feedback entries, null until setData is called.
 */
package com.dallevik.ycemployee.entity.http;

public class FeedbackResult extends BaseResult {
    private FeedbackData data;

    public FeedbackResult(){
        this.data = null;
    }

    public FeedbackData getData() {
        return data;
    }

    public void setData(FeedbackData data) {
        this.data = data;
    }
}
