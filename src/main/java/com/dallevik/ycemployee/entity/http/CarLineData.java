/*
 * One page of CarLineEntity items over PageData; the list starts null and the class offers no
 * setter.
 */
package com.dallevik.ycemployee.entity.http;

import com.dallevik.ycemployee.entity.CarLineEntity;

import java.util.List;

public class CarLineData extends PageData {
    private List<CarLineEntity> dataList = null;

    public CarLineData(){
        this.dataList = null;
    }

    public List<CarLineEntity> getDataList() {
        return dataList;
    }

}
