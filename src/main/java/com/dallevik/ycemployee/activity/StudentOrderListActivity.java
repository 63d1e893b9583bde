/*
 * Shows one coach's students' training bookings in a pull-to-refresh list that can be filtered by
 * a student-name keyword and an optional booking day. syncInfo is the single loader. It reads the
 * current searchKey and orderDate fields, posts them with paging, and its callback either replaces
 * or appends rows in both mDatas and the adapter, then updates a total-count line. Typing in the
 * header search box reloads at once. The right-hand drawer's day options only change orderDate, so
 * its confirm button has to trigger the reload. initDrawerLayout must run in onCreate before
 * openDrawer or closeDrawer is used, because it is what assigns drawerLayout.
 */
package com.dallevik.ycemployee.activity;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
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
import com.dallevik.ycemployee.adapter.StudentOrderListAdapter;
import com.dallevik.ycemployee.entity.TeachingTrainingOrderEntity;
import com.dallevik.ycemployee.entity.http.TeachingTrainingOrderResult;
import com.dallevik.ycemployee.http.HttpConstants;
import com.dallevik.ycemployee.utils.RefreshViewHolderUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 学员的培训预约(教练展示)
 */
public class StudentOrderListActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate{

    private BGARefreshLayout mRefreshLayout;
    private ListView mListView;
    /**
     * Holds the same rows as the adapter in the same order; its size is the start offset for
     * load-more, so both must change together.
     */
    private List<TeachingTrainingOrderEntity> mDatas=null;
    private StudentOrderListAdapter mAdapter=null;

    private TextView txt_search_dec=null;

    private String searchKey="";//筛选学员的关键字

    /**
     * Zero means no day filter; otherwise midnight of the chosen day as returned by
     * DateUtil.getTime, sent as a decimal string.
     */
    private long orderDate=0;

    /**
     * Created on the first date tap and reused afterwards.
     */
    private SingleDayPicker datePicker;

    /**
     * Stays null until initDrawerLayout assigns it; only isDrawerOpen checks for null before using
     * it.
     */
    private DrawerLayout drawerLayout=null;

    /**
     * 重写此函数，根据 Activity 所处状态，来调用 MobclickAgent.onPageStart() 和 MobclickAgent.onPageEnd() 函数,
     * 这两个函数来统计页面时长
     */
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
        setContentLayout(R.layout.activity_student_order_list);

        setTitle("培训预约");
        setTopNavigationVisibility(View.VISIBLE,R.color.colorPrimary);
        setLeftImg(View.VISIBLE,R.mipmap.icon_back_white,null);

        // The list exists before the adapter so it can be handed over as the initial, empty data.
        mDatas=new ArrayList<>();
        mListView=(ListView) findViewById(R.id.listView);
        // The search bar is a list header, so it scrolls with the rows; its child views are
        // therefore looked up through searchLayout.
        View searchLayout=View.inflate(this, R.layout.layout_search, null);
        mListView.addHeaderView(searchLayout);

        txt_search_dec=(TextView)findViewById(R.id.txt_search_dec);

        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);// 为BGARefreshLayout 设置代理
        mRefreshLayout.setDelegate(this);
        RefreshViewHolderUtil.setRefreshHeader(this,1,mRefreshLayout,R.mipmap.bga_refresh_stickiness,R.color.colorPrimaryText);

        mAdapter=new StudentOrderListAdapter(this);
        mAdapter.addNewData(mDatas);
        mListView.setAdapter(mAdapter);

        // First page, offset 0, using the empty keyword and no day filter.
        syncInfo(false);
        
        //查找关键字
        final ImageView img_search_logo= (ImageView) searchLayout.findViewById(R.id.img_search_logo);
        final ImageView img_clean_search= (ImageView) searchLayout.findViewById(R.id.img_clean_search);
        final EditText edit_search= (EditText) searchLayout.findViewById(R.id.edit_search);
        edit_search.setHint("输入学员姓名");
        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke stores the text and requests a fresh first page, so results
                // follow the typed name as it changes.
                searchKey = s.toString();
                // The search icon shows while the box is empty, and the clear icon shows
                // otherwise.
                if (!StringUtil.isNull(searchKey)) {
                    img_search_logo.setVisibility(View.GONE);
                    img_clean_search.setVisibility(View.VISIBLE);
                }else{
                    img_search_logo.setVisibility(View.VISIBLE);
                    img_clean_search.setVisibility(View.GONE);
                }
                syncInfo(false);
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        img_clean_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires onTextChanged, which resets searchKey and reloads, so no
                // explicit reload is needed here.
                edit_search.setText("");
            }
        });

        TextView txt_filter=(TextView) findViewById(R.id.txt_filter);
        txt_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDrawer();
            }
        });

        initDrawerLayout();

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Stops any running load-more indicator so that only the refresh indicator stays active
        // while the first page reloads.
        mRefreshLayout.endLoadingMore();
        syncInfo(false);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        mRefreshLayout.endRefreshing();
        syncInfo(true);
        // Returning true lets the load-more indicator keep running until the syncInfo callback
        // ends it.
        return true;
    }

    /**
     * isMore chooses between appending the next page and replacing the whole list with the first
     * page.
     */
    private void syncInfo(final boolean isMore){

        Page page = new Page();
        // For example, with 20 rows shown, load-more asks for begin 20 and length 10, while a
        // refresh always asks for begin 0.
        page.setBegin(isMore?mDatas.size():0);
        page.setLength(10);

        // The coach comes from the launching intent's "coachId" extra; searchText is sent even
        // when empty.
        List<OkHttpClientManager.Param> params = HttpConstants.getParam();
        params.add(new OkHttpClientManager.Param("coachId",getIntent().getStringExtra("coachId")));
        params.add(new OkHttpClientManager.Param("searchText", searchKey));
        // The day filter is left out entirely when orderDate is 0, which covers both the "all"
        // option and reset.
        if(orderDate != 0) {
            params.add(new OkHttpClientManager.Param("orderDate", "" + orderDate));
        }

        OkHttpUtils.postAsync(this, HttpConstants.getServer_Url() + "/coach/getTrainingOrderList", new OkHttpClientManager.ResultCallback<TeachingTrainingOrderResult>() {
            @Override
            public void onError(String resultJson, Exception e) {
                // On failure the shown rows stay as they were; only the indicators and the loading
                // view are cleared.
                ToastUtil.show(StudentOrderListActivity.this, e.getMessage());
                mRefreshLayout.endLoadingMore();
                mRefreshLayout.endRefreshing();
                hideLoading();
                if(HttpConstants.isLoginOtherDevice(StudentOrderListActivity.this, resultJson)){
                }
            }

            @Override
            public void onResponse(TeachingTrainingOrderResult response) {
                // Success needs a non-null response, code 200 and isSuccess; any other response
                // falls to the toasts below.
                if (response != null && response.getCode() == 200 && response.isSuccess()) {

                    if(response.getData() != null && response.getData().getDataList() != null) {
                        // An empty page on load-more means the end was reached. Otherwise the same
                        // rows go to the adapter and to mDatas, keeping the offset aligned.
                        if (isMore) {
                            if (response.getData().getDataList().size() == 0) {
                                ToastUtil.show(StudentOrderListActivity.this, "已经到底了");
                            } else {
                                mAdapter.addMoreData(response.getData().getDataList());
                                mDatas.addAll(response.getData().getDataList());
                            }
                        } else {
                            // A refresh replaces the contents of both the list and the adapter
                            // instead of adding to them.
                            mDatas.clear();
                            mDatas.addAll(response.getData().getDataList());
                            mAdapter.clear();
                            mAdapter.addNewData(response.getData().getDataList());
                        }
                    }else{
                        // A missing data object or missing list counts as the last page on
                        // load-more, and as an empty result on refresh.
                        if (isMore) {//最后一页
                            ToastUtil.show(StudentOrderListActivity.this, "已经到底了");
                        } else {
                            mDatas.clear();
                            mAdapter.clear();
                            ToastUtil.show(StudentOrderListActivity.this, "没有获取到数据");
                        }
                    }

                    // The count comes from getTotalRows, not from the number of loaded rows, and
                    // falls back to 0 when data is null; the number is shown in colour through
                    // Html.fromHtml.
                    if(response.getData() != null) {
                        txt_search_dec.setText(Html.fromHtml("共有 <font color='#55a4ef'>" + (response.getData().getTotalRows()) + "</font> 条培训预约"));
                    }else{
                        txt_search_dec.setText(Html.fromHtml("共有 <font color='#55a4ef'>" + ("0") + "</font> 条培训预约"));
                    }
                    txt_search_dec.setVisibility(View.VISIBLE);

                } else if(response == null) {
                    ToastUtil.show(StudentOrderListActivity.this, "获取失败,原因未知");
                } else {
                    ToastUtil.show(StudentOrderListActivity.this,response.getMessage());
                }
                // Every response branch ends both indicators and hides the loading view, including
                // the error-message branches.
                mRefreshLayout.endLoadingMore();
                mRefreshLayout.endRefreshing();
                hideLoading();
            }
        }, params, page);
    }

    public void openDrawer() {
        // Checking the state first makes repeated calls harmless, which the drawer listener below
        // depends on.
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
        if (drawerLayout != null) {
            return drawerLayout.isDrawerOpen(Gravity.END);
        }
        return false;
    }

    /**
     * Wires the filter drawer. Each preset row checks its own radio button, clears the custom date
     * text and sets orderDate. The date row opens a picker, and confirm and reset trigger the
     * reload.
     */
    private void initDrawerLayout() {
        final RadioButton radioButton01= (RadioButton) findViewById(R.id.radioButton01);
        final TextView txt_date = (TextView) findViewById(R.id.txt_date);
        TextView txt_type_all = (TextView) findViewById(R.id.txt_type_all);
        txt_type_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "all" row removes the day filter by setting orderDate to 0.
                txt_date.setText("");
                orderDate = 0;
                radioButton01.setChecked(true);
            }
        });

        final RadioButton radioButton02= (RadioButton) findViewById(R.id.radioButton02);
        TextView txt_type_online = (TextView) findViewById(R.id.txt_type_online);
        txt_type_online.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txt_date.setText("");

                // Today's date is formatted as year_month_day and split on the underscore; the
                // three parts go back into DateUtil.getTime with 0 hours, minutes and seconds,
                // which gives midnight.
                String[] curArray = DateUtil.getCurrentDate("yyyy_MM_dd").split("_");
                orderDate = DateUtil.getTime(Integer.valueOf(curArray[0]), Integer.valueOf(curArray[1]), Integer.valueOf(curArray[2]), 0, 0, 0);
                radioButton02.setChecked(true);
            }
        });

        final RadioButton radioButton03= (RadioButton) findViewById(R.id.radioButton03);
        TextView txt_type_offline = (TextView) findViewById(R.id.txt_type_offline);
        txt_type_offline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txt_date.setText("");

                // Same conversion for one day after now, giving midnight tomorrow.
                String[] curArray= DateUtil.formatDate("yyyy_MM_dd", DateUtil.getDateAfter(new Date(),1).getTime()).split("_");
                orderDate = DateUtil.getTime(Integer.valueOf(curArray[0]),Integer.valueOf(curArray[1]),Integer.valueOf(curArray[2]),0,0,0);
                radioButton03.setChecked(true);
            }
        });

        final RadioButton radioButton04= (RadioButton) findViewById(R.id.radioButton04);
        TextView txt_type_vip = (TextView) findViewById(R.id.txt_type_vip);
        txt_type_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txt_date.setText("");

                // Same conversion for two days after now.
                String[] curArray= DateUtil.formatDate("yyyy_MM_dd", DateUtil.getDateAfter(new Date(),2).getTime()).split("_");
                orderDate = DateUtil.getTime(Integer.valueOf(curArray[0]),Integer.valueOf(curArray[1]),Integer.valueOf(curArray[2]),0,0,0);
                radioButton04.setChecked(true);
            }
        });

        txt_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectDate(txt_date);
            }
        });

        TextView txt_commit = (TextView) findViewById(R.id.txt_commit);
        txt_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading view shown here is hidden by the syncInfo callback on both success
                // and error.
                showLoading();
                syncInfo(false);
                closeDrawer();
            }
        });

        TextView txt_reset = (TextView) findViewById(R.id.txt_reset);
        txt_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset checks radioButton01 and clears orderDate (all dates), then reloads at
                // once.
                radioButton01.setChecked(true);
                txt_date.setText("");
                orderDate = 0;

                syncInfo(false);
            }
        });

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Locking the drawer closed stops swipe gestures, so it opens only through txt_filter
        // calling openDrawer.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.setScrimColor(getResources().getColor(R.color.color2HalfTransparent));
        // These callbacks call closeDrawer or openDrawer in a state the drawer has already
        // reached, so the state checks inside them make the calls do nothing.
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

    /**
     * The picker is preset to today's date, with one added to the month because Calendar months
     * start at 0. The listener is replaced on every call so that it writes to the given view.
     */
    private void showSelectDate(final TextView textView) {
        Calendar nowCal = Calendar.getInstance();
        int year = nowCal.get(Calendar.YEAR);
        if (datePicker == null) {
            datePicker = new SingleDayPicker(this, 0);
        }
        datePicker.setOnDateTimePickListener(new SingleDayPicker.OnYearMonthDayPickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String day) {
                // Picking a specific day checks the "all" radio so that no preset day appears
                // selected, then stores that day's midnight; the list reloads only after confirm.
                RadioButton radioButton01 = (RadioButton) findViewById(R.id.radioButton01);
                radioButton01.setChecked(true);

                textView.setText(String.format("%s-%s-%s", year, month, day));
                orderDate = DateUtil.getTime(Integer.valueOf(year), Integer.valueOf(month), Integer.valueOf(day), 0, 0, 0);
            }
        });

        datePicker.setSelectedItem(year, nowCal.get(Calendar.MONTH) + 1, nowCal.get(Calendar.DATE));
        // Showing is skipped when the picker is already visible, so repeated taps don't stack
        // dialogs.
        if (!datePicker.isShowing()) {
            datePicker.show();
        }
    }
}
