// Stand-in for the Baidu search SDK (not served; a remote service): a search for one place's details.
package com.baidu.mapapi.search.poi;

public class PoiDetailSearchOption {

    private String poiUid;

    public PoiDetailSearchOption poiUid(String poiUid) {
        this.poiUid = poiUid;
        return this;
    }
}
