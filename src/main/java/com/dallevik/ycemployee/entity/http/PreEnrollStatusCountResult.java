/*
 * BaseResult carrying a single PreEnrollStatusCountEntity object, unlike EnrollStatusCountResult
 * which carries a list; data is null until setData.
 */
package com.dallevik.ycemployee.entity.http;

import com.dallevik.ycemployee.entity.PreEnrollStatusCountEntity;

public class PreEnrollStatusCountResult extends BaseResult {
    private PreEnrollStatusCountEntity data;

    public PreEnrollStatusCountResult(){
        this.data = null;
    }

    public PreEnrollStatusCountEntity getData() {
        return data;
    }

    public void setData(PreEnrollStatusCountEntity data) {
        this.data = data;
    }
}
