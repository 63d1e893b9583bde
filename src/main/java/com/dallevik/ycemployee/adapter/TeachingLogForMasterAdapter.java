/*
 * Fills master-view rows of teaching logs with the coach name, a review flag and weekly totals.
 * Status 3 is the only one that hides the 【未审核】 label; every other status shows it. Work type 1
 * shows the weekly counters, and other types show their type name instead, with both views'
 * visibility set in each branch for reused rows.
 */
package com.dallevik.ycemployee.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.baseadapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.entity.TeachingLogEntity;

/**
 * [教学日志记录列表adapter]
 */
public class TeachingLogForMasterAdapter extends BGAAdapterViewAdapter<TeachingLogEntity> {

    private Activity activity = null;

    public TeachingLogForMasterAdapter(Activity context) {
        super(context, R.layout.activity_teaching_log_for_master_item);
        activity = context;
    }

    /**
     * No child listeners are registered, so rows carry no tap actions of their own.
     */
    @Override
    protected void setItemChildListener(BGAViewHolderHelper viewHolderHelper) {
    }

    @Override
    public void fillData(BGAViewHolderHelper holder, int position, TeachingLogEntity model) {
        holder.setText(R.id.text1, model.getCoachName());

        TextView text2 = (TextView)holder.getView(R.id.text2);
        // text9 is hidden in both branches, so this adapter never offers the confirm button.
        if (model.getStatus() == 3) {
            text2.setVisibility(View.GONE);

            ((TextView)holder.getView(R.id.text9)).setVisibility(View.GONE);
        } else {
            // The label is set on each bind because a reused row may come from a status-3 entry
            // where text2 was hidden.
            text2.setText("【未审核】");
            text2.setVisibility(View.VISIBLE);

            ((TextView)holder.getView(R.id.text9)).setVisibility(View.GONE);
        }

        // 判断工作类型
        if (model.getWorkType() == 1) {
            ((TextView) holder.getView(R.id.text15)).setVisibility(View.GONE);
            ((RelativeLayout) holder.getView(R.id.relative_content)).setVisibility(View.VISIBLE);

            // The same entity fields that the other log adapters label as daily are shown here
            // under weekly labels.
            holder.setText(R.id.text4, "本周参训数：" + model.getTeachingNum());
            holder.setText(R.id.text5, "本周约考数：" + model.getReservationNum());
            holder.setText(R.id.text6, "本周考试数：" + model.getExamNum());
            holder.setText(R.id.text7, "本周出证数：" + model.getGraduateNum());
            holder.setText(R.id.text8, "本周招生数：" + model.getRecruitNum());
        } else {
            ((TextView) holder.getView(R.id.text15)).setVisibility(View.VISIBLE);
            // The type name replaces the counter block, which is hidden below.
            holder.setText(R.id.text15, model.getWorkTypeName());

            ((RelativeLayout) holder.getView(R.id.relative_content)).setVisibility(View.GONE);
        }
    }

}
