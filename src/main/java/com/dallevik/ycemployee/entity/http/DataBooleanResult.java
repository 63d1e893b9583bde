/*
 * BaseResult whose payload is a primitive boolean, so getData returns false, never null, until it
 * is set.
 */
package com.dallevik.ycemployee.entity.http;

public class DataBooleanResult extends BaseResult {
    private boolean data;

    public DataBooleanResult(){
        this.data = false;
    }

    public boolean getData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }
}
