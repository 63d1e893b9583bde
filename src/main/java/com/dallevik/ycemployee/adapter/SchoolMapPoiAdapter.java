/*
 * Lists map search points, each with a fixed search icon, its name, its address if it has one and
 * its distance from SchoolMapFragment.mLocation when a location is known. getView uses the
 * view-holder pattern. A new row inflates the layout and looks up its four child views once into a
 * HoldView. That holder is kept on the view's tag, so a recycled row skips findViewById.
 */
package com.dallevik.ycemployee.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.dallevik.utils.StringUtil;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.entity.MapPointEntity;
import com.dallevik.ycemployee.fragment.SchoolMapFragment;

import java.util.List;

public class SchoolMapPoiAdapter extends BaseAdapter {
    private List<MapPointEntity> mData = null;//展示的数据
    private Context mContext = null;//上下文对象

    public SchoolMapPoiAdapter(Context c, List<MapPointEntity> list) {
        mData = list;
        mContext = c;
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int i) {
        return mData == null ? null : mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are just positions.
        return i;
    }

    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {

        HoldView holdView = null;

        if (view == null) {
            holdView = new HoldView();
            view = View.inflate(mContext, R.layout.activity_map_search_poi_listview_item, null);
            holdView.img = view.findViewById(R.id.img);
            holdView.text1 = view.findViewById(R.id.text1);
            holdView.text2 = view.findViewById(R.id.text2);
            holdView.text3 = view.findViewById(R.id.text3);
        } else {
            holdView = (HoldView) view.getTag();
        }

        MapPointEntity mapPointEntity = mData.get(pos);

        // The icon and the visibility of text2 and text3 are reset on every bind, because a
        // recycled row would otherwise keep the last point's state.
        holdView.img.setImageResource(R.mipmap.icon_map_search_item_search);
        holdView.text1.setText(mapPointEntity.getName());

        if (StringUtil.isNull(mapPointEntity.getAddress())) {
            holdView.text2.setVisibility(View.GONE);
        } else {
            holdView.text2.setText(mapPointEntity.getAddress());
            holdView.text2.setVisibility(View.VISIBLE);
        }

        if (SchoolMapFragment.mLocation != null) {
            holdView.text3.setVisibility(View.VISIBLE);
            // The point's coordinates are strings parsed with Double.valueOf, while the location
            // gives doubles. The distance is truncated to whole metres, and above 1000 integer
            // division gives whole kilometres, so 1999 m shows as "1 km".
            int dis = (int) DistanceUtil.getDistance(new LatLng(SchoolMapFragment.mLocation.getLatitude(), SchoolMapFragment.mLocation.getLongitude()), new LatLng(Double.valueOf(mapPointEntity.getLatitude()), Double.valueOf(mapPointEntity.getLongitude())));
            if (dis > 1000) {
                holdView.text3.setText(dis / 1000 + " km");
            } else {
                holdView.text3.setText(dis + " m");
            }
        } else {
            holdView.text3.setVisibility(View.GONE);
        }

        // The tag is set on every call. For a recycled view this stores the same holder again.
        view.setTag(holdView);
        return view;
    }


    /**
     * Holds the row's four child views, looked up once when the row is inflated.
     */
    private class HoldView {
        public ImageView img = null;
        public TextView text1 = null;
        public TextView text2 = null;
        public TextView text3 = null;
    }
}
