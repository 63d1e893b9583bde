/*
 * BaseResult carrying a single ClassDetailEntity rather than a page; getData returns null until
 * setData is called, then the same stored reference.
 */
package com.dallevik.ycemployee.entity.http;

import com.dallevik.ycemployee.entity.ClassDetailEntity;

public class ClassDetailResult extends BaseResult {
    private ClassDetailEntity data;

    public ClassDetailResult(){
        this.data = null;
    }

    public ClassDetailEntity getData() {
        return data;
    }

    public void setData(ClassDetailEntity data) {
        this.data = data;
    }
}
