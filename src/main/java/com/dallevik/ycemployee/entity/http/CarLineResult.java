/*
 * BaseResult carrying a CarLineData page; data is null from construction until setData is called.
 */
package com.dallevik.ycemployee.entity.http;

public class CarLineResult extends BaseResult {
    private CarLineData data = null;

    public CarLineResult(){
        this.data = null;
    }

    public CarLineData getData() {
        return data;
    }

    public void setData(CarLineData data) {
        this.data = data;
    }
}
