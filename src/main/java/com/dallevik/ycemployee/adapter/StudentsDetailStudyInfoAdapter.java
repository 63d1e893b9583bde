/*
 * Fills each row of a student's training-record list with the record's type, content and formatted
 * date; rows have no clickable children, so setItemChildListener attaches nothing.
 */
package com.dallevik.ycemployee.adapter;

import android.content.Context;

import cn.bingoogolapple.baseadapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.dallevik.uiview.utils.DateUtil;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.entity.TrainingRecordItemEntity;

public class StudentsDetailStudyInfoAdapter extends BGAAdapterViewAdapter<TrainingRecordItemEntity> {
    public StudentsDetailStudyInfoAdapter(Context context) {
        super(context, R.layout.fragment_students_detail_study_info_listview_item);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper viewHolderHelper) {

    }

    @Override
    public void fillData(BGAViewHolderHelper viewHolderHelper, int position, TrainingRecordItemEntity model) {
        viewHolderHelper.setText(R.id.text1, model.getType());
        viewHolderHelper.setText(R.id.text2, model.getContent());
        // The date arrives as a numeric string and is parsed with Long.valueOf before DateUtil's
        // default format is applied; a non-numeric value throws NumberFormatException.
        viewHolderHelper.setText(R.id.text3, DateUtil.formatDate(Long.valueOf(model.getDate())));
    }
}
