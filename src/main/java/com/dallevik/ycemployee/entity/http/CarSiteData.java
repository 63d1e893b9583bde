/*
 * One page of CarSiteEntity items layered on PageData; getDataList returns null unless the list is
 * assigned outside these methods.
 */
package com.dallevik.ycemployee.entity.http;

import com.dallevik.ycemployee.entity.CarSiteEntity;

import java.util.List;

public class CarSiteData extends PageData {
    private List<CarSiteEntity> dataList;

    public CarSiteData(){
        this.dataList = null;
    }

    public List<CarSiteEntity> getDataList() {
        return dataList;
    }
}
