/*
 * Shows a pull-to-refresh, two-column grid of follow-up entries, a search box and a right-side
 * filter drawer. onCreate fills the grid with four blank entities, wires the search icons, and
 * calls initDrawerLayout, which also sets the drawerLayout field that the open and close helpers
 * use. Pull-down refresh and pull-up load-more both go to syncInfo, which posts a paged request
 * for the user's area. Each callback stops both refresh indicators and hides the loading view. The
 * drawer is locked closed, so it opens only through the filter text's click handler.
 */
package com.dallevik.ycemployee.activity;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.umeng.analytics.MobclickAgent;
import com.dallevik.okhttp.OkHttpClientManager;
import com.dallevik.okhttp.OkHttpUtils;
import com.dallevik.okhttp.Page;
import com.dallevik.uiview.datePicker.SingleDayPicker;
import com.dallevik.uiview.utils.ToastUtil;
import com.dallevik.utils.StringUtil;
import com.dallevik.ycemployee.MyApplication;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.adapter.MonitorSchoolAdapter;
import com.dallevik.ycemployee.entity.StudentFollowUpEntity;
import com.dallevik.ycemployee.entity.http.FollowUpResult;
import com.dallevik.ycemployee.http.HttpConstants;
import com.dallevik.ycemployee.utils.RefreshViewHolderUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 我的监控
 */
public class MonitorSchoolActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private RecyclerView mListView;
    private BGARefreshLayout mRefreshLayout;
    /**
     * List shown by the adapter; its current size is the start offset when more rows are loaded.
     */
    private List<StudentFollowUpEntity> mDatas = null;
    private MonitorSchoolAdapter mAdapter = null;
    private DrawerLayout drawerLayout = null;

    /**
     * Created on the first date tap and reused afterwards.
     */
    private SingleDayPicker datePicker;        //选择自定义时间时的日期

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking is paired with onPageEnd in onPause, using the same class-name key.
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

        setContentLayout(R.layout.activity_monitor_school);

        // Keeps the keyboard hidden when the screen opens, even though the search field is on it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        setTitle("我的监控");
        setTopNavigationVisibility(View.VISIBLE, R.color.colorPrimary);

        setLeftImg(View.VISIBLE, R.mipmap.icon_back_white, null);

        // Four blank entities give the grid four cells before any request runs.
        mDatas = new ArrayList<>();
        mDatas.add(new StudentFollowUpEntity());
        mDatas.add(new StudentFollowUpEntity());
        mDatas.add(new StudentFollowUpEntity());
        mDatas.add(new StudentFollowUpEntity());

        mListView = (RecyclerView) findViewById(R.id.recyclerView);
        mListView.setBackgroundColor(getResources().getColor(R.color.colorWhite));

        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        mRefreshLayout.setDelegate(this);
        RefreshViewHolderUtil.setRefreshHeader(this, 1, mRefreshLayout, R.mipmap.bga_refresh_stickiness, R.color.colorPrimaryText);

        // Two columns, so the four seeded entries fill two rows.
        mListView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        mAdapter = new MonitorSchoolAdapter(this, mDatas);
        mListView.setAdapter(mAdapter);

        final ImageView img_search_logo = (ImageView) findViewById(R.id.img_search_logo);
        final ImageView img_clean_search = (ImageView) findViewById(R.id.img_clean_search);
        final EditText edit_search = (EditText) findViewById(R.id.edit_search);
        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                String key = charSequence.toString();
                // Text that StringUtil.isNull accepts as present swaps the search logo for the
                // clear button; empty text swaps them back.
                if (!StringUtil.isNull(key)) {
                    img_search_logo.setVisibility(View.GONE);
                    img_clean_search.setVisibility(View.VISIBLE);
                } else {
                    img_search_logo.setVisibility(View.VISIBLE);
                    img_clean_search.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        img_clean_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires onTextChanged above, which restores the search logo.
                edit_search.setText("");
            }
        });

        TextView txt_filter = (TextView) findViewById(R.id.txt_filter);
        txt_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swipe gestures are locked out (see initDrawerLayout), so this tap opens the
                // drawer.
                openDrawer();
            }
        });

        // openDrawer and closeDrawer use drawerLayout without a null check, so they depend on this
        // call having assigned it.
        initDrawerLayout();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Stops any running load-more so only the refresh indicator is active, then fetches from
        // offset 0.
        mRefreshLayout.endLoadingMore();
        syncInfo(false);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        mRefreshLayout.endRefreshing();
        syncInfo(true);
        // Returning true lets the layout keep its load-more footer until endLoadingMore runs in a
        // request callback.
        return true;
    }

    /**
     * 同步数据
     *
     * @param isMore
     */
    private void syncInfo(boolean isMore) {

        showLoading();

        Page page = new Page();
        // Load-more starts where the list ends: with the four seeded entries, begin is 4 and up to
        // 30 rows are asked for; refresh always starts at 0.
        page.setBegin(isMore ? mDatas.size() : 0);
        page.setLength(30);

        // Request parameters come from the logged-in user's area id, so MyApplication.mUser must
        // already be set.
        List<OkHttpClientManager.Param> params = HttpConstants.getParam(MyApplication.mUser.getAdditionalProperties().getAreaId());
        OkHttpUtils.postAsync(MonitorSchoolActivity.this, HttpConstants.getServer_Url() + "/marketingStudent/getUserMarketingStudentFollowUpList", new OkHttpClientManager.ResultCallback<FollowUpResult>() {
            @Override
            public void onError(String response, Exception e) {
                // Both indicators are ended whichever gesture started the request.
                mRefreshLayout.endLoadingMore();
                mRefreshLayout.endRefreshing();

                hideLoading();

                // When HttpConstants.isLoginOtherDevice returns true, the method returns before
                // the failure toast.
                if (HttpConstants.isLoginOtherDevice(MonitorSchoolActivity.this, response)) {
                    return;
                }

                ToastUtil.show(MonitorSchoolActivity.this, "加载失败，请稍后重试");
            }

            @Override
            public void onResponse(FollowUpResult response) {
                // Same cleanup as onError: both indicators stop and loading is hidden.
                mRefreshLayout.endLoadingMore();
                mRefreshLayout.endRefreshing();

                hideLoading();
            }
        }, params, page);
    }

    public void openDrawer() {
        // Acts only on the END-side drawer and only when it is not already open.
        if (!drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.openDrawer(Gravity.END);
        }
    }

    public void closeDrawer() {
        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.closeDrawer(Gravity.END);
        }
    }

    public boolean isDrawerOpen() {
        // Unlike the two helpers above, this check returns false when the drawer has not been set
        // up yet.
        return null != drawerLayout ? drawerLayout.isDrawerOpen(Gravity.END) : false;
    }

    private void initDrawerLayout() {

        // Each type label checks its matching radio button, so the whole label works as a tap
        // target.
        final RadioButton radioButton01 = (RadioButton) findViewById(R.id.radioButton01);
        TextView txt_type_all = (TextView) findViewById(R.id.txt_type_all);
        txt_type_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                radioButton01.setChecked(true);
            }
        });

        TextView txt_type_online = (TextView) findViewById(R.id.txt_type_online);
        final RadioButton radioButton02 = (RadioButton) findViewById(R.id.radioButton02);
        txt_type_online.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                radioButton02.setChecked(true);
            }
        });

        TextView txt_type_offline = (TextView) findViewById(R.id.txt_type_offline);
        final RadioButton radioButton03 = (RadioButton) findViewById(R.id.radioButton03);
        txt_type_offline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                radioButton03.setChecked(true);
            }
        });

        TextView txt_type_vip = (TextView) findViewById(R.id.txt_type_vip);
        final RadioButton radioButton04 = (RadioButton) findViewById(R.id.radioButton04);
        txt_type_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                radioButton04.setChecked(true);
            }
        });

        // Declared final so the picker callback can write the chosen date into this view.
        final TextView txt_date = (TextView) findViewById(R.id.txt_date);
        txt_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSelectDate(txt_date);
            }
        });

        TextView txt_commit = (TextView) findViewById(R.id.txt_commit);
        txt_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm only closes the drawer; the chosen type and date stay in the views.
                closeDrawer();
            }
        });

        TextView txt_reset = (TextView) findViewById(R.id.txt_reset);
        txt_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset returns the type to the first radio button and clears the date text.
                radioButton01.setChecked(true);
                txt_date.setText("");
                ToastUtil.show(MonitorSchoolActivity.this, "已重置");
            }
        });

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Locked closed blocks swipe gestures; the programmatic open and close calls still work.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.setScrimColor(getResources().getColor(R.color.color2HalfTransparent));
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
    }

    private void showSelectDate(final TextView textView) {
        // The picker starts on today's date.
        Calendar nowCal = Calendar.getInstance();
        int year = nowCal.get(Calendar.YEAR);
        if (datePicker == null) {
            datePicker = new SingleDayPicker(this, 0);
        }
        // The listener is replaced on each call so the result goes to the TextView passed this
        // time.
        datePicker.setOnDateTimePickListener(new SingleDayPicker.OnYearMonthDayPickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String day) {
                // Joins the picker's year, month and day strings with hyphens, keeping them
                // exactly as the picker gives them.
                textView.setText(String.format("%s-%s-%s", year, month, day));
            }
        });
        // Calendar.MONTH counts from 0, so March reads 2 and is passed as 3.
        datePicker.setSelectedItem(year, nowCal.get(Calendar.MONTH) + 1, nowCal.get(Calendar.DAY_OF_MONTH));

        // Skips show when the picker is already visible, so a repeated tap does not open it twice.
        if (!datePicker.isShowing()) {
            datePicker.show();
        }
    }

}
