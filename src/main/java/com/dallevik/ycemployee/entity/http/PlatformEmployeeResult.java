/*
 * BaseResult carrying one PlatformEmployeeEntity, the same type User stores as
 * platformEmployeeDTO; getData returns null until setData is called.
 */
package com.dallevik.ycemployee.entity.http;

import com.dallevik.ycemployee.entity.PlatformEmployeeEntity;

public class PlatformEmployeeResult extends BaseResult {
    private PlatformEmployeeEntity data;

    public PlatformEmployeeResult(){
        this.data = null;
    }

    public PlatformEmployeeEntity getData() {
        return data;
    }

    public void setData(PlatformEmployeeEntity data) {
        this.data = data;
    }
}
