/*
 * BaseResult carrying a single FeedbackEntity, the same type FeedbackData pages list; data is null
 * until setData is called.
 */
package com.dallevik.ycemployee.entity.http;

import com.dallevik.ycemployee.entity.FeedbackEntity;

public class FeedbackDetailResult extends BaseResult {
    private FeedbackEntity data;

    public FeedbackDetailResult(){
        this.data = null;
    }

    public FeedbackEntity getData() {
        return data;
    }

    public void setData(FeedbackEntity data) {
        this.data = data;
    }
}
