/*
 * Shows a month calendar with a list below it of the teaching logs for the chosen day, and marks
 * the days of the visible month that still lack a required log. Two requests feed the screen:
 * syncInfo() reloads the day's list, and syncInfo(year, month) reloads the calendar marks. Both
 * read the same shared state: the selected date, the visible year and month, the search text, the
 * status filter and the chosen school id. Calendar callbacks, the search field, the filter drawer
 * and results from the detail screen change that state, and then call one or both loaders. The
 * static mInstance and the public confirmTeachingLog, mDatas and isRefresh let other code reach
 * the running screen.
 */
package com.dallevik.ycemployee.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

import com.google.gson.Gson;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.umeng.analytics.MobclickAgent;
import com.dallevik.okhttp.OkHttpClientManager;
import com.dallevik.okhttp.OkHttpUtils;
import com.dallevik.uiview.utils.DateUtil;
import com.dallevik.uiview.utils.ToastUtil;
import com.dallevik.utils.SharedPreferencesUtil;
import com.dallevik.utils.StringUtil;
import com.dallevik.ycemployee.MyApplication;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.adapter.BaseRecyclerViewAdapter;
import com.dallevik.ycemployee.adapter.MultipleListViewAdapter;
import com.dallevik.ycemployee.adapter.TeachingLogAdapter;
import com.dallevik.ycemployee.entity.CalendarRemindEntity;
import com.dallevik.ycemployee.entity.MultipleEntity;
import com.dallevik.ycemployee.entity.TeachingLogEntity;
import com.dallevik.ycemployee.entity.http.CalendarRemindResult;
import com.dallevik.ycemployee.entity.http.DataBooleanResult;
import com.dallevik.ycemployee.entity.http.TeachingLogResult;
import com.dallevik.ycemployee.fragment.SchoolMasterFragment;
import com.dallevik.ycemployee.http.HttpConstants;
import com.dallevik.ycemployee.http.MyHttpRequest;
import com.dallevik.ycemployee.utils.Contacts;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The calendar listeners on this class drive the state: a date selection sets the day for the log
 * list, and a month change sets the month for the calendar marks.
 */
public class TeachingLogActivity extends BaseActivity implements
        CalendarView.OnDateSelectedListener, CalendarView.OnDateLongClickListener, CalendarView.OnMonthChangeListener {

    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no instance of this screen
     * is alive.
     */
    public static TeachingLogActivity mInstance = null;

    private CalendarView mCalendarView;
    private TextView txt_date, txt_current_day;
    private RecyclerView mListView = null;
    /**
     * The adapter is built on this exact list, so every reload clears and refills it in place
     * instead of assigning a new list.
     */
    public List<TeachingLogEntity> mDatas = null;
    private TeachingLogAdapter mAdapter = null;
    /**
     * Sent as searchText with every log request; it is updated on each keystroke.
     */
    private String searchKey = "";
    /**
     * Counts log-list requests so that late replies can be dropped. For example, typing "ab"
     * quickly sends request 1 and then request 2; if request 1 answers last, its captured value 1
     * no longer equals 2 and its reply is ignored.
     */
    private int mLogRequestSeq = 0;
    private TextView txt_school_name = null;
    /**
     * Epoch milliseconds holding the selected day plus the current time of day. Both the log
     * request and the future-date check on the create button use it.
     */
    private long mCurSelDate = 0;//当前选中日期

    /**
     * When another component sets this, the next onResume reloads the log list once and then
     * clears the flag.
     */
    public boolean isRefresh = false;

    /**
     * The month currently shown by the calendar. onMonthChange compares against it to skip repeat
     * requests, and the reminder request reads it as its parameters.
     */
    private int mCurSelectYear = 0;
    private int mCurSelectMonth = 0;

    /**
     * School choices for the filter drawer. The list is filled lazily from
     * MyHttpRequest.mDataSchool by syncMySchool.
     */
    private List<MultipleEntity> mDataMultipleEntity = new ArrayList<>();
    private MultipleListViewAdapter mMultipleListViewAdapter = null;

    /**
     * Starts from the stored preference, which falls back to the user's own org. When
     * StringUtil.isNull holds for it, the requests carry no orgIdList.
     */
    private String mCurSchoolId = null;
    private String mCurSchoolName = "";
    /**
     * 0 means no status filter. The drawer's three buttons set it to 1, 2 or 3, and it is then
     * sent as a one-element statusList.
     */
    private int status = 0; //状态

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_teaching_log);
        // Keeps the soft keyboard hidden on entry even though the search field is on screen.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setTitle(getIntent().getStringExtra("title"));
        setTopNavigationVisibility(0, R.color.colorPrimary);
        setLeftImg(0, R.mipmap.icon_back_white, null);


        // The create button is added only when Contacts.isHasDirectorOfStudyRole() returns false.
        if (!Contacts.isHasDirectorOfStudyRole()) {
            setRightText(0, "新建", R.color.colorWhite, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mCurSelDate carries the clock time from the moment of selection, so today is
                    // always at or before now and passes this check, while any later day is
                    // refused.
                    if (mCurSelDate > new Date().getTime()) {
                        ToastUtil.show(TeachingLogActivity.this, "未来的时间还未到，不能增加日志");
                    } else {
                        Intent it = new Intent(TeachingLogActivity.this,TeachingLogDetailActivity.class);
                        it.putExtra("title","新建教学日志");
                        it.putExtra("isAdd", true);
                        it.putExtra("curSelDate", mCurSelDate);
                        // Request code 1000 matches the case in onActivityResult that reloads both
                        // the marks and the list.
                        TeachingLogActivity.this.startActivityForResult(it, 1000);
                    }
                }
            });
        }

        mInstance = this;
        txt_school_name = (TextView) findViewById(R.id.txt_school_name);
        mCurSchoolId = (String) SharedPreferencesUtil.getInstance().get("my_chosed_org_id", MyApplication.mUser.getUser().getOrgId());
        mCurSchoolName = (String) SharedPreferencesUtil.getInstance().get("my_chosed_org_name", MyApplication.mUser.getUser().getOrgName());
        txt_school_name.setText(mCurSchoolName);

        mDatas = new ArrayList<>();
        mListView = (RecyclerView) this.findViewById(R.id.recyclerView);
        mListView.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        mListView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mAdapter = new TeachingLogAdapter(this, mDatas);
        mListView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // Only entries with workType 1 open the detail screen; any other type just shows
                // its type name in a toast.
                if (mDatas.get(position).getWorkType() != 1) {
                    ToastUtil.show(TeachingLogActivity.this, mDatas.get(position).getWorkTypeName());
                } else {
                    Intent it = new Intent(TeachingLogActivity.this,TeachingLogDetailActivity.class);
                    it.putExtra("title","教学日志详情");
                    it.putExtra("position", position);
                    it.putExtra("isAdd", false);
                    // Passes the entry's own log date rather than the calendar selection.
                    it.putExtra("curSelDate", mDatas.get(position).getTeachingLogDate());
                    TeachingLogActivity.this.startActivityForResult(it, 1000);
                }
            }

            @Override
            public void onLongClick(int position) {
            }
        });

        final ImageView img_search_logo = (ImageView) findViewById(R.id.img_search_logo);
        final ImageView img_clean_search = (ImageView) findViewById(R.id.img_clean_search);
        final EditText edit_search = (EditText) findViewById(R.id.edit_search);
        edit_search.setHint("输入关键字搜索");
        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change sends a new log request. The sequence counter in syncInfo() makes
                // sure only the newest reply is applied.
                searchKey = s.toString();
                if (!StringUtil.isNull(searchKey)) {
                    img_search_logo.setVisibility(View.GONE);
                    img_clean_search.setVisibility(View.VISIBLE);
                } else {
                    img_search_logo.setVisibility(View.VISIBLE);
                    img_clean_search.setVisibility(View.GONE);
                }

                syncInfo();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        img_clean_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires onTextChanged again, which restores the icons and
                // reloads the list with an empty key.
                edit_search.setText("");
            }
        });


        TextView txt_filter = (TextView) findViewById(R.id.txt_filter);
        txt_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // initDrawerLayout must run before openDrawer because it is the only place
                // drawerLayout is assigned; openDrawer does not check for null.
                initDrawerLayout();
                initSchoolDrawer();
                openDrawer();
            }
        });

        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request 1000 reloads. Both loaders run, because a created or
        // edited log can change which days are marked as well as the day's list.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    syncInfo(mCurSelectYear, mCurSelectMonth);
                    syncInfo();//刷新教学日志信息
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference so it does not keep pointing at a destroyed activity.
        mInstance = null;
        super.onDestroy();
    }

    /**
     * Binds the calendar views, sets the state to today, and starts the first load of both the
     * marks and the list. The year and month are read from the calendar before syncInfo(year,
     * month) is called, because that call uses them.
     */
    private void initView() {
        txt_date = (TextView) findViewById(R.id.txt_date);
        mCalendarView = (CalendarView) findViewById(R.id.calendarView);
        txt_current_day = (TextView) findViewById(R.id.txt_current_day);

        // The "today" control scrolls the calendar back and resets the month and selected date to
        // now, then reloads both data sets.
        findViewById(R.id.fl_current).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCalendarView.scrollToCurrent();
                mCurSelectYear = mCalendarView.getCurYear();
                mCurSelectMonth = mCalendarView.getCurMonth();
                mCurSelDate = new Date().getTime();
                syncInfo(mCurSelectYear, mCurSelectMonth);//刷新日程提醒
                syncInfo();//刷新教学日志信息
            }
        });
        mCalendarView.setOnDateSelectedListener(this);
        mCalendarView.setOnMonthChangeListener(this);
        mCalendarView.setOnDateLongClickListener(this, false);
        mCurSelectYear = mCalendarView.getCurYear();
        mCurSelectMonth = mCalendarView.getCurMonth();
        mCurSelDate = new Date().getTime();
        syncInfo(mCurSelectYear, mCurSelectMonth);//刷新日程提醒
        syncInfo();//刷新教学日志信息
        txt_date.setText(DateUtil.formatDate("yyyy年MM月dd日", mCurSelDate));
        txt_current_day.setText(String.valueOf(mCalendarView.getCurDay()));
    }

    /**
     * Marks each day of the month that has no entry with whetherRemind equal to 1. It collects the
     * day numbers of those entries, picks the last day to check, and then walks day by day from
     * the first of the month. For example, in the current month with today being the 10th and such
     * entries on the 3rd and 7th, days 1, 2, 4, 5, 6, 8, 9 and 10 get the "无" mark.
     */
    private void initSchemeData(List<CalendarRemindEntity> dataList) {
        // Returns without changing the calendar's current marks.
        if (dataList == null || dataList.size() == 0) {
            return;
        }
        List<Calendar> schemes=new ArrayList<>();
        List<Integer> listDay=new ArrayList<>();

        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).getWhetherRemind() == 1) {//必须教学日志
                // The entry date is read as epoch milliseconds, and only its day of month is kept.
                long calendarTime = Long.valueOf(dataList.get(i).getTeachingLogDate());
                listDay.add(Integer.valueOf(DateUtil.formatDate("dd", calendarTime)));
            }
        }

        int maxDay;
        long firstDay;
        // Every entry is taken to belong to the month of the first entry; this month decides the
        // range that is checked.
        String timeStr = DateUtil.formatDate("yyyy-MM", dataList.get(0).getTeachingLogDate());
        String todayTimeStr=DateUtil.formatDate("yyyy-MM", (new Date()).getTime());
        // Compares "yyyy-MM" strings. In the current month, days after today are never marked; in
        // other months, every day up to the month's last day is checked.
        if (todayTimeStr.equals(timeStr)) {//当前月只标记到今天
            maxDay = Integer.valueOf(DateUtil.formatDate("dd", (new Date()).getTime()));
            firstDay = DateUtil.getFirstDayOfMonth((new Date()).getTime());
        } else {
            String lastDay=DateUtil.getLastDayOfMonth("dd", dataList.get(0).getTeachingLogDate());
            maxDay = Integer.valueOf(lastDay);
            firstDay = DateUtil.getFirstDayOfMonth(dataList.get(0).getTeachingLogDate());
        }

        // firstDay starts at the first of the month and moves forward one 24-hour step per
        // iteration, so on loop index i it points at day i.
        for (int i = 1; i <= maxDay; i++) {
            if (listDay.contains(i)) {// 必须教学日志已经填写，无状态
            } else {
                // The running timestamp is formatted and split to get the year, the 1-based month
                // and the day for the mark.
                String[] calendar = DateUtil.formatDate("yyyy-MM-dd", firstDay).split("-");
                schemes.add(getSchemeCalendar(Integer.valueOf(calendar[0]), Integer.valueOf(calendar[1]), Integer.valueOf(calendar[2]), 0xFFF8A81F, "无"));
            }
            firstDay = firstDay + 24 * 60 * 60 * 1000;
        }

        mCalendarView.setSchemeDate(schemes);
    }

    /**
     * Builds one calendar mark. The month is taken as given, and in this class it comes from the
     * "MM" format, so it is 1-based.
     */
    private Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);//如果单独标记颜色、则会使用这个颜色
        calendar.setScheme(text);
        return calendar;
    }

    @Override
    public void onResume() {
        // The flag is cleared before the reload so that one request to refresh triggers exactly
        // one reload.
        if (isRefresh) {
            isRefresh = false;
            syncInfo();
        }
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onDateLongClick(Calendar calendar) {
    }

    /**
     * Combines the tapped date with the current hour, minute and second. The create button's
     * comparison against now then treats today as past rather than future.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onDateSelected(Calendar calendar, boolean isClick) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        //固定选中日期时分秒是当前时分秒
        mCurSelDate = DateUtil.getTime(calendar.getYear(), calendar.getMonth(), calendar.getDay(), c.get(java.util.Calendar.HOUR_OF_DAY), c.get(java.util.Calendar.MINUTE), c.get(java.util.Calendar.SECOND));
        txt_date.setText(DateUtil.formatDate("yyyy年MM月dd日", mCurSelDate));
        syncInfo();//刷新教学日志信息
    }

    @Override
    public void onMonthChange(int year, int month) {
        // Skips the reminder request when the reported month is already the one recorded, for
        // example right after initView or the today control has set these fields.
        if (mCurSelectYear != year || mCurSelectMonth != month) {
            mCurSelectYear = year;
            mCurSelectMonth = month;
            syncInfo(mCurSelectYear, mCurSelectMonth);//刷新日程提醒
        }
    }

    /**
     * 同步获取日志信息
     */
    private void syncInfo() {

        // The request holds the selected date as a millisecond string, the search text, and
        // optionally the status and school filters. It is posted as JSON, and the reply replaces
        // mDatas. searchText has no setter, so it is assigned directly.
        ReqBean reqBean = new ReqBean();
        reqBean.setTeachingLogDate(mCurSelDate + "");
        reqBean.searchText = searchKey;
        if (status != 0) {
            List<Integer> list = new ArrayList<>();
            list.add(status);
            reqBean.setStatusList(list);
        }
        if (!StringUtil.isNull(mCurSchoolId)) {
            List<String> orgIdList = new ArrayList<>();
            orgIdList.add(mCurSchoolId);
            reqBean.setOrgIdList(orgIdList);
        }
        // Pre-increments so that this request owns the newest number; the final copy is what the
        // callbacks compare against.
        final int requestSeq = ++mLogRequestSeq;
        OkHttpUtils.postAsync(this, HttpConstants.getServer_Url() + "/employee/getTeachingLogList", new OkHttpClientManager.ResultCallback<TeachingLogResult>() {
            @Override
            public void onError(String response, Exception e) {
                if (requestSeq != mLogRequestSeq) {
                    return;
                }
                // On error the list is emptied so the previous day's logs are not left on screen.
                mDatas.clear();
                mAdapter.notifyDataSetChanged();

                ToastUtil.show(TeachingLogActivity.this, "获取失败," + e.getMessage());
                if (HttpConstants.isLoginOtherDevice(TeachingLogActivity.this, response)) {

                }
            }

            @Override
            public void onResponse(TeachingLogResult response) {
                if (requestSeq != mLogRequestSeq) {
                    return;
                }
                // A null reply, a code other than 200, or an unsuccessful flag empties the list; a
                // toast is shown only for a null reply.
                if (response == null || response.getCode() != 200 || !response.isSuccess()) {
                    mDatas.clear();
                    mAdapter.notifyDataSetChanged();

                    if (response == null) {
                        ToastUtil.show(TeachingLogActivity.this, "获取失败,原因未知");
                    }
                } else {
                    // When data or its list is null the current list is left as it is; an empty
                    // list and a filled list both replace it.
                    if (response.getData() != null && response.getData().getDataList() != null) {
                        if (response.getData().getDataList().size() == 0) {
                            mDatas.clear();
                            mAdapter.notifyDataSetChanged();
                        } else {
                            mDatas.clear();
                            mDatas.addAll(response.getData().getDataList());
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }, new Gson().toJson(reqBean));
    }

    /**
     * Requests the reminder entries for the given month using the same status and school filters
     * as the log list. Unlike syncInfo(), it has no sequence check, so replies are applied in the
     * order they arrive.
     */
    private void syncInfo(int year, int month) {
        ReqBean reqBean = new ReqBean();
        reqBean.setYear(year + "");
        reqBean.setMonth(month + "");
        if (status != 0) {
            List<Integer> list = new ArrayList<>();
            list.add(status);
            reqBean.setStatusList(list);
        }
        if (!StringUtil.isNull(mCurSchoolId)) {
            List<String> orgIdList = new ArrayList<>();
            orgIdList.add(mCurSchoolId);
            reqBean.setOrgIdList(orgIdList);
        }
        OkHttpUtils.postAsync(this, HttpConstants.getServer_Url() + "/employee/getTeachingLogRemindList", new OkHttpClientManager.ResultCallback<CalendarRemindResult>() {
            @Override
            public void onError(String response,Exception e) {
                // Any error or unusable reply removes all marks instead of keeping those of
                // another month.
                mCalendarView.clearSchemeDate();
                if (HttpConstants.isLoginOtherDevice(TeachingLogActivity.this, response)) {

                }
            }

            @Override
            public void onResponse(CalendarRemindResult response) {
                if (response != null && response.getCode() == 200 && response.isSuccess()) {
                    if (response.getData() != null && response.getData().getDataList() != null && response.getData().getDataList().size() > 0) {
                        // Only a non-empty list reaches initSchemeData, which reads the month from
                        // its first entry.
                        initSchemeData(response.getData().getDataList());
                    } else {
                        mCalendarView.clearSchemeDate();
                    }
                } else {
                    mCalendarView.clearSchemeDate();
                }
            }
        }, new Gson().toJson(reqBean));
    }

    /**
     * 确认教学日志
     */
    public void confirmTeachingLog(TeachingLogEntity teachingLogEntity) {
        // The loading indicator stays up until one of the two callbacks hides it.
        showLoading("提交确认...");
        List<OkHttpClientManager.Param> params = HttpConstants.getParam();
        params.add(new OkHttpClientManager.Param("id", teachingLogEntity.getId()));
        // Unlike the list loaders, this sends form parameters (HttpConstants.getParam plus the log
        // id) with no JSON body.
        OkHttpUtils.postAsync(this, HttpConstants.getServer_Url() + "/employee/confirmTeachingLog", new OkHttpClientManager.ResultCallback<DataBooleanResult>() {
            @Override
            public void onError(String response, Exception e) {
                hideLoading();

                ToastUtil.show(TeachingLogActivity.this, "确认失败," + e.getMessage());
                if (HttpConstants.isLoginOtherDevice(TeachingLogActivity.this, response)) {

                }
            }

            @Override
            public void onResponse(DataBooleanResult response) {
                hideLoading();

                // Failures leave the list as it is and show a toast. On
                // success the list is reloaded to show the confirmed state.
                if (response == null || response.getCode() != 200 || !response.isSuccess()) {
                    if (response == null) {
                        ToastUtil.show(TeachingLogActivity.this, "确认失败,原因未知");
                    } else {
                        ToastUtil.show(TeachingLogActivity.this, "确认失败," + response.getMessage());
                    }
                } else {
                    syncInfo();
                    ToastUtil.show(TeachingLogActivity.this, "确认已提交");
                }
            }
        }, params, null);
    }

    /**
     * Stays null until the filter control first runs initDrawerLayout. isDrawerOpen handles null,
     * but openDrawer and closeDrawer do not.
     */
    private DrawerLayout drawerLayout = null;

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
     * 抽屉是否打开
     */
    public boolean isDrawerOpen() {
        return drawerLayout != null ? drawerLayout.isDrawerOpen(Gravity.END) : false;
    }

    /**
     * Binds the filter drawer. The three state buttons highlight themselves and set status to 1, 2
     * or 3, but the choice only reaches the server when "commit" reloads and closes the drawer.
     * "Reset" sets status back to 0 and reloads right away, leaving the drawer open.
     */
    private void initDrawerLayout() {
        final TextView txt_log_state1 = (TextView) findViewById(R.id.txt_log_state1);
        final TextView txt_log_state2 = (TextView) findViewById(R.id.txt_log_state2);
        final TextView txt_log_state3 = (TextView) findViewById(R.id.txt_log_state3);

        txt_log_state1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_log_state1.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                txt_log_state2.setBackgroundColor(getResources().getColor(R.color.colorRightMenuBtn));
                txt_log_state3.setBackgroundColor(getResources().getColor(R.color.colorRightMenuBtn));
                // Picking a state only records it; nothing is requested until commit or reset.
                status = 1;
            }
        });
        txt_log_state2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_log_state2.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                txt_log_state1.setBackgroundColor(getResources().getColor(R.color.colorRightMenuBtn));
                txt_log_state3.setBackgroundColor(getResources().getColor(R.color.colorRightMenuBtn));
                status = 2;
            }
        });
        txt_log_state3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_log_state3.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                txt_log_state1.setBackgroundColor(getResources().getColor(R.color.colorRightMenuBtn));
                txt_log_state2.setBackgroundColor(getResources().getColor(R.color.colorRightMenuBtn));
                status = 3;
            }
        });

        TextView txt_commit = (TextView) findViewById(R.id.txt_commit);
        txt_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                syncInfo(mCurSelectYear, mCurSelectMonth);//刷新日程提醒
                syncInfo();//刷新教学日志信息
                closeDrawer();
            }
        });
        TextView txt_reset = (TextView) findViewById(R.id.txt_reset);
        txt_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                status = 0;
                txt_log_state1.setBackgroundColor(getResources().getColor(R.color.colorRightMenuBtn));
                txt_log_state2.setBackgroundColor(getResources().getColor(R.color.colorRightMenuBtn));
                txt_log_state3.setBackgroundColor(getResources().getColor(R.color.colorRightMenuBtn));

                syncInfo(mCurSelectYear, mCurSelectMonth);//刷新日程提醒
                syncInfo();//刷新教学日志信息
            }
        });


        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Locked closed, the drawer cannot be swiped open and only opens through openDrawer.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.setScrimColor(getResources().getColor(R.color.color2HalfTransparent));
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener(){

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
     * Hides the school chooser when Contacts.mRule is 2. Otherwise, tapping the chooser row
     * toggles between the school list and the other filter section, and builds the list through
     * switchSchool the first time, when no adapter exists yet.
     */
    private void initSchoolDrawer() {
        RelativeLayout relative_choose_school = (RelativeLayout) findViewById(R.id.relative_choose_school);
        if (Contacts.mRule == 2) {
            relative_choose_school.setVisibility(View.GONE);
        } else {
            final ListView listViewSchool = (ListView) findViewById(R.id.listViewSchool);
            final LinearLayout linear_other = (LinearLayout) findViewById(R.id.linear_other);
            relative_choose_school.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listViewSchool.getVisibility() == View.VISIBLE) {//隐藏起来
                        linear_other.setVisibility(View.VISIBLE);
                        listViewSchool.setVisibility(View.GONE);
                    } else {//显示出来
                        if (mMultipleListViewAdapter != null) {
                            linear_other.setVisibility(View.GONE);
                            listViewSchool.setVisibility(View.VISIBLE);
                        } else {
                            switchSchool();
                        }
                    }
                }
            });
            txt_school_name.setText(mCurSchoolName);
        }
    }

    /**
     * If no schools are loaded yet, it asks syncMySchool to load them. A false result means
     * nothing is ready now; when the network load starts, its handler calls this method again once
     * data arrives. Choosing a school stores the id and name in preferences and flags
     * SchoolMasterFragment to refresh. This screen's lists use the new id only on their next
     * request, such as commit, reset or a date change.
     */
    private void switchSchool() {
        if(mDataMultipleEntity.size()==0){
            boolean isNext=syncMySchool(true);
            if(!isNext){
                return;
            }
        }

        final ListView listViewSchool = (ListView) findViewById(R.id.listViewSchool);
        final LinearLayout linear_other = (LinearLayout) findViewById(R.id.linear_other);

        listViewSchool.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mCurSchoolId = mDataMultipleEntity.get(position).getId();
                mCurSchoolName = mDataMultipleEntity.get(position).getName();
                SharedPreferencesUtil.getInstance().put("my_chosed_org_id", mCurSchoolId);
                SharedPreferencesUtil.getInstance().put("my_chosed_org_name", mCurSchoolName);
                txt_school_name.setText(mCurSchoolName);

                // Clears every flag first so that exactly one school shows as selected.
                for (int i = 0; i < mDataMultipleEntity.size(); i++) {
                    mDataMultipleEntity.get(i).setSelected(false);
                }
                mDataMultipleEntity.get(position).setSelected(true);
                mMultipleListViewAdapter.notifyDataSetChanged();

                linear_other.setVisibility(View.VISIBLE);
                listViewSchool.setVisibility(View.GONE);

                // Only sets the fragment's flag; the fragment decides when to reload.
                if (SchoolMasterFragment.mInstance != null) {
                    SchoolMasterFragment.mInstance.isRefresh = true;
                }
            }
        });
        // After this, mMultipleListViewAdapter is non-null, so later taps on the chooser row only
        // show or hide the list.
        mMultipleListViewAdapter = new MultipleListViewAdapter(this);
        mMultipleListViewAdapter.addNewData(mDataMultipleEntity);
        listViewSchool.setAdapter(mMultipleListViewAdapter);

        linear_other.setVisibility(View.GONE);
        listViewSchool.setVisibility(View.VISIBLE);
    }

    /**
     * 同步学校
     */
    private boolean syncMySchool(final boolean isAutoShow) {
        boolean isNext=false;
        if (mDataMultipleEntity.size() == 0) {
            if (MyHttpRequest.mDataSchool.size() == 0) {
                MyHttpRequest.getDataOrgList(this, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.what) {
                            case 1:
                                mDataMultipleEntity.clear();
                                mDataMultipleEntity.addAll(MyHttpRequest.mDataSchool);
                                for (int i = 0; i < mDataMultipleEntity.size(); i++) {
                                    // This branch only sets matching entries to selected, while
                                    // the cached branch below sets every entry's flag either way.
                                    if (mCurSchoolId.equals(mDataMultipleEntity.get(i).getId())) {
                                        mDataMultipleEntity.get(i).setSelected(true);
                                    }
                                }

                                if (isAutoShow && mDataMultipleEntity.size() > 0) {
                                    switchSchool();
                                }
                                break;
                        }
                        super.handleMessage(msg);
                    }
                });
            } else {
                mDataMultipleEntity.addAll(MyHttpRequest.mDataSchool);
                for (int i = 0; i < mDataMultipleEntity.size(); i++) {
                    mDataMultipleEntity.get(i).setSelected(mCurSchoolId.equals(mDataMultipleEntity.get(i).getId()));
                }
                isNext=true;
            }
        }
        return isNext;
    }

    /**
     * The JSON body for both list requests. Gson reads fields directly and by default leaves out
     * null fields, so each request carries only what its caller set: the date and search text for
     * the log list, or the year and month for the reminders, plus any filters.
     */
    private class ReqBean {
        private List<Integer> statusList = null;
        private List<String> orgIdList = null;
        private String teachingLogDate = null;
        private String year = null;
        private String month = null;
        private String searchText = null;

        public List<String> getOrgIdList() {
            return orgIdList;
        }

        public void setOrgIdList(List<String> orgIdList) {
            this.orgIdList = orgIdList;
        }

        public String getYear() {
            return year;
        }

        public void setYear(String year) {
            this.year = year;
        }

        public String getMonth() {
            return month;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public List<Integer> getStatusList() {
            return statusList;
        }

        public void setStatusList(List<Integer> statusList) {
            this.statusList = statusList;
        }

        public String getTeachingLogDate() {
            return teachingLogDate;
        }

        public void setTeachingLogDate(String teachingLogDate) {
            this.teachingLogDate = teachingLogDate;
        }
    }
}
