/*
 * Replaces the single-position view of LocationToMapActivity with a driving route. It takes points
 * from TeacherCarRouteActivity's static list, draws them as a polyline, marks the first and last,
 * and fits the map to the bounds of all points. The plate number from the intent's vehicle entity
 * becomes the title. The parent's info window is not shown.
 */
package com.dallevik.ycemployee.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.entity.TeacherCarRouteEntity;
import com.dallevik.ycemployee.entity.TeachingCoachCarEntity;
import com.dallevik.ycemployee.map.MyMarkerOverlay;

import java.util.ArrayList;
import java.util.List;

/**
 * 行车轨迹：把 TeacherCarRouteActivity 查询到的轨迹点连线画在地图上，并标出起点和终点
 */
public class TeacherCarRouteToMapActivity extends LocationToMapActivity {

    @Override
    protected void showOnMap(BaiduMap baiduMap) {
        // The teachingCoachCarEntity extra must be present and must be a TeachingCoachCarEntity,
        // since it is cast and then dereferenced right away.
        TeachingCoachCarEntity teachingCoachCarEntity = (TeachingCoachCarEntity) getIntent().getSerializableExtra("teachingCoachCarEntity");
        setTitle(teachingCoachCarEntity.getPlateNumber());

        // The route screen opens this one only with a non-empty list, in time order.
        List<LatLng> points = new ArrayList<>();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // Each point both extends the path and widens the bounds, so the final view frames the
        // whole route.
        for (TeacherCarRouteEntity entity : TeacherCarRouteActivity.teacherCarRouteEntityList) {
            LatLng point = new LatLng(entity.getMaplatitude(), entity.getMaplongitude());
            points.add(point);
            builder.include(point);
        }
        // A line needs at least two points; a single point shows only its markers.
        if (points.size() > 1) {
            // The route is drawn 8 pixels wide in the primary color.
            baiduMap.addOverlay(new PolylineOptions().points(points).width(8).color(getResources().getColor(R.color.colorPrimary)));
        }
        LatLng start = points.get(0);
        // With a single point, start and end are the same position, and both markers are placed on
        // it.
        LatLng end = points.get(points.size() - 1);
        MyMarkerOverlay.addMarker(baiduMap, start.latitude, start.longitude, R.mipmap.icon_map_route_start);
        MyMarkerOverlay.addMarker(baiduMap, end.latitude, end.longitude, R.mipmap.icon_map_route_end);
        // Fits the camera to the box enclosing every point.
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
    }
}
