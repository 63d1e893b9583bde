/*
 * Shows one coach's profile from a TeachingCoachEntity passed in the launching Intent under
 * "teachingCoachEntity", and offers calling or copying the phone number and opening two screens
 * for that coach. onCreate stores the entity, then initMenuView fills every view from it, and
 * every click handler later reads that same field. The running instance is published through the
 * static mInstance between onCreate and onDestroy. onResume and onPause pair the MobclickAgent
 * page start and end calls, and onResume reapplies the transparent status bar each time the screen
 * comes back.
 */
package com.dallevik.ycemployee.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.dallevik.uiview.utils.ToastUtil;
import com.dallevik.utils.AppStatusBarUtil;
import com.dallevik.utils.StringUtil;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.entity.TeachingCoachEntity;
import com.dallevik.ycemployee.utils.CallPhoneUtil;

import java.util.Calendar;

public class TeacherDetailActivity extends BaseActivity {

    private  LinearLayout linear_img_left = null;

    private TeachingCoachEntity teachingCoachEntity = null;


    /**
     * Assigned in onCreate and reset to null in onDestroy, so any reader has to allow for null.
     */
    public static TeacherDetailActivity mInstance = null;

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_detail);
        mInstance = this;

        // The extra must be present, because initMenuView and all its click handlers use
        // teachingCoachEntity without a null check.
        teachingCoachEntity = (TeachingCoachEntity)getIntent().getSerializableExtra("teachingCoachEntity");

        initMenuView();
    }



    @Override
    protected void onDestroy() {
        mInstance = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume rather than once in onCreate, so the transparent status bar is
        // applied again after returning from another screen.
        AppStatusBarUtil.setStatusBar(this, R.color.colorTransparent,true);

        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(this);
    }


    private void initMenuView() {
        linear_img_left = (LinearLayout) findViewById(R.id.linear_img_left);

        ImageView img_left = (ImageView) findViewById(R.id.img_left);

        linear_img_left.setVisibility(View.VISIBLE);
        img_left.setImageResource(R.mipmap.icon_back_white);
        linear_img_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        TextView txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText("教练详情");
        txt_title.setTextColor(getResources().getColor(R.color.colorWhite));

        RelativeLayout top_navigation = (RelativeLayout)findViewById(R.id.top_navigation);
        // The cast requires top_navigation's parent to be a LinearLayout; pushing the bar down by
        // the system status_bar_height keeps it below the transparent status bar instead of
        // underneath it.
        LinearLayout.LayoutParams  layoutParams= (LinearLayout.LayoutParams)top_navigation.getLayoutParams();
        layoutParams.setMargins(0,AppStatusBarUtil.getInternalDimensionSize(this, "status_bar_height"),0,0);
        top_navigation .setLayoutParams(layoutParams);
        top_navigation.setBackgroundColor(getResources().getColor(R.color.colorTransparent));

        ImageView imgMyPhoto= (ImageView)findViewById(R.id.img_my_photo);

        LinearLayout linear_top_menu1 = (LinearLayout)findViewById(R.id.linear_top_menu1);
        linear_top_menu1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(TeacherDetailActivity.this, SchoolTeacherActivity.class);
                // Both menu entries pass this coach's id as the "coachId" extra, so the target
                // screen gets the coach shown here.
                it.putExtra("coachId",teachingCoachEntity.getId());
                startActivity(it);
            }
        });

        LinearLayout linear_top_menu2 = (LinearLayout)findViewById(R.id.linear_top_menu2);
        linear_top_menu2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(TeacherDetailActivity.this, StudentOrderListActivity.class);
                it.putExtra("coachId",teachingCoachEntity.getId());
                startActivity(it);
            }
        });


        ImageView img_call = (ImageView)findViewById(R.id.img_call);
        img_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // StringUtil.isNull decides whether the number is usable; a number it rejects
                // shows a toast instead of reaching CallPhoneUtil.call.
                if(!StringUtil.isNull(teachingCoachEntity.getPhone())) {
                    CallPhoneUtil.call(TeacherDetailActivity.this, teachingCoachEntity.getPhone());
                } else {
                    ToastUtil.show(TeacherDetailActivity.this, "号码不合法，不能拨打电话");
                }
            }
        });
        img_call.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Copies only when the number passes StringUtil.isNull, but returns true either
                // way, so the long press is consumed and no click follows it.
                if(!StringUtil.isNull(teachingCoachEntity.getPhone())) {
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);//实例化剪贴板
                    //将数据copy到剪贴板中
                    cm.setText(teachingCoachEntity.getPhone());
                    ToastUtil.show(TeacherDetailActivity.this, "复制成功，可以在通讯录中粘贴");
                }
                return true;
            }
        });

        TextView txt_mobile = (TextView)findViewById(R.id.txt_mobile);
        txt_mobile.setText(teachingCoachEntity.getPhone());
        txt_mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!StringUtil.isNull(teachingCoachEntity.getPhone())) {
                    CallPhoneUtil.call(TeacherDetailActivity.this, teachingCoachEntity.getPhone());
                } else {
                    ToastUtil.show(TeacherDetailActivity.this, "号码不合法，不能拨打电话");
                }
            }
        });
        txt_mobile.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Unlike the icon's long press, this one copies whatever getPhone returns without
                // checking it first.
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);//实例化剪贴板
                //将数据copy到剪贴板中
                cm.setText(teachingCoachEntity.getPhone());
                ToastUtil.show(TeacherDetailActivity.this, "复制成功，可以在通讯录中粘贴");
                return true;
            }
        });




        TextView txt_name = (TextView)findViewById(R.id.txt_name);
        txt_name.setText(teachingCoachEntity.getName());

        // Teaching years are the current calendar year minus the start year; a start year of 0
        // counts as unknown and skips the subtraction.
        int dutyBeginYear = 0;
        if(teachingCoachEntity.getDutyBeginYear()  != 0) {
            java.util.Calendar calendar = Calendar.getInstance();

            dutyBeginYear = calendar.get(Calendar.YEAR) - teachingCoachEntity.getDutyBeginYear();
        }
        TextView txt_my_job = (TextView)findViewById(R.id.txt_my_job);
        // A result of 0 covers both an unknown start year and a start year equal to the current
        // year, and both show the unknown text; a start year six below the current year shows
        // "6年教龄".
        if(dutyBeginYear !=0) {
            txt_my_job.setText(dutyBeginYear + "年教龄");
        } else {
            txt_my_job.setText("教龄未知");
        }

        TextView txt_my_school = (TextView)findViewById(R.id.txt_my_school);
        txt_my_school.setText(teachingCoachEntity.getTrainingFieldName());


        TextView txt_car_model= (TextView)findViewById(R.id.txt_car_model);
        txt_car_model.setText(teachingCoachEntity.getTeachModelName());

    }



}
