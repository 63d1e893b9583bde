/*
 * Lists areas with one radio button per row and keeps exactly one of them chosen. The selection
 * state lives on the AreaEntity objects in the static AreaSwitchActivity.mSrcDatas and in
 * AreaSwitchActivity.mChoseAreaEntity. The click handler updates both and then redraws, and
 * fillData reads isChose back into each button.
 */
package com.dallevik.ycemployee.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;

import cn.bingoogolapple.baseadapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.activity.AreaSwitchActivity;
import com.dallevik.ycemployee.entity.AreaEntity;

import java.util.List;

public class AreaSwitchAdapter extends BGAAdapterViewAdapter<AreaEntity> {

    private Context context = null;

    public AreaSwitchAdapter(Context context) {
        super(context, R.layout.activity_area_switch_listview_item);
        this.context = context;
    }

    @Override
    protected void setItemChildListener(final BGAViewHolderHelper viewHolderHelper) {
        // This listener is attached once per view holder, not once per row, so it finds the tapped
        // row's entity through the button tag that fillData refreshes on every bind.
        RadioButton radioButton = viewHolderHelper.getView(R.id.radioButton);
        radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AreaSwitchActivity.mChoseAreaEntity = (AreaEntity)v.getTag();
                List<AreaEntity> tmpList = AreaSwitchActivity.mSrcDatas;
                // Marks the entry whose id equals the chosen id and clears every other entry, so
                // duplicate ids would all be marked. getId must be non-null because equals is
                // called on it.
                for(int i = 0;i<tmpList.size();i++){
                    if(tmpList.get(i).getId().equals(AreaSwitchActivity.mChoseAreaEntity.getId()) )
                    {
                        tmpList.get(i).setChose(true);
                    }else{
                        tmpList.get(i).setChose(false);
                    }
                }
                // The redraw makes fillData run again, so each button's checked state follows the
                // updated flags.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public void fillData(BGAViewHolderHelper viewHolderHelper, int position, AreaEntity model) {
        viewHolderHelper.setText(R.id.text, model.getName());
        RadioButton radioButton = viewHolderHelper.getView(R.id.radioButton);
        // The click handler above reads this tag, so it must be set on every bind to follow
        // recycled views.
        radioButton.setTag(model);
        radioButton.setChecked(model.isChose());
    }

}
