/*
 * Pairs the BaseResult fields with an AreaData payload, which stays null until setData is called.
 */
package com.dallevik.ycemployee.entity.http;

public class AreaResult extends BaseResult {
    private AreaData data;

    public AreaResult(){
        this.data = null;
    }

    public AreaData getData() {
        return data;
    }

    public void setData(AreaData data) {
        this.data = data;
    }
}
