/*
 * BaseResult carrying one PreStudentEntity rather than the page held by PreStudentResult; getData
 * returns null until setData stores one.
 */
package com.dallevik.ycemployee.entity.http;

import com.dallevik.ycemployee.entity.PreStudentEntity;

public class PreStudentSingleResult extends BaseResult {
    private PreStudentEntity data;

    public PreStudentSingleResult(){
        this.data = null;
    }

    public PreStudentEntity getData() {
        return data;
    }

    public void setData(PreStudentEntity data) {
        this.data = data;
    }
}
