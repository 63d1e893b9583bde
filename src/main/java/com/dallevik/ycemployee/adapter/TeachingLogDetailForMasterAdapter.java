/*
 * Fills rows of a master's detail view of teaching logs: the log date with weekday, the coach's
 * self-appraisal when present, and either the daily counters or, for work types other than 1, the
 * work type name. Every visibility is set in both branches so reused rows do not keep the previous
 * entry's state.
 */
package com.dallevik.ycemployee.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.baseadapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.dallevik.uiview.utils.DateUtil;
import com.dallevik.utils.StringUtil;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.entity.TeachingLogEntity;

/**
 * [教学日志记录列表adapter]
 */
public class TeachingLogDetailForMasterAdapter extends BGAAdapterViewAdapter<TeachingLogEntity> {

    private Activity activity = null;

    public TeachingLogDetailForMasterAdapter(Activity context) {
        super(context, R.layout.activity_teaching_log_detail_for_master_item);
        activity = context;
    }

    @Override
    public void fillData(BGAViewHolderHelper holder, int position, TeachingLogEntity model) {
        // Same date form as the coach's own log list: Chinese year-month-day, two spaces, then the
        // weekday text.
        holder.setText(R.id.text1, DateUtil.formatDate("yyyy年MM月dd日", model.getTeachingLogDate()) + "  " + DateUtil.getDayStrOfWeek(model.getTeachingLogDate()));

        // 自我评价
        if (StringUtil.isNull(model.getSelfAppraisal())) {
            // A null or empty appraisal, as judged by StringUtil.isNull, hides text2 instead of
            // leaving a blank line.
            holder.setVisibility(R.id.text2, View.GONE);
        } else {
            holder.setVisibility(R.id.text2, View.VISIBLE);
            holder.setText(R.id.text2, model.getSelfAppraisal());
        }

        // 判断工作类型
        if (model.getWorkType() == 1) {
            ((TextView) holder.getView(R.id.text15)).setVisibility(View.GONE);
            ((RelativeLayout) holder.getView(R.id.relative_content)).setVisibility(View.VISIBLE);

            // Only text4 to text8 are filled; no student total is set in this row.
            holder.setText(R.id.text4, "当日参训数：" + model.getTeachingNum());
            holder.setText(R.id.text5, "当日约考数：" + model.getReservationNum());
            holder.setText(R.id.text6, "当日考试数：" + model.getExamNum());
            holder.setText(R.id.text7, "当日出证数：" + model.getGraduateNum());
            holder.setText(R.id.text8, "当日招生数：" + model.getRecruitNum());
        } else {
            ((TextView) holder.getView(R.id.text15)).setVisibility(View.VISIBLE);
            // The type name replaces the counters, whose block is hidden on the next line.
            holder.setText(R.id.text15, model.getWorkTypeName());

            ((RelativeLayout) holder.getView(R.id.relative_content)).setVisibility(View.GONE);
        }
    }

}
