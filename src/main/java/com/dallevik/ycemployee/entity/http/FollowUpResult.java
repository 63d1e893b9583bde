/*
 * BaseResult carrying a FollowUpData page; the payload is null until setData stores one.
 */
package com.dallevik.ycemployee.entity.http;

public class FollowUpResult extends BaseResult {
    private FollowUpData data;

    public FollowUpResult(){
        this.data = null;
    }

    public FollowUpData getData() {
        return data;
    }

    public void setData(FollowUpData data) {
        this.data = data;
    }
}
