/*
 * BaseResult carrying a CarSiteData page, which reads back null until setData supplies one.
 */
package com.dallevik.ycemployee.entity.http;

public class CarSiteResult extends BaseResult {
    private CarSiteData data;

    public CarSiteResult(){
        this.data = null;
    }

    public CarSiteData getData() {
        return data;
    }

    public void setData(CarSiteData data) {
        this.data = data;
    }
}
