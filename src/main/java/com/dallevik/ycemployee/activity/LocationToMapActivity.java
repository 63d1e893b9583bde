/*
 * Shows a Baidu map centered on one vehicle position, with a marker and a label giving its GPS
 * time. The position, title and time all come from the launching intent. onCreate fetches the map
 * and passes it to showOnMap, which subclasses override to draw something else. The lifecycle
 * methods forward resume, pause and destroy to the MapView, as the Baidu map SDK requires.
 */
package com.dallevik.ycemployee.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.umeng.analytics.MobclickAgent;
import com.dallevik.uiview.utils.DateUtil;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.map.MyMarkerOverlay;

/**
 * 车辆追踪：在地图上显示车辆最近的位置和定位时间
 */
public class LocationToMapActivity extends BaseActivity {
    /**
     * Assigned in onCreate; the lifecycle methods below call into it, so it must be set before
     * onResume runs.
     */
    private MapView mMapView = null;

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
        MobclickAgent.onPageStart(this.getClass().getName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        // The map is paused before the activity's own onPause, the reverse of the order used in
        // onResume.
        mMapView.onPause();
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Releases the map before the activity is torn down.
        mMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_car_map);
        setTopNavigationVisibility(View.VISIBLE, R.color.colorPrimary);
        setLeftImg(View.VISIBLE, R.mipmap.icon_back_white, null);
        mMapView = (MapView) findViewById(R.id.mapView);
        // Called once the view is found, so an override in a subclass can draw directly on the
        // ready map.
        showOnMap(mMapView.getMap());
    }

    /**
     * 标出车辆位置，TeacherCarRouteToMapActivity 改为画轨迹
     */
    protected void showOnMap(BaiduMap baiduMap) {
        setTitle(getIntent().getStringExtra("title"));
        // TeacherCarDetailActivity passes the coordinates as floats and the GPS time in ms.
        LatLng point = new LatLng(getIntent().getFloatExtra("lat", 0), getIntent().getFloatExtra("lng", 0));
        // The marker uses the car-route icon at the extra's coordinates.
        MyMarkerOverlay.addMarker(baiduMap, point.latitude, point.longitude, R.mipmap.icon_map_carroute);

        TextView txt_time = new TextView(this);
        txt_time.setBackgroundResource(R.drawable.icon_map_pop);
        txt_time.setPadding(10, 5, 10, 5);
        // A missing gpstime defaults to 0 ms, which formats as the start of the epoch.
        txt_time.setText("定位时间：" + DateUtil.formatDate(getIntent().getLongExtra("gpstime", 0)));
        // The label is anchored at the point, with a y offset of -60 so that it does not cover the
        // marker icon.
        baiduMap.showInfoWindow(new InfoWindow(txt_time, point, -60));
        // Centers the map on the point at zoom level 17.
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(point, 17));
    }
}
