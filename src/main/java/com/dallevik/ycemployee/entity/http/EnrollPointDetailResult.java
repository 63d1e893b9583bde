/*
 * BaseResult carrying one EnrollPointEntity; the field starts null, so callers reading getData
 * before setData must handle a null payload.
 */
package com.dallevik.ycemployee.entity.http;

import com.dallevik.ycemployee.entity.EnrollPointEntity;

public class EnrollPointDetailResult extends BaseResult {
    private EnrollPointEntity data;

    public EnrollPointDetailResult(){
        this.data = null;
    }

    public EnrollPointEntity getData() {
        return data;
    }

    public void setData(EnrollPointEntity data) {
        this.data = data;
    }
}
