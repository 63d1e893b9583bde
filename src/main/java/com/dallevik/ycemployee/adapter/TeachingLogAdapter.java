/*
 * Renders teaching-log entries in a RecyclerView, with content chosen by the viewer's role. Users
 * with the director-of-study role see the coach name, and unconfirmed entries get a confirm button
 * whose dialog hands the entry to the open TeachingLogActivity instance. Other users see the log
 * date with weekday and an unconfirmed or unreviewed flag. Entries of work type 1 show daily
 * counters and one inflated sub-row per car, while other work types show only their type name.
 * Each branch sets visibility explicitly because holders are reused across entries.
 */
package com.dallevik.ycemployee.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallevik.uiview.dialog.MyDialogUtil;
import com.dallevik.uiview.utils.DateUtil;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.activity.TeachingLogActivity;
import com.dallevik.ycemployee.entity.TeachingLogEntity;
import com.dallevik.ycemployee.utils.Contacts;

import java.util.List;

/**
 * [教学日志记录列表adapter]
 */
public class TeachingLogAdapter extends BaseRecyclerViewAdapter<TeachingLogEntity> {

    /**
     * Used to show the confirm dialog and to inflate the car sub-rows.
     */
    private Activity context = null;

    /**
     * 用户当前选择的日志角色
     */
    private int rule = 2;

    public TeachingLogAdapter(Activity context, List<TeachingLogEntity> list) {
        super(R.layout.activity_teaching_log_listview_item, list);
        this.context = context;
        // The role is read once here, so a later change to Contacts.mRule does not reach an
        // adapter that already exists.
        rule = Contacts.mRule;
    }

    @Override
    protected void convert(final BaseHolder holder, final TeachingLogEntity model) {
        // 如果是教练查看数据，则不显示教练姓名
        // 如果是管理员查看数据，则显示教练姓名
        TextView text2 = (TextView)holder.getView(R.id.text2);

        // The role is checked again on every bind through Contacts.isHasDirectorOfStudyRole.
        if (Contacts.isHasDirectorOfStudyRole()) {
            // Only status 1 shows the confirm button text9; the entity is stored as its tag, and
            // the dialog's confirm action reads it back from the tapped view.
            if (model.getStatus() == 1) { // 未确认
                text2.setText("【未确认】");
                text2.setVisibility(View.VISIBLE);

                ((TextView)holder.getView(R.id.text9)).setVisibility(View.VISIBLE);
                ((TextView)holder.getView(R.id.text9)).setTag(model);
                ((TextView)holder.getView(R.id.text9)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View text9) {
                        MyDialogUtil.showTwoButtonDialog(context, "主管确认", "请确认已经核实无误，是否进行确认？", null, null, null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The dialog is closed before the confirmation is passed on.
                                MyDialogUtil.dismiss(); // 关闭对话框

                                // The activity is reached through its static instance; when none
                                // is set, the tap only closes the dialog.
                                if (TeachingLogActivity.mInstance != null) {
                                    TeachingLogActivity.mInstance.confirmTeachingLog((TeachingLogEntity)text9.getTag());
                                }
                            }
                        });
                    }
                });
            } else {
                ((TextView)holder.getView(R.id.text9)).setVisibility(View.GONE);
                text2.setVisibility(View.GONE);
            }

            // Directors see which coach wrote the entry; the other branch puts the log date in
            // text1 instead.
            holder.setText(R.id.text1, model.getCoachName());
        } else {
            // Statuses 1 and 2 get a label here; any other status hides text2.
            if (model.getStatus() == 1) {  // 未确认
                text2.setText("【未确认】");
                text2.setVisibility(View.VISIBLE);
            } else if (model.getStatus() == 2) { // 未审核
                text2.setText("【未审核】");
                text2.setVisibility(View.VISIBLE);
            } else {
                text2.setVisibility(View.GONE);
            }

            // The date is formatted in Chinese year-month-day form, followed by two spaces and the
            // weekday text from DateUtil.
            holder.setText(R.id.text1, DateUtil.formatDate("yyyy年MM月dd日", model.getTeachingLogDate()) + "  " + DateUtil.getDayStrOfWeek(model.getTeachingLogDate()));
            ((TextView)holder.getView(R.id.text9)).setVisibility(View.GONE);
        }

        // 判断工作类型
        if (model.getWorkType() == 1) {
            ((TextView)holder.getView(R.id.text15)).setVisibility(View.GONE);
            ((RelativeLayout)holder.getView(R.id.relative_content)).setVisibility(View.VISIBLE);

            holder.setText(R.id.text3, "学员总数：" + model.getStudentNum());
            holder.setText(R.id.text4, "当日参训数：" + model.getTeachingNum());
            holder.setText(R.id.text5, "当日约考数：" + model.getReservationNum());
            holder.setText(R.id.text6, "当日考试数：" + model.getExamNum());
            holder.setText(R.id.text7, "当日出证数：" + model.getGraduateNum());
            holder.setText(R.id.text8, "当日招生数：" + model.getRecruitNum());

            // 动态添加车辆信息
            LinearLayout linear_car_info = (LinearLayout)holder.getView(R.id.linear_car_info);

            // 已有子视图时先清空
            if (linear_car_info.getChildCount() > 0) {
                // Reused holders still carry the car rows of the previous entry; without clearing,
                // new rows would pile up under the old ones.
                linear_car_info.removeAllViews();
            }

            // A null or empty car list hides the container entirely.
            if (model.getTeachingLogCarList() == null || model.getTeachingLogCarList().size() <= 0) {
                linear_car_info.setVisibility(View.GONE);
            } else {
                linear_car_info.setVisibility(View.VISIBLE);
                for (int i = 0; i < model.getTeachingLogCarList().size(); i++) {
                    // A fresh sub-row is inflated for each car on every bind, with no parent, then
                    // appended to the container.
                    View view = View.inflate(context, R.layout.activity_teaching_log_listview_item_car, null);

                    ((TextView)view.findViewById(R.id.text14)).setText(model.getTeachingLogCarList().get(i).getPlatno());
                    ((TextView)view.findViewById(R.id.text10)).setText("加油(升)：" + model.getTeachingLogCarList().get(i).getRefuel());
                    ((TextView)view.findViewById(R.id.text11)).setText("里程(公里)：" + model.getTeachingLogCarList().get(i).getMileage());
                    ((TextView)view.findViewById(R.id.text12)).setText("车辆卫生：" + model.getTeachingLogCarList().get(i).getSanitationName());
                    ((TextView)view.findViewById(R.id.text13)).setText("例检维修：" + model.getTeachingLogCarList().get(i).getMaintainName());

                    linear_car_info.addView(view);
                }
            }
        } else {
            ((TextView)holder.getView(R.id.text15)).setVisibility(View.VISIBLE);
            // Work types other than 1 show only their type name and hide the counter block.
            holder.setText(R.id.text15, model.getWorkTypeName());

            ((RelativeLayout)holder.getView(R.id.relative_content)).setVisibility(View.GONE);
        }
    }

}
