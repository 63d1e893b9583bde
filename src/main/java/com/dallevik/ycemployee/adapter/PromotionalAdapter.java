/*
 * Lists promotions by name and by the span of dates they run.
 */
package com.dallevik.ycemployee.adapter;

import android.content.Context;

import cn.bingoogolapple.baseadapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.dallevik.uiview.utils.DateUtil;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.entity.PromotionalEntity;

public class PromotionalAdapter extends BGAAdapterViewAdapter<PromotionalEntity> {

    private Context context = null;

    public PromotionalAdapter(Context context) {
        super(context, R.layout.fragment_promotional_listview_item);
        this.context = context;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper viewHolderHelper) {

    }

    @Override
    public void fillData(BGAViewHolderHelper viewHolderHelper, int position, PromotionalEntity model) {

        viewHolderHelper.setText(R.id.text1, model.getName());
        // The begin date is formatted with the year and the end date without it, joined by a
        // hyphen. A promotion ending in a later year therefore shows no year for the end.
        viewHolderHelper.setText(R.id.text2, DateUtil.formatDate("yyyy/MM/dd", model.getBeginDate()) + "-" + DateUtil.formatDate("MM/dd", model.getEndDate()));

    }
}
