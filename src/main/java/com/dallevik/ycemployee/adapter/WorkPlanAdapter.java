/*
 * Shows work plans as a title plus an HTML-formatted status line with the publisher and, when a
 * start time exists, that time formatted as year.month.day hour:minute.
 */
package com.dallevik.ycemployee.adapter;

import android.content.Context;
import android.text.Html;

import cn.bingoogolapple.baseadapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.dallevik.uiview.utils.DateUtil;
import com.dallevik.utils.StringUtil;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.entity.WorkPlanEntity;

/**
 * 工作计划列表adapter
 */
public class WorkPlanAdapter extends BGAAdapterViewAdapter<WorkPlanEntity> {

    private Context context = null;

    public WorkPlanAdapter(Context context) {
        super(context, R.layout.activity_work_plan_listview_item);
        this.context = context;
    }

    /**
     * Covers the deprecated one-argument Html.fromHtml used below.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void fillData(BGAViewHolderHelper viewHolderHelper, int position, final WorkPlanEntity model) {
        viewHolderHelper.setText(R.id.text1, model.getTitle());

        // Default for any status other than "1" or "2", including null; the literal-first equals
        // calls keep a null status from throwing.
        String status = "未发布";
        if ("1".equals(model.getPublishStatus())) {
            status = "[已发布]";
        }
        else if ("2".equals(model.getPublishStatus())) {
            // Status "2" gets the same words as the default, but bracketed and in red.
            status = "<font color='red'>[未发布]</font>";
        }

        if (StringUtil.isNull(model.getBeginTime())) {
            // &nbsp; is used because Html.fromHtml collapses runs of ordinary spaces.
            viewHolderHelper.getTextView(R.id.text2).setText(
                Html.fromHtml(status + "&nbsp;&nbsp;&nbsp;&nbsp;发布人：" + model.getPublishUserName()));
        }
        else {
            // The start time is held as text and converted with Long.valueOf before formatting.
            viewHolderHelper.getTextView(R.id.text2).setText(
                Html.fromHtml(status + "&nbsp;&nbsp;&nbsp;&nbsp;发布人：" + model.getPublishUserName() + "&nbsp;&nbsp;&nbsp;&nbsp;"
                    + DateUtil.formatDate("yyyy.MM.dd HH:mm", Long.valueOf(model.getBeginTime()).longValue())));
        }
    }

}
