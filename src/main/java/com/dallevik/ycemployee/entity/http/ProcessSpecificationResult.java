/*
 * BaseResult carrying a ProcessSpecificationData page; the payload is null from construction until
 * setData is called.
 */
package com.dallevik.ycemployee.entity.http;

public class ProcessSpecificationResult extends BaseResult {
    private ProcessSpecificationData data;

    public ProcessSpecificationResult(){
        this.data = null;
    }

    public ProcessSpecificationData getData() {
        return data;
    }

    public void setData(ProcessSpecificationData data) {
        this.data = data;
    }
}
