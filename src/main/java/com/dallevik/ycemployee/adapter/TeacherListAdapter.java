/*
 * Binds coach entities into rows of activity_teacher_listview_item: name with teaching model,
 * years of teaching, course, student and graduate counts, and a photo loaded through Glide.
 * fillData stores each row's phone number as the tag of the call icon. The click and long-click
 * listeners attached in setItemChildListener read that tag when they fire, so they act on the
 * number of the row currently bound to the view, even after the view has been reused. A tap starts
 * the call flow through CallPhoneUtil, and a long press copies the number to the clipboard.
 */
package com.dallevik.ycemployee.adapter;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import cn.bingoogolapple.baseadapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.bumptech.glide.Glide;
import com.dallevik.uiview.utils.ToastUtil;
import com.dallevik.utils.StringUtil;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.entity.TeachingCoachEntity;
import com.dallevik.ycemployee.utils.CallPhoneUtil;

import java.util.Calendar;

/**
 * 教练员列表adapter
 */
public class TeacherListAdapter extends BGAAdapterViewAdapter<TeachingCoachEntity> {

    /**
     * Kept for the listeners, which need an Activity to show toasts, open the call dialog and
     * reach the clipboard service.
     */
    private Activity activity = null;

    public TeacherListAdapter(Activity context) {
        super(context, R.layout.activity_teacher_listview_item);
        activity = context;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper viewHolderHelper) {
        // 拨打电话
        viewHolderHelper.getImageView(R.id.img_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is checked for null before String.valueOf, which would otherwise turn a
                // null tag into the non-empty text "null" and pass the emptiness test.
                if (v.getTag() != null && !StringUtil.isNull(String.valueOf(v.getTag()))) {
                    // 点击的时候，弹出拨打对话框
                    CallPhoneUtil.call(activity, String.valueOf(v.getTag()));
                } else {
                    ToastUtil.show(activity, "号码不合法，不能拨打电话");
                }
            }
        });

        // 长按复制号码
        viewHolderHelper.getImageView(R.id.img_call).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (v.getTag() != null && !StringUtil.isNull(String.valueOf(v.getTag()))) {
                    ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setText(String.valueOf(v.getTag()));
                    ToastUtil.show(activity, "复制成功，可以在通讯录中粘贴");
                }
                // Returning true consumes the long press, so the plain click listener does not
                // also fire and start a call; true is returned even when nothing was copied.
                return true;
            }
        });
    }

    @Override
    public void fillData(BGAViewHolderHelper viewHolderHelper, int position, TeachingCoachEntity model) {
        if (!StringUtil.isNull(model.getTeachModelName())) {
            viewHolderHelper.setText(R.id.txt_name, model.getName() + "   " + model.getTeachModelName());
        }
        else {
            viewHolderHelper.setText(R.id.txt_name, model.getName());
        }
        // Years of teaching are the current calendar year minus the duty start year; a start year
        // three years back gives 3 and the label "3年教龄". A start year of 0 is skipped, so age
        // stays 0.
        int age = 0;
        if (model.getDutyBeginYear() != 0) {
            age = Calendar.getInstance().get(Calendar.YEAR) - model.getDutyBeginYear();
        }

        // An age of 0, whether from a start year of 0 or one equal to the current year, hides both
        // the label and img_my_logo; both visibilities are set in each branch because row views
        // are reused.
        if (age != 0) {
            viewHolderHelper.setVisibility(R.id.txt_status, View.VISIBLE);
            viewHolderHelper.setVisibility(R.id.img_my_logo, View.VISIBLE);
            viewHolderHelper.setText(R.id.txt_status, age + "年教龄");
        }
        else {
            viewHolderHelper.setVisibility(R.id.txt_status, View.GONE);
            viewHolderHelper.setVisibility(R.id.img_my_logo, View.GONE);
        }
        viewHolderHelper.setText(R.id.txt_allow_car_type, model.getCourseName());
        viewHolderHelper.setText(R.id.txt_student_count, model.getTeachingStudentNum() + "人");
        viewHolderHelper.setText(R.id.txt_complete_count, model.getThisMonthGraduateNum() + "人");
        // Read back by the call icon's listeners; a null phone leaves a null tag, which they
        // reject with the invalid-number toast or by copying nothing.
        viewHolderHelper.getImageView(R.id.img_call).setTag(model.getPhone());

        // The default round head is shown while loading and when the load fails; dontAnimate skips
        // the fade so a reused row switches image at once.
        Glide.with(mContext).load(model.getPhotoUrl()).placeholder(R.mipmap.default_round_head)
            .error(R.mipmap.default_round_head).dontAnimate().centerCrop().into(viewHolderHelper.getImageView(R.id.img_my_photo));
    }

}
