/*
 * Shows map search results of three kinds, told apart by the entity's type. Type 1 is a plain
 * search entry, and type 2 is a map point with a school or lattice icon. Any other type is a route
 * whose station list replaces the address line. Rows are recycled through a view-holder kept in
 * the view's tag.
 */
package com.dallevik.ycemployee.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallevik.utils.StringUtil;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.entity.CarSiteEntity;
import com.dallevik.ycemployee.entity.MapPointEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 地图搜索结果
 */

public class MapSearchAdapter extends BaseAdapter{
    private List<MapPointEntity> mData = null;
    private Context mContext = null;
    public MapSearchAdapter(Context c,List<MapPointEntity> list) {
        mData = list;
        mContext = c;
    }

    @Override
    public int getCount() {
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
        if(view==null){
            holdView = new HoldView();
            view = View.inflate(mContext, R.layout.activity_map_search_poi_listview_item,null);
            holdView.img = (ImageView) view.findViewById(R.id.img);
            holdView.text1 = (TextView) view.findViewById(R.id.text1);
            holdView.text2 = (TextView) view.findViewById(R.id.text2);
        }else{
            holdView = (HoldView) view.getTag();
        }

        MapPointEntity entity = mData.get(pos);
        // The address is applied first so the route branch below can overwrite text2; if a route
        // has no station list, text2 keeps the state set here.
        if(StringUtil.isNull(entity.getAddress())){
            holdView.text2.setVisibility(View.GONE);
        }else{
            holdView.text2.setText(entity.getAddress());
            holdView.text2.setVisibility(View.VISIBLE);
        }

        if(entity.getType()==1){
            holdView.img.setImageResource(R.mipmap.icon_map_search_item_search);
        }else if(entity.getType()==2){
            if(entity.getPointType()==2){
                holdView.img.setImageResource(R.mipmap.icon_marker_school);
            }else{
                holdView.img.setImageResource(R.mipmap.icon_marker_lattice);
            }
        }else{
            holdView.img.setImageResource(R.mipmap.icon_map_carroute);
            ArrayList<CarSiteEntity> stationList = entity.getStationList();
            if(stationList!=null){
                // With two or more stations, the line reads the count and then the first and last
                // names, so five stations from A to E give "5站  A > E". A list with one station or
                // none shows only the count, such as "0站".
                if(stationList.size()>=2){
                    holdView.text2.setText(stationList.size()+"站  "+stationList.get(0).getName()+" > "+stationList.get(stationList.size()-1).getName());
                }else{
                    holdView.text2.setText(stationList.size()+"站");
                }
                holdView.text2.setVisibility(View.VISIBLE);
            }
        }
        holdView.text1.setText(entity.getName());


        // Setting the tag on each call gives a newly inflated row its holder for later reuse.
        view.setTag(holdView);
        return view;
    }

    private class HoldView{
        public ImageView img = null;
        public TextView text1 = null;
        public TextView text2 = null;
    }
}
