/*
 * Shows a supervisor a paged, searchable list of teaching logs for one week and one school, and
 * lets them move between weeks, filter by log status, switch school and review a log. Each change
 * of week, search text, filter or pull gesture goes into syncInfo. syncInfo builds a ReqBean from
 * the shared fields status, mCurSchoolId, searchKey and the week bounds, posts it as JSON, and
 * then replaces or appends to mDatas and the adapter together. The filter drawer and school picker
 * are wired only when the filter button is tapped, and the school list comes from MyHttpRequest's
 * shared cache or from a fetch. Tapping a row stores it in teachingLogEntity and opens the detail
 * screen; onResume redraws the list when that entity has reached status 3, the value
 * reviewTeachingLog sets after a successful review.
 */
package com.dallevik.ycemployee.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.dallevik.okhttp.OkHttpClientManager;
import com.dallevik.okhttp.OkHttpUtils;
import com.dallevik.okhttp.Page;
import com.dallevik.uiview.utils.DateUtil;
import com.dallevik.uiview.utils.ToastUtil;
import com.dallevik.utils.SharedPreferencesUtil;
import com.dallevik.utils.StringUtil;
import com.dallevik.ycemployee.MyApplication;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.adapter.MultipleListViewAdapter;
import com.dallevik.ycemployee.adapter.TeachingLogForMasterAdapter;
import com.dallevik.ycemployee.entity.MultipleEntity;
import com.dallevik.ycemployee.entity.TeachingLogEntity;
import com.dallevik.ycemployee.entity.http.DataBooleanResult;
import com.dallevik.ycemployee.entity.http.TeachingLogResult;
import com.dallevik.ycemployee.fragment.SchoolMasterFragment;
import com.dallevik.ycemployee.http.HttpConstants;
import com.dallevik.ycemployee.http.MyHttpRequest;
import com.dallevik.ycemployee.utils.RefreshViewHolderUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 主管上报日志  页面
 */
public class TeachingLogForMasterActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Holds the live instance from onCreate until onDestroy clears it, so static access yields
     * null once the screen is gone.
     */
    public static TeachingLogForMasterActivity mInstance = null;
    private ListView mListView;
    private BGARefreshLayout mRefreshLayout;
    /**
     * Kept in step with the adapter: every load clears or appends both together. That keeps
     * mDatas.get(position - 2) matched to a visible row and makes mDatas.size() the offset for the
     * next page.
     */
    private List<TeachingLogEntity> mDatas = null;
    private TeachingLogForMasterAdapter mAdapter = null;
    private TextView txt_date = null;
    /**
     * Current search box text; syncInfo sends it, and its callbacks compare it with the text
     * captured when the request was made.
     */
    private String searchKey = "";
    private TextView txt_school_name = null;

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_teaching_log_for_master);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setTitle(getIntent().getStringExtra("title"));
        setTopNavigationVisibility(View.VISIBLE, R.color.colorPrimary);
        setLeftImg(View.VISIBLE, R.mipmap.icon_back_white, null);
        mInstance = this;
        txt_school_name = (TextView) findViewById(R.id.txt_school_name);
        // School id and name come from the preferences that switchSchool writes, falling back to
        // the logged-in user's own organisation when none was saved.
        mCurSchoolId = (String) SharedPreferencesUtil.getInstance().get("my_chosed_org_id", MyApplication.mUser.getUser().getOrgId());
        mCurSchoolName = (String) SharedPreferencesUtil.getInstance().get("my_chosed_org_name", MyApplication.mUser.getUser().getOrgName());
        txt_school_name.setText(mCurSchoolName);
        mDatas = new ArrayList<TeachingLogEntity>();
        //初始化
        mListView = (ListView) findViewById(R.id.listView);
        mListView.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setBackgroundColor(getResources().getColor(R.color.colorBackground));
        RefreshViewHolderUtil.setRefreshHeader(this, 1, mRefreshLayout, R.mipmap.bga_refresh_stickiness, R.color.colorPrimaryText);
        View header = View.inflate(this, R.layout.layout_search, null);
        // Two header views are added, the search bar and then the week switcher, which is why row
        // clicks subtract 2 from the position.
        mListView.addHeaderView(header);
        View layout_date_switch = View.inflate(this, R.layout.layout_date_switch, null);
        mListView.addHeaderView(layout_date_switch);
        Calendar.getInstance();
        txt_date = (TextView) layout_date_switch.findViewById(R.id.txt_date);
        // Week bounds are kept as epoch millis of the first and last day of the week containing
        // today; they go straight into beginDate and endDate of each request.
        mCurShowDateFirstDay = DateUtil.getFirstDayOfWeek(new Date().getTime());
        mCurShowDateLastDay = DateUtil.getLastDayOfWeek(new Date().getTime());
        txt_date.setText(DateUtil.getFirstDayOfWeek("yyyy年MM月dd日", mCurShowDateFirstDay) + "-" + DateUtil.getLastDayOfWeek("MM月dd日", mCurShowDateFirstDay));
        layout_date_switch.findViewById(R.id.img_arrow_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps back 7 days from the current first day and derives both bounds again from
                // that instant, so the range always covers one whole week instead of drifting. The
                // label update and a first-page reload follow.
                long lastWk = DateUtil.getDateAfter(new Date(mCurShowDateFirstDay), -7).getTime();
                mCurShowDateFirstDay = DateUtil.getFirstDayOfWeek(lastWk);
                mCurShowDateLastDay = DateUtil.getLastDayOfWeek(lastWk);
                txt_date.setText(DateUtil.getFirstDayOfWeek("yyyy年MM月dd日", mCurShowDateFirstDay) + "-" + DateUtil.getLastDayOfWeek("MM月dd日", mCurShowDateFirstDay));
                syncInfo(false);
            }
        });
        layout_date_switch.findViewById(R.id.img_arrow_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same as the left arrow, but 7 days forward.
                long nextWk = DateUtil.getDateAfter(new Date(mCurShowDateFirstDay), 7).getTime();
                mCurShowDateFirstDay = DateUtil.getFirstDayOfWeek(nextWk);
                mCurShowDateLastDay = DateUtil.getLastDayOfWeek(nextWk);
                txt_date.setText(DateUtil.getFirstDayOfWeek("yyyy年MM月dd日", mCurShowDateFirstDay) + "-" + DateUtil.getLastDayOfWeek("MM月dd日", mCurShowDateFirstDay));
                syncInfo(false);
            }
        });
        mAdapter = new TeachingLogForMasterAdapter(this);
        mListView.setAdapter(mAdapter);
        // Binds the still empty list before the first request, so the adapter and mDatas start out
        // equal.
        mAdapter.addNewData(mDatas);
        syncInfo(false);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // Positions 0 and 1 are the header views, so pos 2 maps to mDatas index 0.
                if (pos >= 2) {
                    // The chosen entity is kept in a public field rather than put in the intent;
                    // onResume reads its status when this screen is shown again.
                    teachingLogEntity = mDatas.get(pos - 2);
                    Intent it = new Intent(TeachingLogForMasterActivity.this, TeachingLogDetailForMasterActivity.class);
                    it.putExtra("title", "教学日志详情");
                    it.putExtra("time", txt_date.getText().toString());
                    it.putExtra("mCurShowDateFirstDay", mCurShowDateFirstDay);
                    it.putExtra("mCurShowDateLastDay", mCurShowDateLastDay);
                    startActivityForResult(it, 1000);
                }
            }
        });
        final ImageView img_search_logo = (ImageView) findViewById(R.id.img_search_logo);
        final ImageView img_clean_search = (ImageView) findViewById(R.id.img_clean_search);
        final EditText edit_search = (EditText) findViewById(R.id.edit_search);
        edit_search.setHint("输入教练姓名搜索");
        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                searchKey = charSequence.toString();
                // Every keystroke reloads the first page; replies to earlier keystrokes are
                // dropped in syncInfo because their captured key no longer matches.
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
                // Setting empty text fires onTextChanged, which already resets the icons and sends
                // a request; the following call sends a second request with the same empty key.
                edit_search.setText("");
                syncInfo(false);
            }
        });
        TextView txt_filter = (TextView) findViewById(R.id.txt_filter);
        txt_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drawer and school picker are wired on each tap before openDrawer, because
                // drawerLayout stays null until initDrawerLayout has run and openDrawer does not
                // check for null.
                initDrawerLayout();
                initSchoolDrawer();
                openDrawer();
            }
        });
    }

    @Override
    public void onResume() {
        //教学日志详情页面返回时的处理
        if (teachingLogEntity != null) {
            // Status 3 is what reviewTeachingLog sets after a successful review; the redraw shows
            // the new state of the row that was opened.
            if (teachingLogEntity.getStatus() == 3) {
                mAdapter.notifyDataSetChanged();
            }
        }
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        // Cleared so the static field does not keep referring to a destroyed screen.
        mInstance = null;
        super.onDestroy();
    }

    //下拉刷新
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-down stops any pending load-more indicator and reloads page one.
        mRefreshLayout.endLoadingMore();
        syncInfo(false);
    }

    //加载更多
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // Load-more stops the pull indicator and asks for the page that starts at the current item
        // count; the true return keeps the layout in its loading-more state until the callback
        // ends it.
        mRefreshLayout.endRefreshing();
        syncInfo(true);
        return true;
    }

    public void openDrawer() {
        // Opens only the end-side drawer, and only when it is closed.
        if (drawerLayout.isDrawerOpen(Gravity.END) == false) {
            drawerLayout.openDrawer(Gravity.END);
        }
    }

    public void closeDrawer() {
        if (drawerLayout.isDrawerOpen(Gravity.END) == true) {
            drawerLayout.closeDrawer(Gravity.END);
        }
    }

    public boolean isDrawerOpen() {
        // Unlike openDrawer and closeDrawer, this returns false instead of failing when the drawer
        // has not been wired yet.
        return drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.END);
    }

    private DrawerLayout drawerLayout = null;
    /**
     * Status filter for the request: 0 leaves statusList out, and the two state buttons set 2 or
     * 3.
     */
    private int status = 0;

    private void initDrawerLayout() {
        final TextView txt_log_state1 = (TextView) findViewById(R.id.txt_log_state1);
        final TextView txt_log_state2 = (TextView) findViewById(R.id.txt_log_state2);
        txt_log_state1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txt_log_state1.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                txt_log_state2.setBackgroundColor(getResources().getColor(R.color.colorRightMenuBtn));
                // Selecting one state highlights it and greys the other; nothing is requested
                // until the commit button is pressed.
                status = 2;
            }
        });
        txt_log_state2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txt_log_state2.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                txt_log_state1.setBackgroundColor(getResources().getColor(R.color.colorRightMenuBtn));
                status = 3;
            }
        });
        TextView txt_commit = (TextView) findViewById(R.id.txt_commit);
        txt_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Applies the chosen status, and any school picked in the picker, with a
                // first-page reload, then closes the drawer.
                syncInfo(false);
                closeDrawer();
            }
        });
        TextView txt_reset = (TextView) findViewById(R.id.txt_reset);
        txt_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset clears the status filter and reloads at once, leaving the drawer open; the
                // chosen school is kept.
                status = 0;
                txt_log_state1.setBackgroundColor(getResources().getColor(R.color.colorRightMenuBtn));
                txt_log_state2.setBackgroundColor(getResources().getColor(R.color.colorRightMenuBtn));
                syncInfo(false);
            }
        });
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Locked closed so the drawer can't be swiped open; openDrawer still opens it from code.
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

    public TeachingLogEntity teachingLogEntity = null;
    private List<MultipleEntity> mDataMultipleEntity = new ArrayList<MultipleEntity>();
    private MultipleListViewAdapter mMultipleListViewAdapter = null;
    private String mCurSchoolId = null;
    private String mCurSchoolName = "";
    private long mCurShowDateFirstDay = 0;
    private long mCurShowDateLastDay = 0;

    //同步信息
    private void syncInfo(final boolean isMore) {
        //发起网络请求
        ReqBean reqBean = new ReqBean();
        // Each optional filter is added as a one-element list only when it is set. Otherwise it
        // stays null, and Gson skips null fields by default, so the filter is left out of the
        // JSON.
        if (status != 0) {
            List<Integer> list = new ArrayList<>();
            list.add(status);
            reqBean.setStatusList(list);
        }
        // The organisation id goes in as the single entry of orgIdList; when StringUtil.isNull
        // reports it empty, no school filter is sent.
        if (!StringUtil.isNull(mCurSchoolId)) {
            List<String> list = new ArrayList<>();
            list.add(mCurSchoolId);
            reqBean.setOrgIdList(list);
        }

        Page page = new Page();
        // Offset is 0 for a reload and the current item count for more. For example, after a first
        // page of 20 and one more page of 20, the next request starts at 40 with length 20.
        page.setBegin(isMore ? mDatas.size() : 0);
        page.setLength(20);
        reqBean.setPage(page);

        reqBean.setBeginDate(mCurShowDateFirstDay);
        reqBean.setEndDate(mCurShowDateLastDay);

        //设置查询信息
        reqBean.setSearchText(searchKey);
        // Captures the search text for this request so the callbacks can tell whether the user has
        // typed since.
        final String reqSearchKey = searchKey;
        OkHttpUtils.postAsync(this, HttpConstants.getServer_Url() + "/employee/getPrincipalTeachingLogList", new OkHttpClientManager.ResultCallback<TeachingLogResult>() {
            @Override
            public void onError(String response, Exception e) {
                // Indicators are stopped before the stale check, so they don't keep spinning when
                // a reply is dropped.
                mRefreshLayout.endLoadingMore();
                mRefreshLayout.endRefreshing();
                // Only the search text is compared; the week, status and school are not part of
                // this check.
                if (!reqSearchKey.equals(searchKey)) {
                    return;
                }
                // A failed current request empties the list instead of keeping old rows, then
                // shows the error message.
                mDatas.clear();
                mAdapter.clear();
                ToastUtil.show(TeachingLogForMasterActivity.this, "获取失败," + e.getMessage());
                if (HttpConstants.isLoginOtherDevice(TeachingLogForMasterActivity.this, response)) {
                }
            }

            @Override
            public void onResponse(TeachingLogResult response) {
                mRefreshLayout.endLoadingMore();
                mRefreshLayout.endRefreshing();
                if (!reqSearchKey.equals(searchKey)) {
                    return;
                }
                // Success needs a non-null reply, code 200 and the success flag, all three
                // together.
                if (response != null && response.getCode() == 200 && response.isSuccess()) {
                    // Load-more appends the new rows to both lists; a null data or data list
                    // leaves them as they were.
                    if (isMore == true) {
                        if (response.getData() != null) {
                            if (response.getData().getDataList() != null) {
                                mDatas.addAll(response.getData().getDataList());
                                mAdapter.addMoreData(response.getData().getDataList());
                            }
                        }
                    } else {
                        if (response.getData() != null) {
                            if (response.getData().getDataList() != null) {
                                // A reload replaces the contents, but only when the reply carries
                                // a list; with a null list the earlier rows stay on screen.
                                mDatas.clear();
                                mAdapter.clear();
                                mDatas.addAll(response.getData().getDataList());
                                mAdapter.addNewData(mDatas);
                            }
                        }
                    }
                } else {
                    // Any other reply empties the list; a toast appears only when the reply itself
                    // is null.
                    mDatas.clear();
                    mAdapter.clear();
                    if (response == null) {
                        ToastUtil.show(TeachingLogForMasterActivity.this, "获取失败,原因未知");
                    }
                }
            }
        }, new Gson().toJson(reqBean));
    }

    //初始化学校Drawer
    private void initSchoolDrawer() {
        RelativeLayout relative_choose_school = (RelativeLayout) findViewById(R.id.relative_choose_school);
        final ListView listViewSchool = (ListView) findViewById(R.id.listViewSchool);
        final LinearLayout linear_other = (LinearLayout) findViewById(R.id.linear_other);
        relative_choose_school.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The header toggles between the school list and the rest of the drawer. The first
                // time, with no adapter yet, it goes through switchSchool to load and show the
                // list.
                if (listViewSchool.getVisibility() == View.VISIBLE) {
                    linear_other.setVisibility(View.VISIBLE);
                    listViewSchool.setVisibility(View.GONE);
                } else {
                    if (mMultipleListViewAdapter != null) {
                        linear_other.setVisibility(View.GONE);
                        listViewSchool.setVisibility(View.VISIBLE);
                    } else {
                        switchSchool();
                    }
                }
            }
        });
        // Updates the header text, since the name may have changed during an earlier visit to the
        // picker.
        txt_school_name.setText(mCurSchoolName);
    }

    //切换学校
    private void switchSchool() {
        // With no schools loaded yet, syncMySchool(true) fetches them and calls back here once the
        // list is non-empty.
        if (mDataMultipleEntity.size() == 0) {
            syncMySchool(true);
        } else {
            final ListView listViewSchool = (ListView) findViewById(R.id.listViewSchool);
            final LinearLayout linear_other = (LinearLayout) findViewById(R.id.linear_other);
            //初始化点击子项
            listViewSchool.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The school list has no header, so the click index maps straight to
                    // mDataMultipleEntity.
                    mCurSchoolId = mDataMultipleEntity.get(i).getId();
                    mCurSchoolName = mDataMultipleEntity.get(i).getName();
                    // Saved under the same keys that onCreate reads, so the choice survives a
                    // restart of this screen.
                    SharedPreferencesUtil.getInstance().put("my_chosed_org_id", mCurSchoolId);
                    SharedPreferencesUtil.getInstance().put("my_chosed_org_name", mCurSchoolName);
                    txt_school_name.setText(mCurSchoolName);
                    // Clears every flag before setting the chosen one, so only one school stays
                    // selected.
                    for (int j = 0; j < mDataMultipleEntity.size(); j++) {
                        mDataMultipleEntity.get(j).setSelected(false);
                    }
                    mDataMultipleEntity.get(i).setSelected(true);
                    mMultipleListViewAdapter.notifyDataSetChanged();
                    linear_other.setVisibility(View.VISIBLE);
                    listViewSchool.setVisibility(View.GONE);
                    // Tells SchoolMasterFragment to refresh when it exists. The log list here is
                    // not reloaded until the next syncInfo, such as from the commit button.
                    if (SchoolMasterFragment.mInstance != null) {
                        SchoolMasterFragment.mInstance.isRefresh = true;
                    }
                }
            });
            //适配器
            mMultipleListViewAdapter = new MultipleListViewAdapter(this);
            mMultipleListViewAdapter.addNewData(mDataMultipleEntity);
            listViewSchool.setAdapter(mMultipleListViewAdapter);
            linear_other.setVisibility(View.GONE);
            listViewSchool.setVisibility(View.VISIBLE);
        }

    }

    //获取我的学校
    private void syncMySchool(final boolean isAutoShow) {
        // Runs only while the local list is empty, so repeated calls do not add duplicate entries.
        if (mDataMultipleEntity.size() == 0) {
            // Uses the shared MyHttpRequest.mDataSchool when it already holds schools, and fetches
            // it otherwise.
            if (MyHttpRequest.mDataSchool.size() == 0) {
                MyHttpRequest.getDataOrgList(TeachingLogForMasterActivity.this, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // what == 1 is taken as a completed fetch. Any other message leaves the
                        // list empty, so a later tap tries again.
                        if (msg.what == 1) {
                            mDataMultipleEntity.clear();
                            mDataMultipleEntity.addAll(MyHttpRequest.mDataSchool);
                            for (int i = 0; i < mDataMultipleEntity.size(); i++) {
                                // Marks the school whose id equals the current one; mCurSchoolId
                                // is the receiver of equals, so it must not be null here.
                                if (mCurSchoolId.equals(mDataMultipleEntity.get(i).getId())) {
                                    mDataMultipleEntity.get(i).setSelected(true);
                                }
                            }
                            // The size check keeps an empty result from going back into
                            // switchSchool, which would call syncMySchool and fetch again.
                            if (isAutoShow == true && mDataMultipleEntity.size() > 0) {
                                switchSchool();
                            }
                        }
                        super.handleMessage(msg);
                    }
                });
            } else {
                // In this branch the list is filled from the shared copy, the current school is
                // marked, and the picker opens at once when asked.
                mDataMultipleEntity.addAll(MyHttpRequest.mDataSchool);
                for (int i = 0; i < mDataMultipleEntity.size(); i++) {
                    mDataMultipleEntity.get(i).setSelected(mCurSchoolId.equals(mDataMultipleEntity.get(i).getId()));
                }
                if (isAutoShow == true && mDataMultipleEntity.size() > 0) {
                    switchSchool();
                }
            }
        }
    }

    /**
     * Sends the log id as a form parameter along with the common parameters from
     * HttpConstants.getParam, and shows a loading dialog until either callback hides it.
     */
    public void reviewTeachingLog(final TeachingLogEntity teachingLogEntity) {
        showLoading("提交审核...");
        List<OkHttpClientManager.Param> params = HttpConstants.getParam();
        params.add(new OkHttpClientManager.Param("id", teachingLogEntity.getId()));
        OkHttpUtils.postAsync(this, HttpConstants.getServer_Url() + "/employee/reviewTeachingLog", new OkHttpClientManager.ResultCallback<DataBooleanResult>() {
            @Override
            public void onError(String response, Exception e) {
                hideLoading();
                ToastUtil.show(TeachingLogForMasterActivity.this, "审核失败," + e.getMessage());
                //判断是否在其他设备上登录
                if (HttpConstants.isLoginOtherDevice(TeachingLogForMasterActivity.this, response)) {
                }
            }

            @Override
            public void onResponse(DataBooleanResult response) {
                hideLoading();
                if (response != null && response.getCode() == 200 && response.isSuccess() == true) {
                    ToastUtil.show(TeachingLogForMasterActivity.this, "审核已提交");
                    // Status 3 is set on the passed object in place and the adapter is redrawn;
                    // onResume uses the same value to redraw after the detail screen.
                    teachingLogEntity.setStatus(3);
                    mAdapter.notifyDataSetChanged();
                } else {
                    // A null reply gets a generic message; otherwise the server's message is
                    // shown.
                    if (response == null) {
                        ToastUtil.show(TeachingLogForMasterActivity.this, "审核失败,原因未知");
                    } else {
                        ToastUtil.show(TeachingLogForMasterActivity.this, "审核失败," + response.getMessage());
                    }
                }
            }
        }, params, null);
    }

    /**
     * Request body for the log list, turned into JSON by Gson in syncInfo, so the field names are
     * the JSON keys. The lists stay null unless a filter is set.
     */
    private class ReqBean {
        private List<Integer> statusList = null;
        private List<String> orgIdList = null;
        private Page page = null;
        /**
         * Epoch millis of the first and last day of the week on show.
         */
        private long beginDate = 0;
        private long endDate = 0;
        private String searchText = null;

        public String getSearchText() {
            return searchText;
        }

        public void setSearchText(String searchText) {
            this.searchText = searchText;
        }

        public List<Integer> getStatusList() {
            return statusList;
        }

        public void setStatusList(List<Integer> statusList) {
            this.statusList = statusList;
        }

        public List<String> getOrgIdList() {
            return orgIdList;
        }

        public void setOrgIdList(List<String> orgIdList) {
            this.orgIdList = orgIdList;
        }

        public Page getPage() {
            return page;
        }

        public void setPage(Page page) {
            this.page = page;
        }

        public long getBeginDate() {
            return beginDate;
        }

        public void setBeginDate(long beginDate) {
            this.beginDate = beginDate;
        }

        public long getEndDate() {
            return endDate;
        }

        public void setEndDate(long endDate) {
            this.endDate = endDate;
        }
    }
}
