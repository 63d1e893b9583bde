/*
 * Binds a person row with name, teaching stage, class, phone, coach names, an optional stage label
 * and a round head photo loaded with Glide. Whether the linear_teacher section shows depends on
 * the value of Contacts.mRule, read on each bind.
 */
package com.dallevik.ycemployee.adapter;

import android.app.Activity;
import android.view.View;

import cn.bingoogolapple.baseadapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.bumptech.glide.Glide;
import com.dallevik.utils.StringUtil;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.entity.TeacherStudentsEntity;
import com.dallevik.ycemployee.utils.Contacts;

public class SchoolTeacherAdapter extends BGAAdapterViewAdapter<TeacherStudentsEntity> {

    private Activity activity = null;

    public SchoolTeacherAdapter(Activity activity) {
        super(activity.getApplicationContext(), R.layout.fragment_school_teacher_listview);
        this.activity = activity;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper viewHolderHelper) {

    }

    @Override
    public void fillData(BGAViewHolderHelper viewHolderHelper, int position, TeacherStudentsEntity model) {
        // Only 1 and 2 change linear_teacher: 1 shows it and 2 hides it. Any other value leaves
        // whatever visibility the recycled view last had.
        if (Contacts.mRule == 1) {
            viewHolderHelper.getView(R.id.linear_teacher).setVisibility(View.VISIBLE);
        } else if (Contacts.mRule == 2) {
            viewHolderHelper.getView(R.id.linear_teacher).setVisibility(View.GONE);
        }

        viewHolderHelper.getTextView(R.id.txt_name).setText(model.getName());
        // A single trailing comma is dropped, so "A,B," shows as "A,B". getTeachingStage must not
        // be null here.
        if (model.getTeachingStage().endsWith(",")) {
            viewHolderHelper.getTextView(R.id.txt_study_stage).setText(model.getTeachingStage().substring(0, model.getTeachingStage().length() - 1));
        } else {
            viewHolderHelper.getTextView(R.id.txt_study_stage).setText(model.getTeachingStage());
        }
        // With a class name the text reads model(class), as in "X(Y)". Without one, only the car
        // model name shows.
        if (StringUtil.isNull(model.getClassName())) {
            viewHolderHelper.getTextView(R.id.txt_class).setText(model.getCarModelName());
        } else {
            viewHolderHelper.getTextView(R.id.txt_class).setText(model.getCarModelName() + "(" + model.getClassName() + ")");
        }
        viewHolderHelper.setText(R.id.txt_phone, model.getPhone());
        viewHolderHelper.getTextView(R.id.txt_teacher_name).setText(model.getTeachingCoachNames());
        // txt_car_num shows only when a stage name exists, as the car model name followed directly
        // by the stage name with no separator.
        if (StringUtil.isNull(model.getTeachingStageName())) {
            viewHolderHelper.getTextView(R.id.txt_car_num).setVisibility(View.GONE);
        } else {
            viewHolderHelper.getTextView(R.id.txt_car_num).setText(model.getCarModelName() + model.getTeachingStageName());
            viewHolderHelper.getTextView(R.id.txt_car_num).setVisibility(View.VISIBLE);
        }

        // mContext is the base adapter's context, not the stored Activity. The default head image
        // also shows when the photo URL fails to load.
        Glide.with(mContext) // （必须）
                .load(model.getPhotoUrl()) // 加载图片（必须）
                .placeholder(R.mipmap.default_round_head)  // 占位图
                .error(R.mipmap.default_round_head) // 出现异常加载（有这个图片就设置，就不是必须）
                .dontAnimate()  // 避免图片闪烁
                .centerCrop()
                .into(viewHolderHelper.getImageView(R.id.img_my_photo)); // （必须）
    }
}
