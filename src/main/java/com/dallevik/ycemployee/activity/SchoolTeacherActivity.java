/*
 * Shows the trainee list fragment for one coach, with a right-side filter drawer whose choices are
 * passed to that fragment. onCreate lays out the screen, adds the fragment with the coachId from
 * the launching intent, then sets up the drawer and its filter panel. The panel keeps the chosen
 * type and two enrolment-date timestamps in fields. Commit passes them to the fragment and closes
 * the drawer; reset zeroes them and passes them on at once. A public static field holds the live
 * instance.
 */
package com.dallevik.ycemployee.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.dallevik.uiview.datePicker.SingleDayPicker;
import com.dallevik.uiview.utils.DateUtil;
import com.dallevik.uiview.utils.ToastUtil;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.fragment.SchoolTeacherFragment;

import java.util.Calendar;

/**
 * 带教学员列表
 */
public class SchoolTeacherActivity extends BaseActivity {

    /**
     * Points at the most recently created instance. Being public and static, it can be read
     * without a reference to the activity.
     */
    public static SchoolTeacherActivity mInstance = null;
    /**
     * Either the fragment restored by the FragmentManager or a new one added in initFragment. The
     * commit and reset buttons call into it.
     */
    private SchoolTeacherFragment schoolTeacherFragment = null;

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
    public void onDestroy() {
        // The identity check stops an older instance that is destroyed after a newer one was
        // created, as during recreation, from clearing the newer instance's reference.
        if (mInstance == this) {
            mInstance = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static reference is set here and cleared in onDestroy.
        setContentLayout(R.layout.activity_school_teacher);
        setTitle("带教学员");
        setTopNavigationVisibility(View.VISIBLE, R.color.colorPrimary);
        setLeftImg(View.VISIBLE, R.mipmap.icon_back_white, null);

        mInstance = this;

        initFragment();
        initDrawerLayout();
    }

    private void initFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // After recreation the FragmentManager has already restored the fragment into the
        // container, so reusing it avoids adding a second copy.
        schoolTeacherFragment = (SchoolTeacherFragment) fm.findFragmentById(R.id.fragmentView);
        if (schoolTeacherFragment != null) {
            return;
        }
        FragmentTransaction tx = fm.beginTransaction();// 开启一个事务
        Bundle bundle = new Bundle();
        // Tells the fragment it runs inside this activity and which coach to list. coachId is null
        // if the launching intent carries no such extra.
        bundle.putBoolean("isInsideSchoolTeacherActivity",true);
        bundle.putString("coachId", getIntent().getStringExtra("coachId"));
        schoolTeacherFragment = SchoolTeacherFragment.newInstance(bundle);
        tx.add(R.id.fragmentView, schoolTeacherFragment);
        tx.show(schoolTeacherFragment);
        tx.commit();
    }

    /**
     * Opens the END-side drawer only if it is not already open. The lock mode set in
     * initDrawerLayout blocks swiping, not this programmatic call.
     */
    public void openDrawer() {
        if (!drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.openDrawer(Gravity.END);
        }
    }

    public void closeDrawer() {
        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.closeDrawer(Gravity.END);
        }
    }

    /**
     * Returns false rather than failing when called before initDrawerLayout has looked up the
     * drawer.
     */
    public boolean isDrawerOpen() {
        if (drawerLayout != null) {
            return drawerLayout.isDrawerOpen(Gravity.END);
        }
        return false;
    }

    //侧滑菜单
    private DrawerLayout drawerLayout = null;

    private void initDrawerLayout() {
        //侧滑布局
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Locked closed, the drawer cannot be swiped open by the user and opens only through
        // openDrawer.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.setScrimColor(getResources().getColor(R.color.color2HalfTransparent));
        // These callbacks re-call closeDrawer and openDrawer. Those check the current state first,
        // so they do nothing when the state already matches.
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerClosed(View drawerView) {
                closeDrawer();
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                openDrawer();
                super.onDrawerOpened(drawerView);
            }
        });

        initSchoolTeacherRightView();
    }

    /**
     * Enrolment bounds as values from DateUtil.getTime. They are 0 until a date is picked and
     * again after reset.
     */
    private long enrollStartDate = 0L;//入学开始时间
    private long enrollEndDate = 0L;//入学结束时间
    /**
     * Filter type: 0 from the all row, 1 online, 2 offline, 3 vip, as set by the label listeners
     * below.
     */
    private int type = 0;

    private void initSchoolTeacherRightView() {
        final RadioButton radioButton01 = (RadioButton) findViewById(R.id.radioButton01);
        TextView txt_type_all = (TextView) findViewById(R.id.txt_type_all);
        // Tapping a label sets the type and checks the matching radio button, so the visible
        // choice and the field stay in step.
        txt_type_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 0;
                radioButton01.setChecked(true);
            }
        });

        TextView txt_type_online = (TextView) findViewById(R.id.txt_type_online);
        final RadioButton radioButton02 = (RadioButton) findViewById(R.id.radioButton02);
        txt_type_online.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 1;
                radioButton02.setChecked(true);
            }
        });

        TextView txt_type_offline = (TextView) findViewById(R.id.txt_type_offline);
        final RadioButton radioButton03 = (RadioButton) findViewById(R.id.radioButton03);
        txt_type_offline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 2;
                radioButton03.setChecked(true);
            }
        });

        TextView txt_type_vip = (TextView) findViewById(R.id.txt_type_vip);
        final RadioButton radioButton04 = (RadioButton) findViewById(R.id.radioButton04);
        txt_type_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 3;
                radioButton04.setChecked(true);
            }
        });

        final TextView txt_date_begin = (TextView) findViewById(R.id.txt_date_begin);
        txt_date_begin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectDate(txt_date_begin, true);
            }
        });

        final TextView txt_date_end = (TextView) findViewById(R.id.txt_date_end);
        txt_date_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectDate(txt_date_end, false);
            }
        });

        TextView txt_commit = (TextView) findViewById(R.id.txt_commit);
        // Applies the drawer's current type and dates to the list and closes the drawer. Apart
        // from reset, nothing reaches the fragment until this is tapped.
        txt_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                schoolTeacherFragment.setFilterValues(type, enrollStartDate, enrollEndDate);
                closeDrawer();
            }
        });

        TextView txt_reset = (TextView) findViewById(R.id.txt_reset);
        txt_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset returns every control and field to its default and pushes the defaults to
                // the list immediately, without closing the drawer.
                radioButton01.setChecked(true);

                txt_date_begin.setText("");
                txt_date_end.setText("");

                type = 0;
                enrollStartDate = 0L;
                enrollEndDate = 0L;
                schoolTeacherFragment.setFilterValues(type, enrollStartDate, enrollEndDate);
                ToastUtil.show(SchoolTeacherActivity.this, "已重置");
            }
        });
    }

    /**
     * Created on first use and reused for every later date pick.
     */
    private SingleDayPicker datePicker;

    /**
     * Shows the shared picker preset to today. The picked date is written to the given label and
     * to the start or end field, chosen by isBeginDate.
     */
    private void showSelectDate(final TextView textView, final boolean isBeginDate) {
        Calendar nowCal = Calendar.getInstance();
        int nowYear = nowCal.get(Calendar.YEAR);

        if (datePicker == null) {
            datePicker = new SingleDayPicker(this, 0);
        }
        // The listener is replaced on each call, so the picker reports to the label tapped last,
        // not the one it was first created for.
        datePicker.setOnDateTimePickListener(new SingleDayPicker.OnYearMonthDayPickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String day) {
                textView.setText(String.format("%s-%s-%s", year, month, day));
                if (isBeginDate) {
                    // Hour, minute and second are passed as zero, so only the chosen day varies
                    // the stored value.
                    enrollStartDate = DateUtil.getTime(Integer.valueOf(year), Integer.valueOf(month), Integer.valueOf(day), 0, 0, 0);
                } else {
                    enrollEndDate = DateUtil.getTime(Integer.valueOf(year), Integer.valueOf(month), Integer.valueOf(day), 0, 0, 0);
                }

            }
        });
        // Calendar.MONTH is zero-based, hence the +1: in March it returns 2, and the picker
        // receives 3. The preset is today on every call, not the last picked date.
        datePicker.setSelectedItem(nowYear, nowCal.get(Calendar.MONTH) + 1, nowCal.get(Calendar.DATE));
        // Avoids calling show on a picker that is already on screen.
        if (!datePicker.isShowing()) {
            datePicker.show();
        }
    }

}
