/*
 * BaseResult carrying a PreStudentData page, null until setData; PreStudentSingleResult holds one
 * PreStudentEntity instead.
 */
package com.dallevik.ycemployee.entity.http;

public class PreStudentResult extends BaseResult {
    private PreStudentData data;

    public PreStudentResult(){
        this.data = null;
    }

    public PreStudentData getData() {
        return data;
    }

    public void setData(PreStudentData data) {
        this.data = data;
    }
}
