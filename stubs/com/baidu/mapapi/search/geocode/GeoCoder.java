// Stand-in for the Baidu search SDK (not served; a remote service): address lookup; every lookup is answered RESULT_NOT_FOUND.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.Answer;

public class GeoCoder {

    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public void reverseGeoCode(ReverseGeoCodeOption option) {
        new Answer<ReverseGeoCodeResult>(new ReverseGeoCodeResult()) {
            @Override
            protected void deliver(ReverseGeoCodeResult result) {
                if (listener != null) listener.onGetReverseGeoCodeResult(result);
            }
        };
    }

    public void destroy() {
        listener = null;
    }
}
