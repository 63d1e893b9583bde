/*
 * Lists nearby map points, each with a type icon, a name, an optional address and a distance from
 * the current location. getView reuses rows through the view-holder kept in the view's tag. It
 * reads the shared location from the static SchoolMapFragment.mLocation; while that is null, every
 * row shows the unknown-distance label. The distance is computed by the Baidu DistanceUtil between
 * that location and the point's coordinates.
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

/**
 * Description : 附近,格网点(poi)
 */

public class MapNearAdapter extends BaseAdapter{
    private List<MapPointEntity> mData = null;
    private Context mContext = null;
    private int actionType = 1;
    public MapNearAdapter(Context c, List<MapPointEntity> list,int actionType) {
        mData = list;
        mContext = c;
        this.actionType = actionType;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows.
        return mData==null?0:mData.size();
    }

    @Override
    public Object getItem(int i) {
        return mData==null?null:mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {
        HoldView holdView;
        // A new row is inflated only when no recycled view is offered; a recycled view already
        // carries its holder in its tag from an earlier call.
        if(view==null){
            holdView = new HoldView();
            view = View.inflate(mContext, R.layout.activity_map_search_poi_listview_item,null);
            holdView.img = (ImageView) view.findViewById(R.id.img);
            holdView.text1 = (TextView) view.findViewById(R.id.text1);
            holdView.text2 = (TextView) view.findViewById(R.id.text2);
            holdView.text3 = (TextView) view.findViewById(R.id.text3);
        }else{
            holdView = (HoldView) view.getTag();
        }

        MapPointEntity poiEntity = mData.get(pos);
        // Point type 2 uses the school marker; every other point type uses the lattice marker.
        if(poiEntity.getPointType()==2){
            holdView.img.setImageResource(R.mipmap.icon_marker_school);
        }else{
            holdView.img.setImageResource(R.mipmap.icon_marker_lattice);
        }
        holdView.text1.setText(poiEntity.getName());

        if(StringUtil.isNull(poiEntity.getAddress())){
            holdView.text2.setVisibility(View.GONE);
        }else{
            holdView.text2.setText(poiEntity.getAddress());
            holdView.text2.setVisibility(View.VISIBLE);
        }

        if(SchoolMapFragment.mLocation!=null){
            LatLng lan1 = new LatLng(SchoolMapFragment.mLocation.getLatitude(), SchoolMapFragment.mLocation.getLongitude());
            LatLng lan2 = new LatLng(Double.valueOf(poiEntity.getLatitude()) , Double.valueOf(poiEntity.getLongitude()));
            int m = (int) DistanceUtil.getDistance(lan1,lan2);
            // The distance is truncated to whole meters by the int cast. Above 1000 meters it is
            // shown in whole kilometers by integer division, so 2500 m shows "2 km", while exactly
            // 1000 m stays "1000 m".
            if(m>1000){
                holdView.text3.setText((m/1000)+" km");
            }else{
                holdView.text3.setText(m+" m");
            }
        }else{
            holdView.text3.setText("距离未知");
        }
        holdView.text3.setVisibility(View.VISIBLE);

        // The holder is stored on every call, which is how a freshly inflated row gets its tag for
        // later reuse.
        view.setTag(holdView);
        return view;
    }

    private class HoldView{
        public ImageView img = null;
        public TextView text1 = null;
        public TextView text2 = null;
        public TextView text3 = null;
    }
}
