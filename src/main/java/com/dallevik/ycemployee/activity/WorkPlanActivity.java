/*
 * Shows a paged, searchable list of work plans fetched from the server, with a right-hand drawer
 * that filters by a begin and end date. Typing in the search header, pull-to-refresh, the drawer's
 * confirm and reset buttons and the first load in onCreate all call syncInfo(false), which
 * replaces the list; load-more calls syncInfo(true), which appends to it. searchKey,
 * enrollStartDate and enrollEndDate are shared state that syncInfo reads on each request, so
 * changing them does not reload the list by itself. initDrawerLayout must run before openDrawer or
 * closeDrawer, because both dereference drawerLayout without a null check.
 */
package com.dallevik.ycemployee.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.umeng.analytics.MobclickAgent;
import com.dallevik.okhttp.OkHttpClientManager;
import com.dallevik.okhttp.OkHttpUtils;
import com.dallevik.okhttp.Page;
import com.dallevik.uiview.datePicker.SingleDayPicker;
import com.dallevik.uiview.utils.DateUtil;
import com.dallevik.uiview.utils.ToastUtil;
import com.dallevik.utils.StringUtil;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.adapter.WorkPlanAdapter;
import com.dallevik.ycemployee.entity.WorkPlanEntity;
import com.dallevik.ycemployee.entity.http.WorkPlanResult;
import com.dallevik.ycemployee.http.HttpConstants;
import com.dallevik.ycemployee.utils.RefreshViewHolderUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 计划列表
 *
 */
public class WorkPlanActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * Kept in step with the adapter: syncInfo clears or appends both at the same points. Its size
     * is the offset for the next page, and item clicks index into it.
     */
    private List<WorkPlanEntity> mDatas = null;
    private ListView mListView;
    private WorkPlanAdapter mAdapter = null;
    private BGARefreshLayout mRefreshLayout;
    private SingleDayPicker datePicker;
    /**
     * Sent as searchText on every request. It starts empty, so the first load is unfiltered.
     */
    private String searchKey = "";
    /**
     * 选择起始时间
     */
    private long enrollStartDate = 0;
    /**
     * 选择的截至时间
     */
    private long enrollEndDate = 0;

    /**
     * Stays null until the filter button is first tapped; initDrawerLayout uses that null to
     * detect its first run.
     */
    private DrawerLayout drawerLayout = null;

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page session, closed by the matching onPageEnd and onPause calls in onPause.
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
        setContentLayout(R.layout.activity_work_plan);
        // Keeps the keyboard hidden on entry even though the list header holds an EditText.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        setTitle(getIntent().getStringExtra("title"));
        setTopNavigationVisibility(View.VISIBLE, R.color.colorPrimary);
        setLeftImg(View.VISIBLE, R.mipmap.icon_back_white, null);

        // Must exist before syncInfo runs below, because the load-more offset and the click
        // handler both read it.
        mDatas = new ArrayList<>();
        mListView = (ListView) findViewById(R.id.listView);
        mListView.setBackgroundColor(getResources().getColor(R.color.colorWhite));

        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        mRefreshLayout.setDelegate(this);
        RefreshViewHolderUtil.setRefreshHeader(this, 1, mRefreshLayout, R.mipmap.bga_refresh_stickiness, R.color.colorPrimaryText);

        //初始化adapter
        mAdapter = new WorkPlanAdapter(this);
        mListView.setAdapter(mAdapter);
        //同步信息列表
        syncInfo(false);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // position 0 is the search header
                if (pos < 1) {
                    return;
                }
                Intent it = new Intent(WorkPlanActivity.this, WorkPlanDetailActivity.class);
                // The entity travels as an extra, and WorkPlanDetailActivity reads it back with
                // getSerializableExtra under the same key.
                it.putExtra("workPlanEntity", mDatas.get(pos - 1));
                startActivity(it);
            }
        });

        /**
         * 搜索框布局
         */
        View header = View.inflate(this, R.layout.layout_search, null);
        mListView.addHeaderView(header);
        final ImageView img_search_logo = (ImageView) header.findViewById(R.id.img_search_logo);
        final ImageView img_clean_search = (ImageView) header.findViewById(R.id.img_clean_search);
        final EditText edit_search = (EditText) header.findViewById(R.id.edit_search);
        edit_search.setHint("输入计划名称搜索");

        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each text change immediately sends a fresh first-page request with the new key.
                // Typing five characters sends five requests.
                searchKey = charSequence.toString();
                if (!StringUtil.isNull(searchKey)) {
                    img_search_logo.setVisibility(View.GONE);
                    img_clean_search.setVisibility(View.VISIBLE);
                } else {
                    img_search_logo.setVisibility(View.VISIBLE);
                    img_clean_search.setVisibility(View.GONE);
                }
                syncInfo(false);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        img_clean_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires onTextChanged, which swaps the icons back and reloads
                // the unfiltered list.
                edit_search.setText("");
            }
        });

        /**
         * 选择时间段
         */
        TextView txt_filter = (TextView) findViewById(R.id.txt_filter);
        txt_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs on every tap, so the button listeners are re-bound each time. The drawer
                // listener is guarded by firstInit so it is added only once.
                initDrawerLayout();
                initDate();
                openDrawer();
            }
        });

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Ends any load-more in progress so that only one indicator is active while the list is
        // replaced.
        mRefreshLayout.endLoadingMore();
        syncInfo(false);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        mRefreshLayout.endRefreshing();
        syncInfo(true);
        // Returning true keeps the load-more footer showing until syncInfo's callback calls
        // endLoadingMore.
        return true;
    }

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

    public boolean isDrawerOpen() {
        // Unlike openDrawer and closeDrawer, this is safe to call before initDrawerLayout has set
        // the field.
        return drawerLayout != null ? drawerLayout.isDrawerOpen(Gravity.END) : false;
    }

    private void initDrawerLayout() {
        //TextView 确定,重置的点击监听
        TextView txt_commit = (TextView) findViewById(R.id.txt_commit);
        txt_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Applies the dates the picker has already stored in the fields. Picking dates
                // alone sends nothing until confirm or another reload.
                syncInfo(false);
                closeDrawer();
            }
        });

        TextView txt_reset = (TextView) findViewById(R.id.txt_reset);
        txt_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Zero means no bound. syncInfo then omits beginTime and endTime entirely.
                enrollStartDate = 0;
                enrollEndDate = 0;
                ((TextView) findViewById(R.id.txt_date_begin)).setText("");
                ((TextView) findViewById(R.id.txt_date_end)).setText("");
                syncInfo(false);
            }
        });

        final boolean firstInit = drawerLayout == null;
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Locked closed, so the user cannot swipe the drawer open. The openDrawer call still opens
        // it from code, because the lock only affects gestures.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.setScrimColor(this.getResources().getColor(R.color.color2HalfTransparent));
        // Adding a listener on every filter tap would stack duplicate listeners, so it is added
        // only on the first setup.
        if (firstInit) drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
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

    private void initDate() {

        final TextView txt_date_begin = (TextView) findViewById(R.id.txt_date_begin);
        txt_date_begin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSelectDate(txt_date_begin, true);
            }
        });

        final TextView txt_date_end = (TextView) findViewById(R.id.txt_date_end);
        txt_date_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSelectDate(txt_date_end, false);
            }
        });

    }

    /**
     * The picker is created once and reused. Its callback is replaced on each call, so a pick
     * writes to whichever field and label were tapped last.
     */
    private void showSelectDate(final TextView textView, final boolean isBeginDate) {
        Calendar nowCal = Calendar.getInstance();
        int year = nowCal.get(Calendar.YEAR);
        if (datePicker == null) {
            datePicker = new SingleDayPicker(this, 0);
        }
        datePicker.setOnDateTimePickListener(new SingleDayPicker.OnYearMonthDayPickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String day) {
                textView.setText(String.format("%s-%s-%s", year, month, day));
                if (isBeginDate) {
                    // Stored at 00:00:00 of the chosen day; the end date is stored at 23:59:59,
                    // the end of that day.
                    enrollStartDate = DateUtil.getTime(Integer.valueOf(year), Integer.valueOf(month), Integer.valueOf(day), 0, 0, 0);
                } else {
                    // The end bound is stored as the last second of the day. Picking the same day
                    // for both gives a range that covers that whole day.
                    enrollEndDate = DateUtil.getTime(Integer.valueOf(year), Integer.valueOf(month), Integer.valueOf(day), 23, 59, 59);
                }

            }
        });
        // Preselects today. Calendar.MONTH is zero-based, so January (0) becomes 1 to match the
        // picker's 1-based month.
        datePicker.setSelectedItem(year, nowCal.get(Calendar.MONTH) + 1, nowCal.get(Calendar.DATE));
        if (!datePicker.isShowing()) {
            datePicker.show();
        }
    }

    private void syncInfo(final boolean isMore) {

        Page page = new Page();
        // The offset is the count already loaded. With 20 items shown, load-more requests
        // begin=20, length=20, while a refresh always starts at 0.
        page.setBegin(isMore ? mDatas.size() : 0);
        page.setLength(20);

        List<OkHttpClientManager.Param> params = HttpConstants.getParam();
        // searchText is always sent, as an empty string when there is no key.
        params.add(new OkHttpClientManager.Param("searchText", searchKey));

        // Zero marks an unset bound, so only the dates actually chosen are sent.
        if (enrollStartDate != 0) {
            params.add(new OkHttpClientManager.Param("beginTime", "" + enrollStartDate));
        }
        if (enrollEndDate != 0) {
            params.add(new OkHttpClientManager.Param("endTime", "" + enrollEndDate));
        }

        OkHttpUtils.postAsync(this, HttpConstants.getServer_Url() + "/employee/getWorkPlanList",
                new OkHttpClientManager.ResultCallback<WorkPlanResult>() {
                    @Override
                    public void onError(String response, Exception e) {
                        ToastUtil.show(WorkPlanActivity.this, "获取失败," + response);
                        // Both indicators are stopped, because the caller might have started
                        // either one.
                        mRefreshLayout.endLoadingMore();
                        mRefreshLayout.endRefreshing();
                        if (HttpConstants.isLoginOtherDevice(WorkPlanActivity.this, response)) {
                            return;
                        }

                    }

                    @Override
                    public void onResponse(WorkPlanResult response) {
                        if (null != response && response.getCode() == 200 && response.isSuccess()) {
                            if (null != response.getData() && response.getData().getDataList() != null) {
                                if (isMore) {
                                    // An empty page during load-more means no further items, so
                                    // the current list is left as it is.
                                    if (response.getData().getDataList().size() == 0) {
                                        ToastUtil.show(WorkPlanActivity.this, "已经到底了");
                                    } else {
                                        mDatas.addAll(response.getData().getDataList());
                                        mAdapter.addMoreData(response.getData().getDataList());
                                    }
                                } else {
                                    // A refresh replaces both mDatas and the adapter so that click
                                    // positions stay aligned with the rows shown.
                                    mDatas.clear();
                                    mDatas.addAll(response.getData().getDataList());
                                    mAdapter.clear();
                                    mAdapter.addNewData(response.getData().getDataList());
                                }
                            } else {
                                if (isMore) {
                                    ToastUtil.show(WorkPlanActivity.this, "已经到底了");
                                } else {
                                    // A first-page response without a data list empties the screen
                                    // rather than leaving stale results.
                                    mDatas.clear();
                                    mAdapter.clear();
                                    ToastUtil.show(WorkPlanActivity.this, "没有获取到数据");
                                }
                            }

                        } else if (null == response) {
                            ToastUtil.show(WorkPlanActivity.this, "获取失败,原因未知");
                        } else if (response.getCode() == 200 && !response.isSuccess()) {
                            // A response whose code is not 200 matches none of these branches and
                            // shows no message; the indicators are still stopped below.
                            ToastUtil.show(WorkPlanActivity.this, "没有获取到数据");
                        }
                        // Runs after every branch, so a refresh or load-more always ends once a
                        // response arrives.
                        mRefreshLayout.endLoadingMore();
                        mRefreshLayout.endRefreshing();

                    }
                }, params, page);
    }
}
