/*
 * Binds process entries to rows that show the title and one of four small icons, which cycle with
 * the row position.
 */
package com.dallevik.ycemployee.adapter;

import android.content.Context;

import cn.bingoogolapple.baseadapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.entity.ProcessSpecificationEntity;

/**
 * Description : 流程列表适配
 */

public class FlowListAdapter extends BGAAdapterViewAdapter<ProcessSpecificationEntity> {
    private Context context = null;


    public FlowListAdapter(Context context) {
        super( context, R.layout.activity_flow_listview_item);
        this.context = context;

    }

    @Override
    protected void setItemChildListener(final BGAViewHolderHelper viewHolderHelper) {

    }

    @Override
    public void fillData(final BGAViewHolderHelper viewHolderHelper, final int position, final ProcessSpecificationEntity model) {
        viewHolderHelper.setText(R.id.textView, model.getTitle());
        // The icon is picked by position modulo 4, so the rows repeat the four icons in order;
        // position 6 gives 6%4=2 and the third icon. Positions are never negative, so one branch
        // always matches.
        if(position%4==0){
            viewHolderHelper.setImageResource(R.id.imageView, R.mipmap.icon_small_flow1);
        }else if(position%4==1){
            viewHolderHelper.setImageResource(R.id.imageView, R.mipmap.icon_small_flow2);
        }else if(position%4==2){
            viewHolderHelper.setImageResource(R.id.imageView, R.mipmap.icon_small_flow3);
        }else if(position%4==3){
            viewHolderHelper.setImageResource(R.id.imageView, R.mipmap.icon_small_flow4);
        }


    }
}
