/*
 * BaseResult whose payload is a plain list of EnrollStatusCountEntity items, not a PageData page;
 * it is null, not empty, until setData stores a list.
 */
package com.dallevik.ycemployee.entity.http;

import com.dallevik.ycemployee.entity.EnrollStatusCountEntity;

import java.util.List;

public class EnrollStatusCountResult extends BaseResult {
    private List<EnrollStatusCountEntity> data;

    public EnrollStatusCountResult(){
        this.data = null;
    }

    public List<EnrollStatusCountEntity> getData() {
        return data;
    }

    public void setData(List<EnrollStatusCountEntity> data) {
        this.data = data;
    }
}
