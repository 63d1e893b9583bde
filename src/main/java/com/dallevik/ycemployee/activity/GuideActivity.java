/*
 * Shows the first-launch guide with no title bar. Its enter button stores isShowGuide = true,
 * opens LoginActivity and finishes this screen.
 */
package com.dallevik.ycemployee.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.dallevik.utils.SharedPreferencesUtil;
import com.dallevik.ycemployee.R;

/**
 * 首次启动的功能引导页：进入后记下 isShowGuide，再去登录
 */
public class GuideActivity extends BaseActivity {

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
        setContentLayout(R.layout.activity_guide);
        // The guide uses the full screen, without the shared top navigation.
        setTopNavigationVisibility(View.GONE);

        findViewById(R.id.txt_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written before leaving, so it is already stored when LoginActivity
                // starts.
                SharedPreferencesUtil.getInstance().put("isShowGuide", true);
                startActivity(new Intent(GuideActivity.this, LoginActivity.class));
                // Finishing removes the guide from the back stack, so pressing back on the login
                // screen does not return here.
                finish();
            }
        });
    }
}
