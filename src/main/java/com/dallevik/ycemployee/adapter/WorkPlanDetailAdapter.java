/*
 * Lists the files attached to a work plan, showing each name with an icon chosen from the end of
 * its URL.
 */
package com.dallevik.ycemployee.adapter;

import android.content.Context;

import cn.bingoogolapple.baseadapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.entity.WorkPlanFileEntity;

/**
 * 工作计划详情列表adapter
 */
public class WorkPlanDetailAdapter extends BGAAdapterViewAdapter<WorkPlanFileEntity> {

    private Context context = null;

    public WorkPlanDetailAdapter(Context context) {
        super(context, R.layout.activity_work_plan_detail_listview_item);
        this.context = context;
    }

    @Override
    public void fillData(BGAViewHolderHelper viewHolderHelper, int position, final WorkPlanFileEntity model) {
        viewHolderHelper.setText(R.id.textView, model.getFileName());

        // Matching is by suffix and case-sensitive, so ".PDF", or a URL with a query string after
        // the extension, falls through to the generic icon.
        if (model.getFileUrl().endsWith(".pdf")) {
            // 设置icon
            viewHolderHelper.setBackgroundRes(R.id.imageView, R.mipmap.icon_pdf);
        }
        else if (model.getFileUrl().endsWith(".doc") || model.getFileUrl().endsWith(".docx")) {
            // 设置icon
            viewHolderHelper.setBackgroundRes(R.id.imageView, R.mipmap.icon_word);
        }
        else if (model.getFileUrl().endsWith(".xls") || model.getFileUrl().endsWith(".xlsx")) {
            // 设置icon
            viewHolderHelper.setBackgroundRes(R.id.imageView, R.mipmap.icon_excel);
        }
        else {
            // 设置icon
            viewHolderHelper.setBackgroundRes(R.id.imageView, R.mipmap.icon_small_flow1);
        }
    }

}
