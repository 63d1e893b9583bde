/*
 * Shows simulated-exam records: a grade line colored by result, the test time, and the training
 * field name.
 */
package com.dallevik.ycemployee.adapter;

import android.app.Activity;

import cn.bingoogolapple.baseadapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.dallevik.uiview.utils.DateUtil;
import com.dallevik.utils.StringUtil;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.entity.TeachingSimulationEntity;

/**
 * 模拟考试记录adapter
 */
public class TestListAdapter extends BGAAdapterViewAdapter<TeachingSimulationEntity> {

    private Activity activity = null;

    public TestListAdapter(Activity activity) {
        // The base adapter gets the application context, so mContext, used below for colors, is
        // not tied to the Activity.
        super(activity.getApplicationContext(), R.layout.activity_test_list_listview_item);
        this.activity = activity;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper viewHolderHelper) {
    }

    @Override
    public void fillData(BGAViewHolderHelper viewHolderHelper, int position, TeachingSimulationEntity model) {
        // A score of 0 shows only the grade name; a grade name with score 85 becomes that name
        // followed by " (85分）".
        if (model.getScore() == 0) {
            viewHolderHelper.setText(R.id.txt_status, model.getScoreGradeName());
        } else {
            viewHolderHelper.setText(R.id.txt_status, model.getScoreGradeName() + " (" + model.getScore() + "分）");
        }

        // Grade 1 is drawn green and every other grade red.
        if (model.getScoreGrade() == 1) {
            viewHolderHelper.setTextColor(R.id.txt_status, mContext.getResources().getColor(R.color.colorGreen));
        } else {
            viewHolderHelper.setTextColor(R.id.txt_status, mContext.getResources().getColor(R.color.colorRed));
        }

        viewHolderHelper.setText(R.id.txt_test_date, "测试时间：" + DateUtil.formatDate(Long.valueOf(model.getSimulationDate()).longValue()));
        // A null or empty field name leaves the text after the label empty instead of showing
        // "null".
        viewHolderHelper.setText(R.id.txt_test_length, "测试场地：" + (StringUtil.isNull(model.getTrainingFieldName()) ? "" : model.getTrainingFieldName()));
    }

}
