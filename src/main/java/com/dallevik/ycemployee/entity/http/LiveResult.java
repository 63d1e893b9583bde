/*
 * BaseResult carrying a single LiveEntity; getData returns null until setData stores one, so check
 * before use.
 */
package com.dallevik.ycemployee.entity.http;

import com.dallevik.ycemployee.entity.LiveEntity;

public class LiveResult extends BaseResult {
    private LiveEntity data;

    public LiveResult(){
        this.data = null;
    }

    public LiveEntity getData() {
        return data;
    }

    public void setData(LiveEntity data) {
        this.data = data;
    }
}
