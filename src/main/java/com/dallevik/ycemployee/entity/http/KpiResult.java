/*
 * BaseResult carrying one KpiEntity object, not a list; data is null until setData is called.
 */
package com.dallevik.ycemployee.entity.http;

import com.dallevik.ycemployee.entity.KpiEntity;

public class KpiResult extends BaseResult {
    private KpiEntity data;

    public KpiResult(){
        this.data = null;
    }

    public KpiEntity getData() {
        return data;
    }

    public void setData(KpiEntity data) {
        this.data = data;
    }
}
