/*
 * Binds follow-up records to list rows. Each StudentFollowUpEntity fills one row with its
 * follow-up type name, its formatted creation time, its content and its student name. The base BGA
 * adapter inflates the row layout given in the constructor and calls fillData once for each
 * position.
 */
package com.dallevik.ycemployee.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.baseadapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.baseadapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.dallevik.uiview.utils.DateUtil;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.entity.StudentFollowUpEntity;

/**
 * 描述：所有跟进记录
 */

public class AllVisitAdapter extends BGAAdapterViewAdapter<StudentFollowUpEntity> {
    public AllVisitAdapter(Context context) {
        super(context, R.layout.activity_all_visit_listview_item);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper viewHolderHelper) {
        viewHolderHelper.setOnItemChildClickListener(new BGAOnItemChildClickListener() {
            @Override
            public void onItemChildClick(ViewGroup parent, View childView, int position) {

            }
        });
    }

    @Override
    public void fillData(BGAViewHolderHelper viewHolderHelper, int position, StudentFollowUpEntity model) {
        viewHolderHelper.setText(R.id.text1,"跟进类型："+model.getFollowTypeName());
        // getCreateTime is parsed with Long.valueOf before formatting, so it must hold decimal
        // digits; a null or non-numeric value throws NumberFormatException while the row is being
        // bound.
        viewHolderHelper.setText(R.id.text3, DateUtil.formatDate(Long.valueOf(model.getCreateTime())));

        viewHolderHelper.setText(R.id.text4,model.getContent());
        viewHolderHelper.setText(R.id.text5,model.getStudentName());
    }
}
