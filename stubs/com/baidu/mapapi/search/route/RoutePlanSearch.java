// Stand-in for the Baidu search SDK (not served; a remote service): route planning; every plan is answered RESULT_NOT_FOUND.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.Answer;

public class RoutePlanSearch {

    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public void drivingSearch(DrivingRoutePlanOption option) {
        new Answer<DrivingRouteResult>(new DrivingRouteResult()) {
            @Override
            protected void deliver(DrivingRouteResult result) {
                if (listener != null) listener.onGetDrivingRouteResult(result);
            }
        };
    }

    public void destroy() {
        listener = null;
    }
}
