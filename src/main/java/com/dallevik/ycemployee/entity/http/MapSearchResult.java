/*
 * BaseResult carrying a MapSearchData payload of search lists, null until setData is called.
 */
package com.dallevik.ycemployee.entity.http;

public class MapSearchResult extends BaseResult {
    private MapSearchData data;

    public MapSearchResult(){
        this.data = null;
    }

    public MapSearchData getData() {
        return data;
    }

    public void setData(MapSearchData data) {
        this.data = data;
    }
}
