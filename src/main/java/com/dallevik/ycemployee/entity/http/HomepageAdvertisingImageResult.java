/*
 * BaseResult whose payload is an unpaged list of HomepageAdvertisingImageEntity items; getData
 * returns null rather than an empty list until setData is called, and then the same list
 * reference.
 */
package com.dallevik.ycemployee.entity.http;

import com.dallevik.ycemployee.entity.HomepageAdvertisingImageEntity;

import java.util.List;

public class HomepageAdvertisingImageResult extends BaseResult {
    private List<HomepageAdvertisingImageEntity> data;

    public HomepageAdvertisingImageResult(){
        this.data = null;
    }

    public List<HomepageAdvertisingImageEntity> getData() {
        return data;
    }

    public void setData(List<HomepageAdvertisingImageEntity> data) {
        this.data = data;
    }
}
