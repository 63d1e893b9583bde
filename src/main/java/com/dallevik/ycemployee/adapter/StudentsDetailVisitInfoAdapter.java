/*
 * Fills each row of a student's follow-up list with the follow-up type behind a fixed label, the
 * creation time, the content and the student's name; rows have no clickable children, so no item
 * listeners are attached.
 */
package com.dallevik.ycemployee.adapter;

import android.content.Context;

import cn.bingoogolapple.baseadapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.dallevik.uiview.utils.DateUtil;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.entity.StudentFollowUpEntity;

public class StudentsDetailVisitInfoAdapter extends BGAAdapterViewAdapter<StudentFollowUpEntity> {
    public StudentsDetailVisitInfoAdapter(Context context) {
        super(context, R.layout.fragment_students_detail_visit_info_listview_item);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper viewHolderHelper) {

    }

    @Override
    public void fillData(BGAViewHolderHelper viewHolderHelper, int position, StudentFollowUpEntity model) {
        viewHolderHelper.setText(R.id.text1, "跟进类型：" + model.getFollowTypeName());
        // The creation time is a numeric string parsed with Long.valueOf, which throws on
        // non-numeric text.
        viewHolderHelper.setText(R.id.text3, DateUtil.formatDate(Long.valueOf(model.getCreateTime())));
        viewHolderHelper.setText(R.id.text4, model.getContent());
        viewHolderHelper.setText(R.id.text5, model.getStudentName());
    }
}
