// Stand-in for the Baidu search SDK (not served; a remote service): the address at a position.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {

    private int cityCode;

    public int getCityCode() {
        return cityCode;
    }
}
