/*
 * Shows a title bar whose text comes from the launching Intent, above a two-tab pager of
 * ExamListFragment pages; each page is told its tab index through a Bundle. onCreate stores the
 * Intent's teacherStudentsEntity and subjectCode in public fields, sets the static mInstance, and
 * then calls initMenuView. initMenuView wires the back button, builds the fragments, and binds the
 * ViewPager and TabLayout. Each tab shows a custom TextView that is bold in the primary text color
 * when selected and plain black otherwise; setCurrentTab reapplies that styling. onResume and
 * onPause pair Umeng page-start/page-end and session calls.
 */
package com.dallevik.ycemployee.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.dallevik.uiview.tablayout.MyFragmentPagerAdapter;
import com.dallevik.utils.AppStatusBarUtil;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.entity.TeacherStudentsEntity;
import com.dallevik.ycemployee.fragment.ExamListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 考试信息
 */
public class ExamListActivity extends BaseActivity {
    /**
     * Holds the live activity from onCreate until onDestroy sets it back to null, so anything that
     * reads it must handle null.
     */
    public static ExamListActivity mInstance = null;
    private ViewPager viewPager = null;
    private TabLayout tabLayout = null;
    private Fragment[] mFragmentArrays = null;
    private LinearLayout linear_img_left = null;
    private List<String> mTabTitles = null;
    //辅导老师、学生对象
    public TeacherStudentsEntity teacherStudentsEntity = null;
    /**
     * Defaults to 1, and onCreate also falls back to 1 when the Intent carries no subjectCode
     * extra.
     */
    public int subjectCode = 1;

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_list);

        mInstance = this;

        // Null when the starter put no such extra; a Serializable of another type would throw
        // ClassCastException here.
        teacherStudentsEntity = (TeacherStudentsEntity) getIntent().getSerializableExtra("teacherStudentsEntity");
        subjectCode = getIntent().getIntExtra("subjectCode", 1);
        initMenuView();
    }

    /**
     * Valid only after onCreate has run initMenuView; before that viewPager is still null.
     */
    public int getCurrentPosition() {
        return viewPager.getCurrentItem();
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy so the static field never points at a destroyed activity.
        mInstance = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        AppStatusBarUtil.setStatusBar(this, R.color.colorPrimary, false);//设置沉浸式

        MobclickAgent.onPageStart(this.getClass().getName());
        MobclickAgent.onResume(this);
    }

    private void initMenuView() {
        linear_img_left = (LinearLayout) findViewById(R.id.linear_img_left);
        ImageView img_left = (ImageView) findViewById(R.id.img_left);
        linear_img_left.setVisibility(View.VISIBLE);
        img_left.setImageResource(R.mipmap.icon_back_white);
        linear_img_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText(getIntent().getStringExtra("title"));
        txt_title.setTextColor(getResources().getColor(R.color.colorWhite));

        viewPager = (ViewPager) findViewById(R.id.tab_viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        mTabTitles = new ArrayList<>();
        mTabTitles.add("考试信息");
        mTabTitles.add("约考信息");

        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);//可滚动tab
        // The array length follows the title list (2 entries), but the slots are filled by hand
        // below, so a new title also needs a fragment assigned here.
        mFragmentArrays = new Fragment[mTabTitles.size()];
        // Each fragment gets its own Bundle, and its "index" value equals the fragment's tab
        // position (0 or 1).
        Bundle bundle = new Bundle();
        bundle.putInt("index", 0);
        mFragmentArrays[0] = ExamListFragment.newInstance(bundle);
        Bundle bundle1 = new Bundle();
        bundle1.putInt("index", 1);
        mFragmentArrays[1] = ExamListFragment.newInstance(bundle1);

        PagerAdapter pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), mTabTitles, mFragmentArrays);
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager creates the tabs from the adapter, so getTabCount is read only after
        // this call and returns 2.
        tabLayout.setupWithViewPager(viewPager);

        //设置Tab
        int count = tabLayout.getTabCount();
        for (int i = 0; i < count; i++) {
            TextView textView = (TextView) View.inflate(getApplicationContext(), R.layout.textview, null);
            textView.setText(mTabTitles.get(i));
            // Right after setup the selected tab is the pager's current item, normally position 0,
            // so that tab starts bold in the primary text color.
            if (tabLayout.getSelectedTabPosition() == i) {
                textView.setTextColor(getResources().getColor(R.color.colorPrimaryText));
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                textView.setTextColor(getResources().getColor(R.color.colorBlack)
                );
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            textView.setBackgroundColor(getResources().getColor(R.color.colorTransparent));
            tabLayout.getTabAt(i).setCustomView(textView);
        }
    }

    /**
     * Restyles the existing custom tab views to match the current selection. No listener is added
     * in this class, so the styling changes only when this method is called after the selection
     * changes.
     */
    public void setCurrentTab() {
        // 设置TAB
        int count = tabLayout.getTabCount();
        for (int i = 0; i < count; i++) {
            View tab = tabLayout.getTabAt(i).getCustomView();
            // Tabs that have no custom view are skipped rather than given a new one.
            if (tab != null) {
                TextView textView = (TextView) tab;
                textView.setText(mTabTitles.get(i));
                textView.setBackgroundColor(getResources().getColor(R.color.colorTransparent));
                if (tabLayout.getSelectedTabPosition() == i) {
                    textView.setTextColor(getResources().getColor(R.color.colorPrimaryText));
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    textView.setTextColor(getResources().getColor(R.color.colorBlack)
                    );
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
                textView.setBackgroundColor(getResources().getColor(R.color.colorTransparent));
            }
        }
    }
}
