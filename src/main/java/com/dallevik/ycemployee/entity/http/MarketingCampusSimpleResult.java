/*
 * BaseResult carrying a list of MarketingCampusSimpleData items, a type from this same package
 * since nothing is imported for it; the list is null until setData.
 */
package com.dallevik.ycemployee.entity.http;

import java.util.List;

public class MarketingCampusSimpleResult extends BaseResult {
    private List<MarketingCampusSimpleData> data;
    public MarketingCampusSimpleResult(){
        this.data = null;
    }

    public List<MarketingCampusSimpleData> getData() {
        return data;
    }

    public void setData(List<MarketingCampusSimpleData> data) {
        this.data = data;
    }
}
