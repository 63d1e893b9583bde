/*
 * BaseResult whose payload is an unpaged list of PreEnrollStatisticsEntity items; getData returns
 * null, not an empty list, until setData stores one, and then returns that same reference.
 */
package com.dallevik.ycemployee.entity.http;

import com.dallevik.ycemployee.entity.PreEnrollStatisticsEntity;

import java.util.List;

public class PreEnrollStatisticsResult extends BaseResult {
    private List<PreEnrollStatisticsEntity> data;

    public PreEnrollStatisticsResult(){
        this.data = null;
    }

    public List<PreEnrollStatisticsEntity> getData() {
        return data;
    }

    public void setData(List<PreEnrollStatisticsEntity> data) {
        this.data = data;
    }
}
