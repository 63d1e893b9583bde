package com.dallevik.ycemployee.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingStep;
import com.dallevik.ycemployee.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: 驾车路线
 * Draws a driving route as one line through the way points of all its steps, with a start and
 * an end marker.
 */
public class DrivingRouteOverlay {

    private BaiduMap mBaiduMap = null;
    private DrivingRouteLine mRouteLine = null;
    private List<Overlay> mOverlayList = new ArrayList<Overlay>();

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
    }

    public void setData(DrivingRouteLine routeLine) {
        mRouteLine = routeLine;
    }

    /**
     * A route with fewer than two points draws nothing.
     */
    public void addToMap() {
        if (mRouteLine == null) {
            return;
        }
        List<LatLng> points = new ArrayList<LatLng>();
        for (DrivingStep step : mRouteLine.getAllStep()) {
            points.addAll(step.getWayPoints());
        }
        if (points.size() < 2) {
            return;
        }
        mOverlayList.add(mBaiduMap.addOverlay(new PolylineOptions().points(points).width(10).color(0xAA1E88E5)));
        mOverlayList.add(mBaiduMap.addOverlay(new MarkerOptions().position(points.get(0))
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_route_start))));
        mOverlayList.add(mBaiduMap.addOverlay(new MarkerOptions().position(points.get(points.size() - 1))
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_route_end))));
    }

    /**
     * Moves the camera over the start and end of the route.
     */
    public void zoomToSpan() {
        MyMarkerOverlay.zoomToSpan(mBaiduMap, mOverlayList);
    }
}
