/*
 * One page of ClassExpenseEntity items on top of PageData; the list begins null and is exposed
 * only through a getter.
 */
package com.dallevik.ycemployee.entity.http;

import com.dallevik.ycemployee.entity.ClassExpenseEntity;

import java.util.List;

public class ClassData extends PageData {
    private List<ClassExpenseEntity> dataList;

    public ClassData(){
        this.dataList = null;
    }

    public List<ClassExpenseEntity> getDataList() {
        return dataList;
    }
}
