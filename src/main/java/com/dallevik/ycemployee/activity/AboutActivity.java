/*
 * Shows the static about screen from activity_about under a primary-colored title bar with a back
 * icon.
 */
package com.dallevik.ycemployee.activity;

import android.os.Bundle;
import android.view.View;

import com.dallevik.ycemployee.R;

/**
 * 关于: the app's name and version, as SetActivity shows them.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_about);
        setTitle("关于");
        setTopNavigationVisibility(View.VISIBLE, R.color.colorPrimary);
        setLeftImg(View.VISIBLE, R.mipmap.icon_back_white, null);
    }
}
