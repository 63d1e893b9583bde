/*
 * Shows monthly enrollment statistics. Each PreEnrollStatisticsEntity row has its count period,
 * its number entered this month and its number closed this month.
 */
package com.dallevik.ycemployee.adapter;

import android.app.Activity;
import android.graphics.Color;

import cn.bingoogolapple.baseadapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.entity.PreEnrollStatisticsEntity;

public class EnrollStatisticsAdapter extends BGAAdapterViewAdapter<PreEnrollStatisticsEntity> {
    private Activity activity = null;
    public EnrollStatisticsAdapter(Activity activity) {
        // Inflates rows with the application context and keeps the Activity in a field.
        super(activity.getApplicationContext(), R.layout.activity_enroll_statistic_listview_item);
        this.activity = activity;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper viewHolderHelper) {

    }

    @Override
    public void fillData(BGAViewHolderHelper viewHolderHelper, int position, PreEnrollStatisticsEntity model) {
        viewHolderHelper.setText(R.id.txt_time,model.getCountTime());
        viewHolderHelper.setText(R.id.text1,"本月录入：" + model.getAllCount());
        viewHolderHelper.setText(R.id.text2,"本月成交：" + model.getPayCount());
        // Alternates backgrounds by position parity: positions 0, 2 and 4 get the first tint, and
        // 1, 3 and 5 get the second. The colour is set on every bind, so recycled rows take the
        // colour of their new position.
        if(position % 2 == 0){
            viewHolderHelper.getView(R.id.linear_item).setBackgroundColor(Color.parseColor("#F3F9FF"));
        }else{
            viewHolderHelper.getView(R.id.linear_item).setBackgroundColor(Color.parseColor("#FFFAF2"));
        }
    }
}
