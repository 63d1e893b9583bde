/*
 * Lists class and fee options with a title, a price, a campus and a promotion marker, and opens
 * AddEnrollActivity prefilled from the tapped row. The constructor's type decides whether the
 * campus and promotion views are shown. fillData stores each row's ClassExpenseEntity on the text4
 * view's tag. The click listener is attached once per holder and reads that tag back to fill the
 * intent extras, together with the current area.
 */
package com.dallevik.ycemployee.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.bingoogolapple.baseadapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.dallevik.utils.SharedPreferencesUtil;
import com.dallevik.utils.StringUtil;
import com.dallevik.ycemployee.MyApplication;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.activity.AddEnrollActivity;
import com.dallevik.ycemployee.entity.ClassExpenseEntity;

public class ClassTypeAdapter extends BGAAdapterViewAdapter<ClassExpenseEntity> {
    /**
     * A value of 2 hides the campus text and the promotion icon; any other value shows the campus.
     */
    private int type = 0;
    private Activity activity = null;
    public ClassTypeAdapter(Activity activity,int type) {
        // The application context is used to inflate rows, while the Activity is kept to start the
        // next screen from.
        super(activity.getApplicationContext(), R.layout.fragment_class_type_listview_item);
        this.type = type;
        this.activity = activity;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper viewHolderHelper) {
        viewHolderHelper.getTextView(R.id.text4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(activity,AddEnrollActivity.class);
                it.putExtra("isAttachInfo",true);

                // The current area comes from the SharedPreferences keys "curArea" and
                // "curAreaId", falling back to the logged-in user's area. MyApplication.mUser and
                // its additional properties must therefore be non-null, and the stored values must
                // be Strings for the casts to succeed.
                String curArea = (String) SharedPreferencesUtil.getInstance().get("curArea", MyApplication.mUser.getAdditionalProperties().getAreaName());
                String curAreaId = (String) SharedPreferencesUtil.getInstance().get("curAreaId", MyApplication.mUser.getAdditionalProperties().getAreaId());
                it.putExtra("areaId",curAreaId);
                it.putExtra("areaName",curArea);

                // Reads the tag that fillData set for the row this view currently shows.
                ClassExpenseEntity classExpenseEntity = (ClassExpenseEntity)v.getTag();

                it.putExtra("schoolId",classExpenseEntity.getCampusId());
                it.putExtra("schoolName",classExpenseEntity.getCampusName());

                //班型
                it.putExtra("classId",classExpenseEntity.getClassId());
                it.putExtra("className",classExpenseEntity.getClassName());

                //车型
                it.putExtra("carModelId",classExpenseEntity.getCarModelId());
                it.putExtra("carModelName",classExpenseEntity.getCarModelName());

                // The activity is started from the Activity, not from the application context, so
                // no new-task flag is needed.
                activity.startActivity(it);
            }
        });
    }

    @Override
    public void fillData(BGAViewHolderHelper viewHolderHelper, int position, ClassExpenseEntity model) {
        String className = model.getClassName();
        String carModelName = model.getCarModelName();
        // Title rules: when both names are empty the row shows "未知", and when only one is present
        // that one is shown. When both are present, class "Standard" with car model "C1" gives
        // "Standard(C1)".
        if(StringUtil.isNull(className)&&StringUtil.isNull(carModelName)){
            viewHolderHelper.setText(R.id.text1,"未知");
        }else if(StringUtil.isNull(className)){
            viewHolderHelper.setText(R.id.text1,carModelName);
        }else if(StringUtil.isNull(carModelName)){
            viewHolderHelper.setText(R.id.text1,className);
        }else
            viewHolderHelper.setText(R.id.text1,className+"("+carModelName+")");
        // The amount is shown after the yen sign and a space through string concatenation.
        viewHolderHelper.setText(R.id.text3,"¥ " + model.getAmount());
        if(type==2){
            viewHolderHelper.setVisibility(R.id.text2,View.GONE);
            viewHolderHelper.setVisibility(R.id.img_promotional,View.GONE);
        }else{
            viewHolderHelper.setText(R.id.text2,model.getCampusName());
            viewHolderHelper.setVisibility(R.id.text2,View.VISIBLE);
            // The promotion icon shows only for a non-null, non-empty promotion list. Both
            // branches set visibility because recycled rows carry over the last state.
            if(model.getPromotionList()!=null && model.getPromotionList().size()>0){
                viewHolderHelper.setVisibility(R.id.img_promotional,View.VISIBLE);
            }else{
                viewHolderHelper.setVisibility(R.id.img_promotional,View.GONE);
            }
        }
        // Refreshed on every bind so that the click listener sees this row's model after
        // recycling.
        viewHolderHelper.getTextView(R.id.text4).setTag(model);
    }
}
