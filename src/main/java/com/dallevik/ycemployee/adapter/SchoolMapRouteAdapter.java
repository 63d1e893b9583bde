/*
 * Lists a route's stops in order, picking each row's label, colour and icons by its position in
 * mData.
 */
package com.dallevik.ycemployee.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;

import cn.bingoogolapple.baseadapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.entity.CarSiteEntity;

public class SchoolMapRouteAdapter extends BGAAdapterViewAdapter<CarSiteEntity> {

    private Context context = null;

    public SchoolMapRouteAdapter(Context context) {
        super(context, R.layout.activity_map_search_route_listview_item);
        this.context = context;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper viewHolderHelper) {

    }

    @Override
    public void fillData(BGAViewHolderHelper viewHolderHelper, int position, CarSiteEntity model) {

        // The first row is the start, with a green label, a solid icon and img3 hidden. The last
        // row is the end, with a red label, a hollow icon and img3 shown. Rows between are
        // numbered by position, so the second stop reads "途径1". With one stop, position 0 is both
        // first and last, and the start branch wins.
        if (position == 0) {
            // Html.fromHtml renders the font colour tag, so the prefix and the name show in that
            // colour.
            viewHolderHelper.setText(R.id.text1, Html.fromHtml("<font color = green>起点：" + model.getName() + "</font>"));
            viewHolderHelper.setImageResource(R.id.img1, R.mipmap.icon_site_solid);
            viewHolderHelper.getImageView(R.id.img3).setVisibility(View.GONE);
        } else if (position == mData.size() - 1) {
            viewHolderHelper.setText(R.id.text1, Html.fromHtml("<font color = red>终点：" + model.getName() + "</font>"));
            viewHolderHelper.setImageResource(R.id.img1, R.mipmap.icon_site_empty_);
            viewHolderHelper.getImageView(R.id.img3).setVisibility(View.VISIBLE);
        } else {
            viewHolderHelper.setText(R.id.text1, "途径" + position + "：" + model.getName());
            viewHolderHelper.setImageResource(R.id.img1, R.mipmap.icon_site_empty_);
            viewHolderHelper.getImageView(R.id.img3).setVisibility(View.GONE);
        }

        // Address and bus time are set on every row, whatever its position.
        viewHolderHelper.setText(R.id.text2, model.getAddress());
        viewHolderHelper.setText(R.id.text3, model.getBusTime());

    }
}
