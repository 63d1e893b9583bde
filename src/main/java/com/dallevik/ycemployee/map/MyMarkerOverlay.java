/*
 * Adds markers to a BaiduMap and manages the visibility of some of them. School and lattice
 * markers are kept in two shared static lists, which lets the visibility methods show or hide them
 * as a group. Route waypoints get their icon from their position in the list. Markers that carry
 * data store their entity in a Bundle as the marker's extra info. zoomToSpan fits the camera
 * around the markers of a given overlay list, for example one of the two static lists.
 */
package com.dallevik.ycemployee.map;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.entity.CarSiteEntity;
import com.dallevik.ycemployee.entity.MapPointEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: 地图Marker工具类
 */

public class MyMarkerOverlay {

    /**
     * These lists are static, so they are shared by every caller, and each add call appends to
     * them. Only overlays added through addSchoolMarker and addLatticeMarker are placed here.
     */
    public static List<Overlay> mListSchool = new ArrayList<Overlay>();
    public static List<Overlay> mListLattice = new ArrayList<Overlay>();

    /**
     * Uses the selector icon and attaches the bundle as extra info. The overlay is not tracked, so
     * the visibility methods do not affect it.
     */
    public static void addMarker(BaiduMap baiduMap, LatLng point, Bundle bundle) {

        baiduMap.addOverlay(
                new MarkerOptions()
                        .position(point)
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_marker_selector))
                        .extraInfo(bundle));
    }

    public static void addMarker(BaiduMap baiduMap, double latitude, double longitude, Bundle bundle) {

        baiduMap.addOverlay(
                new MarkerOptions()
                        .position(new LatLng(latitude, longitude))
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_marker_selector))
                        .extraInfo(bundle));
    }

    /**
     * Unlike the other overloads, this one attaches no extra info, so the marker carries no
     * bundle.
     */
    public static void addMarker(BaiduMap baiduMap, double latitude, double longitude, int drawableId) {

        baiduMap.addOverlay(
                new MarkerOptions()
                        .position(new LatLng(latitude, longitude))
                        .icon(BitmapDescriptorFactory.fromResource(drawableId)));
    }

    /**
     * A null or empty list adds nothing. Each marker stores its entity under the key
     * "mapPointEntity", which is where a marker-click handler can read it back from the extra
     * info.
     */
    public static void addSchoolMarker(BaiduMap baiduMap, List<MapPointEntity> list) {

        if (list != null && list.size() > 0) {

            for (int i = 0; i < list.size(); i++) {

                Bundle bundle = new Bundle();
                bundle.putSerializable("mapPointEntity", list.get(i));

                Overlay overlay = baiduMap.addOverlay(
                        new MarkerOptions()
                                .position(new LatLng(Double.valueOf(list.get(i).getLatitude()), Double.valueOf(list.get(i).getLongitude())))
                                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_marker_school))
                                .extraInfo(bundle));

                mListSchool.add(overlay);
            }
        }
    }

    public static void addWayPointsMarker(BaiduMap baiduMap, List<CarSiteEntity> datePlanNode) {

        if (datePlanNode != null && datePlanNode.size() > 0) {

            for (int i = 0; i < datePlanNode.size(); i++) {

                // The default icon applies to every index above 10 that is not the last one.
                int drawableId = R.mipmap.icon_map_waypoint_none;

                switch (i) {
                    case 0:
                        drawableId = R.mipmap.icon_map_route_start;
                        break;
                    case 1:
                        drawableId = R.mipmap.icon_map_waypoint_01;
                        break;
                    case 2:
                        drawableId = R.mipmap.icon_map_waypoint_02;
                        break;
                    case 3:
                        drawableId = R.mipmap.icon_map_waypoint_03;
                        break;
                    case 4:
                        drawableId = R.mipmap.icon_map_waypoint_04;
                        break;
                    case 5:
                        drawableId = R.mipmap.icon_map_waypoint_05;
                        break;
                    case 6:
                        drawableId = R.mipmap.icon_map_waypoint_06;
                        break;
                    case 7:
                        drawableId = R.mipmap.icon_map_waypoint_07;
                        break;
                    case 8:
                        drawableId = R.mipmap.icon_map_waypoint_08;
                        break;
                    case 9:
                        drawableId = R.mipmap.icon_map_waypoint_09;
                        break;
                    case 10:
                        drawableId = R.mipmap.icon_map_waypoint_10;
                        break;
                }

                // The last index always gets the end icon, overriding the switch. With 3 nodes the
                // icons are start, waypoint 01 and end. With 13 nodes, indexes 11 and 12 become
                // none and end. With 1 node, the single marker shows the end icon, not the start
                // icon.
                if (i == (datePlanNode.size() - 1)) {
                    drawableId = R.mipmap.icon_map_route_end;
                }

                Bundle bundle = new Bundle();
                CarSiteEntity carSiteEntity = datePlanNode.get(i);
                // Waypoints are stored as Parcelable under "carSiteEntity", while map points are
                // stored as Serializable under "mapPointEntity", so whoever reads them must use
                // the matching key and getter.
                bundle.putParcelable("carSiteEntity", carSiteEntity);

                baiduMap.addOverlay(
                        new MarkerOptions()
                                .position(new LatLng(Double.valueOf(carSiteEntity.getLatitude()), Double.valueOf(carSiteEntity.getLongitude())))
                                .icon(BitmapDescriptorFactory.fromResource(drawableId))
                                .extraInfo(bundle));
            }
        }
    }

    /**
     * Affects only overlays that addSchoolMarker has recorded; an empty list does nothing.
     */
    public static void setSchoolMarkerVisibility(boolean isVisibility) {

        if (mListSchool != null && mListSchool.size() > 0) {

            for (int i = 0; i < mListSchool.size(); i++) {
                mListSchool.get(i).setVisible(isVisibility);
            }
        }
    }

    public static void addLatticeMarker(BaiduMap baiduMap, List<MapPointEntity> list) {

        if (list != null && list.size() > 0) {

            for (int i = 0; i < list.size(); i++) {

                Bundle bundle = new Bundle();
                bundle.putSerializable("mapPointEntity", list.get(i));

                Overlay overlay = baiduMap.addOverlay(
                        new MarkerOptions()
                                .position(new LatLng(Double.valueOf(list.get(i).getLatitude()), Double.valueOf(list.get(i).getLongitude())))
                                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_marker_lattice))
                                .extraInfo(bundle));

                mListLattice.add(overlay);
            }
        }
    }

    /**
     * Affects only overlays that addLatticeMarker has recorded; an empty list does nothing.
     */
    public static void setLatticeMarkerVisibility(boolean isVisibility) {

        if (mListLattice != null && mListLattice.size() > 0) {

            for (int i = 0; i < mListLattice.size(); i++) {
                mListLattice.get(i).setVisible(isVisibility);
            }
        }
    }

    /**
     * If the map is null or the list is null or empty, the camera is left unchanged.
     */
    public static void zoomToSpan(BaiduMap mapView, List<Overlay> mOverlayList) {

        if (mapView != null && mOverlayList != null && mOverlayList.size() > 0) {

            LatLngBounds.Builder builder = new LatLngBounds.Builder();

            for (Overlay overlay : mOverlayList) {
                // Only Marker overlays add their position to the bounds; other overlay types in
                // the list are skipped.
                if (overlay instanceof Marker) {
                    builder.include(((Marker) overlay).getPosition());
                }
            }
            // Moves the camera so that the bounding box of the included marker positions fills the
            // view.
            mapView.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
        }
    }
}
