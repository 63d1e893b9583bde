/*
 * BaseResult carrying a ClassData page of class expense items, null until setData is called.
 */
package com.dallevik.ycemployee.entity.http;

public class ClassResult extends BaseResult {
    private ClassData data;

    public ClassResult(){
        this.data = null;
    }

    public ClassData getData() {
        return data;
    }

    public void setData(ClassData data) {
        this.data = data;
    }
}
