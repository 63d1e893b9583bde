// Stand-in for the Baidu search SDK (not served; a remote service): one step of a driving route, with the points it passes.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class DrivingStep {

    private final List<LatLng> wayPoints = new ArrayList<LatLng>();

    public List<LatLng> getWayPoints() {
        return wayPoints;
    }
}
