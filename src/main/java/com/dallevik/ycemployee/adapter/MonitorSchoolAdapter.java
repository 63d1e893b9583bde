/*
 * Builds campus monitoring rows in a RecyclerView; tapping a row's image area opens
 * SuperVideoDetailsActivity as a live stream with its controls hidden.
 */
package com.dallevik.ycemployee.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.activity.SuperVideoDetailsActivity;
import com.dallevik.ycemployee.entity.StudentFollowUpEntity;

import java.util.List;

public class MonitorSchoolAdapter extends BaseRecyclerViewAdapter<StudentFollowUpEntity> {
 private Activity context = null;


    public MonitorSchoolAdapter(Activity context, List<StudentFollowUpEntity> listData) {
        super(R.layout.activity_monitor_school_item, listData);
        this.context = context;
        notifyItemInserted(0);

    }

    @Override
    protected void convert(BaseHolder holder, final StudentFollowUpEntity model) {
        RelativeLayout relative_img = (RelativeLayout) holder.getView(R.id.relative_img);
        relative_img.setTag(model);
        relative_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(context, SuperVideoDetailsActivity.class);
                it.putExtra("title", "校区监控");
                it.putExtra("isHideControl",true);
                it.putExtra("isLive", true);
                it.putExtra("videoUr","rtmp://live.example/stream/demo-1");
                context.startActivity(it);
            }
        });


    }
}
