/*
 * BaseResult with a primitive boolean payload that defaults to false, so getData never returns
 * null.
 */
package com.dallevik.ycemployee.entity.http;

public class OperatorBooleanResult extends BaseResult {
    private boolean data;

    public OperatorBooleanResult(){
        this.data = false;
    }

    public boolean getData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }
}
