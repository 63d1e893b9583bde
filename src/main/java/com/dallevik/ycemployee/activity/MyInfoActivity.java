/*
 * Shows a profile with photo, code, name, ID card and phone. When the intent carries a serialized
 * PlatformEmployeeEntity, that employee is shown, the title comes from the intent, and only the
 * last five ID-card characters appear. Otherwise the fields come from the logged-in user in
 * MyApplication.mUser, and Contacts.mRule decides whether the teaching-coach record or the
 * platform-employee record supplies the code, ID card and phone.
 */
package com.dallevik.ycemployee.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.dallevik.uiview.ImageView.RoundImageView;
import com.dallevik.uiview.utils.GlideUtil;
import com.dallevik.utils.StringUtil;
import com.dallevik.ycemployee.MyApplication;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.entity.PlatformEmployeeEntity;
import com.dallevik.ycemployee.utils.Contacts;

/**
 * <p>
 * Description: 我的资料
 */
public class MyInfoActivity extends BaseActivity {

    private PlatformEmployeeEntity platformEmployeeEntity = null;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_my_info);

        setTitle("个人资料");
        setTopNavigationVisibility(View.VISIBLE, R.color.colorPrimary);
        setLeftImg(View.VISIBLE, R.mipmap.icon_back_white, null);

        // The title from the intent is used only when the entity extra is present.
        if (null != getIntent() && null != getIntent().getSerializableExtra("platformEmployeeEntity")) {
            setTitle(getIntent().getStringExtra("title"));
            platformEmployeeEntity = (PlatformEmployeeEntity) getIntent().getSerializableExtra("platformEmployeeEntity");
        }

        RoundImageView img_my_photo = (RoundImageView) findViewById(R.id.img_my_photo);
        TextView text1 = (TextView) findViewById(R.id.text1);
        TextView text2 = (TextView) findViewById(R.id.text2);
        TextView text3 = (TextView) findViewById(R.id.text3);
        TextView text4 = (TextView) findViewById(R.id.text4);
        if (null != platformEmployeeEntity) {
            GlideUtil.Glide(MyInfoActivity.this, img_my_photo, platformEmployeeEntity.getPhotoUrl(), R.mipmap.default_round_head);
            text1.setText(platformEmployeeEntity.getCode());
            text2.setText(platformEmployeeEntity.getName());
            if (!StringUtil.isNull(platformEmployeeEntity.getIdentityCard())) {
                // Shows only the tail of the number: with 18 characters, substring starts at index
                // 13 and keeps 5. This assumes at least five characters.
                text3.setText(platformEmployeeEntity.getIdentityCard().substring(platformEmployeeEntity.getIdentityCard().length() - 5));
            } else {
                text3.setText("");
            }

            text4.setText(platformEmployeeEntity.getPhone());
        } else {
            // The fallback path needs mUser and its getUser result to be non-null.
            GlideUtil.Glide(MyInfoActivity.this, img_my_photo, MyApplication.mUser.getUser().getPhotoUrl(), R.mipmap.default_round_head);
            text2.setText(MyApplication.mUser.getUser().getName());

            // When Contacts.mRule equals 2 the fields come from the teaching-coach record, and any
            // other value uses the platform employee. The ID card here is shown in full.
            if (Contacts.mRule == 2) {
                // If the chosen record is null, code, ID card and phone keep their layout
                // defaults.
                if (null != MyApplication.mUser.getTeachingCoachEntity()) {
                    text1.setText(MyApplication.mUser.getTeachingCoachEntity().getEmployeeCode());
                    text3.setText(MyApplication.mUser.getTeachingCoachEntity().getIdCard());
                    text4.setText(MyApplication.mUser.getTeachingCoachEntity().getPhone());
                }
            } else {
                if (null != MyApplication.mUser.getPlatformEmployeeDTO()) {
                    text1.setText(MyApplication.mUser.getPlatformEmployeeDTO().getCode());
                    text3.setText(MyApplication.mUser.getPlatformEmployeeDTO().getIdentityCard());
                    text4.setText(MyApplication.mUser.getPlatformEmployeeDTO().getPhone());
                }
            }
        }
    }
}
