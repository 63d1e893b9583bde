package com.dallevik.ycemployee.map;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;
import com.dallevik.ycemployee.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: 搜索结果(poi)的Marker
 * Set as the map's marker click listener, it hands a tap on one of its markers to onPoiClick
 * with that place's index in getPoiResult().getAllPoi().
 */
public class PoiOverlay implements BaiduMap.OnMarkerClickListener {

    private BaiduMap mBaiduMap = null;
    private PoiResult mPoiResult = null;
    private List<Overlay> mOverlayList = new ArrayList<Overlay>();

    public PoiOverlay(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
    }

    public void setData(PoiResult poiResult) {
        mPoiResult = poiResult;
    }

    public PoiResult getPoiResult() {
        return mPoiResult;
    }

    /**
     * Places without a location get no marker. Each marker keeps its place's index under "index".
     */
    public void addToMap() {
        if (mPoiResult == null) {
            return;
        }
        List<PoiInfo> poiInfos = mPoiResult.getAllPoi();
        for (int i = 0; i < poiInfos.size(); i++) {
            if (poiInfos.get(i).location != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("index", i);
                mOverlayList.add(mBaiduMap.addOverlay(
                        new MarkerOptions()
                                .position(poiInfos.get(i).location)
                                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_marker_selector))
                                .extraInfo(bundle)));
            }
        }
    }

    public void zoomToSpan() {
        MyMarkerOverlay.zoomToSpan(mBaiduMap, mOverlayList);
    }

    /**
     * Subclasses override this to act on a tapped place.
     */
    public boolean onPoiClick(int index) {
        return false;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (!mOverlayList.contains(marker)) {
            return false;
        }
        return onPoiClick(marker.getExtraInfo().getInt("index"));
    }
}
