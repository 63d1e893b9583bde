/*
 * BaseResult carrying a NewsData page; data is null until setData supplies one.
 */
package com.dallevik.ycemployee.entity.http;

public class NewsResult extends BaseResult {
    private NewsData data;

    public NewsResult(){
        this.data = null;
    }

    public NewsData getData() {
        return data;
    }

    public void setData(NewsData data) {
        this.data = data;
    }
}
