/*
 * Plain BaseAdapter over a list of string maps. Each row reads the keys "imgId", "name" and "time"
 * into an image and two text views. A HoldView is stored as the tag of convertView, so recycled
 * rows reuse their looked-up views instead of calling findViewById again.
 */
package com.dallevik.ycemployee.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallevik.ycemployee.R;

import java.util.List;
import java.util.Map;

public class CarRouteDetailAdapter  extends BaseAdapter {
    private List<Map<String,String>> mData = null;
    private Context mContext = null;
    public CarRouteDetailAdapter(Context c,List<Map<String,String>> list){
        mData = list;
        mContext =c;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list asks for no views at all.
        return mData==null?0:mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData==null?null:mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HoldView holdView = null;
        if(convertView == null){
            holdView = new HoldView();
            // The view is inflated with a null parent, so the ListView attaches it itself.
            convertView = View.inflate(mContext,R.layout.activity_car_route_listview_item,null);

            holdView.img = (ImageView) convertView.findViewById(R.id.img);
            holdView.text1 = (TextView) convertView.findViewById(R.id.text1);
            holdView.text2 = (TextView) convertView.findViewById(R.id.text2);

        }else{
            holdView = (HoldView) convertView.getTag();
        }

        Map<String,String> map = mData.get(position);
        // "imgId" must hold a drawable resource id as decimal text, because it is parsed with
        // Integer.valueOf. When the key is absent, the image view is left untouched.
        String imgId = map.get("imgId");
        if(imgId!=null){
            holdView.img.setImageResource(Integer.valueOf(imgId));
        }
        holdView.text1.setText(map.get("name"));
        holdView.text2.setText(map.get("time"));
        // A new view gets its holder here, which the else branch above reads back on the next
        // getView for the same view.
        convertView.setTag(holdView);
        return convertView;
    }

    /**
     * Caches the three child views of one row.
     */
    private class HoldView{
        public ImageView img = null;
        public TextView text1 = null;
        public TextView text2 = null;
    }
}
