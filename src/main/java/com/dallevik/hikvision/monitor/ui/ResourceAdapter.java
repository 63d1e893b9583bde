/*
 * Binds SDK resource nodes into activity_flow_listview_item rows and shows only each node's name;
 * the icon and arrow views are hidden for every row. No child listeners are set, so clicks reach
 * the list's own item listener.
 */
package com.dallevik.hikvision.monitor.ui;

import android.content.Context;
import android.view.View;

import cn.bingoogolapple.baseadapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.hikvision.sdk.net.bean.SubResourceNodeBean;
import com.dallevik.ycemployee.R;

public class ResourceAdapter extends BGAAdapterViewAdapter<SubResourceNodeBean> {

    public ResourceAdapter(Context context) {
        super(context, R.layout.activity_flow_listview_item);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper viewHolderHelper) {

    }

    @Override
    public void fillData(BGAViewHolderHelper viewHolderHelper, int position, SubResourceNodeBean model) {
        viewHolderHelper.setText(R.id.textView, model.getName());
        viewHolderHelper.setVisibility(R.id.imageView,View.GONE);
        viewHolderHelper.setVisibility(R.id.imageView_arrow,View.GONE);
    }

}
