// Stand-in for the Baidu search SDK (not served; a remote service): place search; every search is answered RESULT_NOT_FOUND.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.Answer;

public class PoiSearch {

    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /**
     * The option is ignored, unlike the Baidu SDK, which sends the city and keyword to its search
     * service.
     */
    public void searchInCity(PoiCitySearchOption option) {
        new Answer<PoiResult>(new PoiResult()) {
            @Override
            protected void deliver(PoiResult result) {
                if (listener != null) listener.onGetPoiResult(result);
            }
        };
    }

    public void searchPoiDetail(PoiDetailSearchOption option) {
        new Answer<PoiDetailResult>(new PoiDetailResult()) {
            @Override
            protected void deliver(PoiDetailResult result) {
                if (listener != null) listener.onGetPoiDetailResult(result);
            }
        };
    }

    public void destroy() {
        listener = null;
    }
}
