/*
 * Binds training order entities into list rows showing the student's name, phone, study date and
 * time range, training field with coach, and subject. fillData stores the order's phone number as
 * a view tag on both the phone text and the call icon. The click listeners are attached once per
 * row view and read that tag at click time, so they dial whichever order the row currently shows.
 * A missing or empty tag shows a toast instead of dialing.
 */
package com.dallevik.ycemployee.adapter;

import android.app.Activity;
import android.view.View;

import cn.bingoogolapple.baseadapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.dallevik.uiview.utils.DateUtil;
import com.dallevik.uiview.utils.ToastUtil;
import com.dallevik.utils.StringUtil;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.entity.TeachingTrainingOrderEntity;
import com.dallevik.ycemployee.utils.CallPhoneUtil;

public class StudentOrderListAdapter   extends BGAAdapterViewAdapter<TeachingTrainingOrderEntity> {
    /**
     * Kept as the Activity because both the phone dialer helper and the toast are given it on
     * click.
     */
    Activity context=null;
    public StudentOrderListAdapter(Activity context) {
        super(context,R.layout.activity_student_order_listview_item);
        this.context=context;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper viewHolderHelper) {
        // Listeners are attached when a row view is created, not on each bind, so they cannot
        // capture a model and must read the tag set in fillData.
        viewHolderHelper.getView(R.id.img_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag must be non-null and pass StringUtil.isNull before dialing; otherwise a
                // toast says the number is invalid and no call is made.
                if (view.getTag() != null && !StringUtil.isNull(String.valueOf(view.getTag()))) {
                    CallPhoneUtil.call(context, String.valueOf(view.getTag()));
                } else {
                    ToastUtil.show(context, "号码不合法，不能拨打电话");
                }
            }
        });
        // Tapping the phone text dials too, with the same check as the call icon.
        viewHolderHelper.getView(R.id.txt_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getTag() != null && !StringUtil.isNull(String.valueOf(view.getTag()))) {
                    CallPhoneUtil.call(context, String.valueOf(view.getTag()));
                } else {
                    ToastUtil.show(context, "号码不合法，不能拨打电话");
                }
            }
        });
    }

    @Override
    public void fillData(BGAViewHolderHelper viewHolderHelper, int position, TeachingTrainingOrderEntity model) {
        viewHolderHelper.setText(R.id.txt_name, model.getStudentName());
        viewHolderHelper.setText(R.id.txt_phone, model.getPhone());
        // The tag is reset on every bind, so a recycled row never dials the number of the order it
        // showed before.
        viewHolderHelper.getTextView(R.id.txt_phone).setTag(model.getPhone());
        // The order date is a numeric timestamp string parsed with Long.valueOf, so a non-numeric
        // value throws NumberFormatException; the text is the year.month.day date, a space, then
        // begin and end times joined by a hyphen.
        viewHolderHelper.setText(R.id.txt_study_date, DateUtil.formatDate("yyyy.MM.dd", Long.valueOf(model.getOrderDate())) + " " + model.getBeginTime() + "-" + model.getEndTime());
        viewHolderHelper.setText(R.id.txt_study_address, model.getTrainingFeildName() + " " + model.getCoachName());
        viewHolderHelper.setText(R.id.txt_subject, model.getSubjectName());
        // The call icon carries the same phone tag as the phone text, so both listeners dial the
        // same number.
        viewHolderHelper.getImageView(R.id.img_call).setTag(model.getPhone());
    }



}
