/*
 * Binds schedule entries in a RecyclerView with a title, an owner label and a start and end time.
 */
package com.dallevik.ycemployee.adapter;

import android.app.Activity;

import com.dallevik.uiview.utils.DateUtil;
import com.dallevik.utils.StringUtil;
import com.dallevik.ycemployee.MyApplication;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.entity.ScheduleEntity;

import java.util.List;

public class ScheduleAdapter extends BaseRecyclerViewAdapter<ScheduleEntity> {

    private Activity context = null;

    public ScheduleAdapter(Activity context, List<ScheduleEntity> list) {
        super(R.layout.activity_schedule_listview_item, list);
        this.context = context;
    }

    @Override
    protected void convert(BaseHolder holder, ScheduleEntity model) {
        holder.setText(R.id.text1, model.getTitle());

        // Entries created by the signed-in user, matched by id from MyApplication.mUser, read
        // "我的日程". Others show the creator's name followed by "共享". equals is called on the user's
        // id, so that id must be set.
        if (MyApplication.mUser.getUser().getId().equals(model.getCreateUserId())) {
            holder.setText(R.id.text2, "我的日程");
        } else {
            holder.setText(R.id.text2, model.getCreateUserName() + "共享");
        }

        // Times are numeric strings parsed with Long.valueOf. Begin and end together give a range,
        // and begin alone gives one time. Without a begin time, text3 is cleared.
        if (!StringUtil.isNull(model.getBeginTime()) && !StringUtil.isNull(model.getEndTime())) {
            // Both times use the HH:mm pattern, so a range reads like "09:00 - 10:30" and the date
            // part is not shown.
            holder.setText(R.id.text3, DateUtil.formatDate("HH:mm", Long.valueOf(model.getBeginTime())) + " - " + DateUtil.formatDate("HH:mm", Long.valueOf(model.getEndTime())));
        } else if (!StringUtil.isNull(model.getBeginTime())) {
            holder.setText(R.id.text3, DateUtil.formatDate("HH:mm", Long.valueOf(model.getBeginTime())));
        } else {
            holder.setText(R.id.text3, "");
        }

    }
}
