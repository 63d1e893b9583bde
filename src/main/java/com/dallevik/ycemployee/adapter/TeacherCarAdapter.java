/*
 * Fills each row of a training-car list with plate number, subject, car model, a device marker, an
 * online badge and a photo. The third field's label and value depend on the user's role: coach
 * name for role 1 or for users with teaching supervision, branch school name for role 2. The
 * supervision flag is read once in the constructor, so a later change is not picked up by an
 * existing adapter.
 */
package com.dallevik.ycemployee.adapter;

import android.app.Activity;
import android.view.View;

import cn.bingoogolapple.baseadapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.dallevik.uiview.utils.GlideUtil;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.entity.TeachingCoachCarEntity;
import com.dallevik.ycemployee.utils.Contacts;

public class TeacherCarAdapter extends BGAAdapterViewAdapter<TeachingCoachCarEntity> {
    private Activity activity = null;
    private boolean isHasTeachingSupervision = false;

    public TeacherCarAdapter(Activity activity) {
        // The base adapter gets the application context, and the base field mContext later serves
        // as the Glide context; the Activity itself is stored separately.
        super(activity.getApplicationContext(),
                R.layout.activity_teacher_car_listview_item);
        this.activity = activity;
        isHasTeachingSupervision = Contacts.isHasTeachingSupervision();
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper viewHolderHelper) {

    }

    @Override
    public void fillData(BGAViewHolderHelper viewHolderHelper, int position,
                         TeachingCoachCarEntity model) {
        // For any other role value without supervision, neither branch runs, and the label and
        // value keep whatever the layout or the recycled row last held.
        if (Contacts.mRule == 1 || isHasTeachingSupervision) {
            viewHolderHelper.getTextView(R.id.textView03_desc).setText("教练：");
            // A car with no usage record shows an empty coach name.
            if (model.getCarUsing() != null) {
                viewHolderHelper.getTextView(R.id.textView03).setText(model.getCarUsing().getCoachName());
            }else{
                viewHolderHelper.getTextView(R.id.textView03).setText("");
            }
        } else if (Contacts.mRule == 2) {
            viewHolderHelper.getTextView(R.id.textView03_desc).setText("所属分校：");
            viewHolderHelper.getTextView(R.id.textView03).setText(model.getTrainingFieldName());
        }
        viewHolderHelper.setText(R.id.txt_car_num, model.getPlateNumber());
        viewHolderHelper.setText(R.id.txt_subject_name, model.getSubjectName());
        viewHolderHelper.setText(R.id.txt_class, model.getCarModelName());
        // The device marker shows only when useDevice equals 1.
        if (model.getUseDevice() == 1) {
            viewHolderHelper.setVisibility(R.id.img_attach, View.VISIBLE);
        } else {
            viewHolderHelper.setVisibility(R.id.img_attach, View.GONE);
        }
        // Online status 1 gives green "online" text with a green border; any other value gives
        // gray "offline". Text, color and background are all set in both branches, so a recycled
        // row never keeps its old badge.
        if (model.getOnline() == 1) {
            viewHolderHelper.setText(R.id.txt_online, "在线");
            viewHolderHelper.setTextColorRes(R.id.txt_online, R.color.colorGreen);
            viewHolderHelper.setBackgroundRes(R.id.txt_online, R.drawable.border_textview_green);
        } else {
            viewHolderHelper.setText(R.id.txt_online, "离线");
            viewHolderHelper.setTextColorRes(R.id.txt_online, R.color.colorBlackNext);
            viewHolderHelper.setBackgroundRes(R.id.txt_online, R.drawable.border_textview_gray);
        }
        // A placeholder photo resource is passed along with the URL on every bind.
        GlideUtil.Glide(mContext, viewHolderHelper.getImageView(R.id.img), model.getPhotoUrl(), R.mipmap.icon_empty_photo);
    }
}
