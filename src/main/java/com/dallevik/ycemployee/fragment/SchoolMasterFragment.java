/*
 * Drives a dashboard screen with two tabs: a KPI tab showing summary counts, enrollment and
 * training figures, a per-subject exam grid and student movement counts, and a statistics tab
 * listing company and campus reports that open as web pages. The chosen campus id and a start date
 * (midnight of today, two days back, the week's Monday or the month's first day) feed getKpiData,
 * which builds one JSON body and fires up to four independent asynchronous POSTs whose callbacks
 * each write only their own views. The campus is read from shared preferences, can be changed
 * through MultipleListViewActivity under request code 1000, and is saved back under the same keys.
 * onCreate must set the start date and build the exam grid before any KPI callback can arrive. The
 * report grids are built lazily the first time the statistics tab is opened.
 */
package com.dallevik.ycemployee.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.dallevik.okhttp.OkHttpClientManager;
import com.dallevik.okhttp.OkHttpUtils;
import com.dallevik.uiview.utils.DateUtil;
import com.dallevik.utils.SharedPreferencesUtil;
import com.dallevik.utils.StringUtil;
import com.dallevik.ycemployee.MyApplication;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.activity.MainActivity;
import com.dallevik.ycemployee.activity.MasterStudentsActivity;
import com.dallevik.ycemployee.activity.MultipleListViewActivity;
import com.dallevik.ycemployee.activity.TeacherCarForMasterActivity;
import com.dallevik.ycemployee.activity.TeacherListActivity;
import com.dallevik.ycemployee.activity.WebActivity;
import com.dallevik.ycemployee.adapter.BaseRecyclerViewAdapter;
import com.dallevik.ycemployee.adapter.SchoolMasterRecycleViewAdapter;
import com.dallevik.ycemployee.adapter.SchoolMasterStatisticsAdapter;
import com.dallevik.ycemployee.entity.ExamKpiEntity;
import com.dallevik.ycemployee.entity.ReportItemEntity;
import com.dallevik.ycemployee.entity.http.ExamKpiResult;
import com.dallevik.ycemployee.entity.http.KpiResult;
import com.dallevik.ycemployee.entity.http.ReportResult;
import com.dallevik.ycemployee.http.HttpConstants;
import com.dallevik.ycemployee.http.MyHttpRequest;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 校长界面的fragment
 */

public class SchoolMasterFragment extends BaseFragment {
    /**
     * The tab handlers act only when the tapped tab differs from it.
     */
    private int mPosition = 0;//当前界面位置（默认为0）
    /**
     * Static handle to the live fragment: set in onCreate and cleared in onDestroy, so any code
     * reaching the fragment through it must expect null after destruction.
     */
    public static SchoolMasterFragment mInstance = null;
    /**
     * Inflated once in onCreate and returned unchanged by onCreateView; every later findViewById
     * in this class searches this same tree, including those run from network callbacks.
     */
    private View view = null;// 总布局
    /**
     * KPI panel; the tab handlers make it visible and hide the statistics panel when mPosition
     * becomes 0.
     */
    private View linear_master_kpi = null;// 校长_kpi布局
    /**
     * Statistics panel; shown and the KPI panel hidden when mPosition becomes 1.
     */
    private View linear_master_statistics = null;// 校长_统计表布局
    private TextView txt_kpi = null;// kpi
    private TextView txt_statistics = null;// 统计表
    private TextView txt_school_name = null;// 校区名称
    private ImageView img_kpi = null;// kpi
    private ImageView img_statistics = null;// 统计表

    /**
     * Null or empty means no campus is chosen; the date tab handlers then skip the request, and
     * getKpiData sends no org list.
     */
    private String mCurSchoolId = null;// 当前校区id
    private String mCurSchoolName = "";// 当前校区名称
    /**
     * Start of the KPI period as a millisecond timestamp from DateUtil; it is 0 only until
     * setToday runs in onCreate, and getKpiData turns 0 into a null field in the request body.
     */
    private long startDate = 0;
    /**
     * When set to true, the next onResume rereads the saved campus and reloads all KPIs, then
     * clears the flag so the reload happens once per request.
     */
    public boolean isRefresh = false;//是否需要刷新数据

    /**
     * The bundle is stored through setArguments, so the framework can recreate the fragment with
     * the same arguments.
     */
    public static SchoolMasterFragment newInstance(Bundle bundle) {
        SchoolMasterFragment fragment = new SchoolMasterFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page started in onResume under the same class name; the start and end
        // calls must stay paired.
        MobclickAgent.onPageEnd(SchoolMasterFragment.this.getClass().getName());
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onDestroy() {
        // Cleared before super so the static handle does not keep pointing at a fragment that is
        // being destroyed.
        mInstance = null;
        super.onDestroy();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 加载布局
        view = View.inflate(getActivity(), R.layout.fragment_school_master, null);
        // Published only after the layout exists, so a caller using mInstance finds the view
        // already inflated.
        mInstance = SchoolMasterFragment.this;
        // 设置当前选中的校区id
        mCurSchoolId = (String) SharedPreferencesUtil.getInstance().get("my_chosed_org_id", MyApplication.mUser.getUser().getOrgId());
        // Both values fall back to the logged-in user's own organization when nothing was saved
        // yet; onActivityResult writes the same two keys after a new choice.
        mCurSchoolName = (String) SharedPreferencesUtil.getInstance().get("my_chosed_org_name", MyApplication.mUser.getUser().getOrgName());
        // 获取kpi和统计控件
        txt_kpi = (TextView) view.findViewById(R.id.txt_kpi);
        txt_statistics = (TextView) view.findViewById(R.id.txt_statistics);
        img_kpi = (ImageView) view.findViewById(R.id.img_kpi);
        img_statistics = (ImageView) view.findViewById(R.id.img_statistics);
        // Initial styling marks the KPI tab as active, matching the default mPosition of 0.
        txt_kpi.setTextColor(getResources().getColor(R.color.colorPrimaryText));
        txt_statistics.setTextColor(getResources().getColor(R.color.colorBlack));
        img_kpi.setImageResource(R.mipmap.icon_master_kpi_pressed);
        img_statistics.setImageResource(R.mipmap.icon_master_report);
        // 获取kpi和统计布局
        linear_master_kpi = view.findViewById(R.id.linear_master_kpi);
        // The two panels are swapped by the tab handlers below; only their visibility changes,
        // neither is rebuilt.
        linear_master_statistics = view.findViewById(R.id.linear_master_statistics);
        // 清空多选框中的数据
        MultipleListViewActivity.clear();
        // 选择校区
        RelativeLayout relative_school_name = (RelativeLayout) view.findViewById(R.id.relative_school_name);
        // Tapping the campus name loads the campus list if it is not cached yet and then opens the
        // picker; the choice comes back through onActivityResult.
        relative_school_name.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 校区选择页面
                syncMySchool(true);
            }
        });
        // 校区名称
        txt_school_name = (TextView) view.findViewById(R.id.txt_school_name);
        // Shows the saved name right away, before any network reply.
        txt_school_name.setText(mCurSchoolName);
        // kpi
        RelativeLayout relative_kpi = (RelativeLayout) view.findViewById(R.id.relative_kpi);
        // KPI tab: restores the KPI panel and the active styling; no data is reloaded, since KPI
        // values stay in their views while hidden.
        relative_kpi.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mPosition != 0) {
                    mPosition = 0;
                    linear_master_kpi.setVisibility(View.VISIBLE);
                    linear_master_statistics.setVisibility(View.GONE);
                    txt_kpi.setTextColor(getResources().getColor(R.color.colorPrimaryText));
                    txt_statistics.setTextColor(getResources().getColor(R.color.colorBlack));
                    img_kpi.setImageResource(R.mipmap.icon_master_kpi_pressed);
                    img_statistics.setImageResource(R.mipmap.icon_master_report);
                }
            }
        });
        // 统计表
        RelativeLayout relative_statistics = (RelativeLayout) view.findViewById(R.id.relative_statistics);
        // Statistics tab: besides swapping panels, the first visit builds the report grids; a null
        // reportCompanyAdapter marks that nothing was built yet.
        relative_statistics.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mPosition != 1) {
                    mPosition = 1;
                    linear_master_kpi.setVisibility(View.GONE);
                    linear_master_statistics.setVisibility(View.VISIBLE);
                    txt_kpi.setTextColor(getResources().getColor(R.color.colorBlack));
                    txt_statistics.setTextColor(getResources().getColor(R.color.colorPrimaryText));
                    img_kpi.setImageResource(R.mipmap.icon_master_kpi);
                    img_statistics.setImageResource(R.mipmap.icon_master_report_pressed);
                    // 初始化_统计数据
                    if (reportCompanyAdapter == null) {
                        initStatistics();
                        // The report request sent from refreshData may already have filled the
                        // lists before the adapters existed; a second request goes out only if the
                        // company list is still empty.
                        if (mDataReportCompany.size() == 0) {
                            getReport();
                        }
                    }
                }
            }
        });
        // 学员列表
        LinearLayout linear_top_menu1 = (LinearLayout) view.findViewById(R.id.linear_top_menu1);
        // Opens the student list; no campus or date is passed along.
        linear_top_menu1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent it = new Intent(getActivity(), MasterStudentsActivity.class);
                startActivity(it);
            }
        });
        // 教练列表
        LinearLayout linear_top_menu2 = (LinearLayout) view.findViewById(R.id.linear_top_menu2);
        // Opens the coach list with no extras.
        linear_top_menu2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent it = new Intent(getActivity(), TeacherListActivity.class);
                startActivity(it);
            }
        });
        // 教练车列表
        LinearLayout linear_top_menu3 = (LinearLayout) view.findViewById(R.id.linear_top_menu3);
        // Opens the coach car list, passing its screen title as the "title" extra.
        linear_top_menu3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent it = new Intent(getActivity(), TeacherCarForMasterActivity.class);
                it.putExtra("title", "教练车");
                startActivity(it);
            }
        });
        // setToday must run before refreshData: it sets startDate and, through refreshTabMenu,
        // binds the date tab listeners for the first time.
        setToday();
        // Starts the exam grid, campus sync with its KPI requests, and the report request.
        refreshData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the view built in onCreate instead of inflating a new one.
        return view;
    }

    @Override
    public void onResume() {
        // 需要刷新时重新读取校区并获取KPI数据
        if (isRefresh) {
            // Cleared first so a later onResume does not repeat the reload unless the flag is set
            // again.
            isRefresh = false;
            // Reads the same keys with the same defaults as onCreate, so a campus saved since then
            // is picked up here.
            String curSchoolId = (String) SharedPreferencesUtil.getInstance().get("my_chosed_org_id", MyApplication.mUser.getUser().getOrgId());
            String curSchoolName = (String) SharedPreferencesUtil.getInstance().get("my_chosed_org_name", MyApplication.mUser.getUser().getOrgName());
            mCurSchoolId = curSchoolId;
            mCurSchoolName = curSchoolName;
            txt_school_name.setText(mCurSchoolName);
            // true also refreshes the student, coach and coach car totals, which depend on the
            // campus.
            getKpiData(true);
        }
        // The reload is started before super, but its replies arrive asynchronously in any case.
        super.onResume();
        MobclickAgent.onPageStart(SchoolMasterFragment.this.getClass().getName());
        MobclickAgent.onResume(getActivity());
    }

    // 接收选择的校区
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1000 is the request code passed to startActivityForResult in syncMySchool, tying this
        // branch to the campus picker.
        if (requestCode == 1000) {
            if (Activity.RESULT_OK == resultCode) {
                // The picker is launched single-choice, so only the first selected entry is read;
                // a null or empty selection leaves the current campus as it is.
                if (MultipleListViewActivity.mDataChose != null && MultipleListViewActivity.mDataChose.size() > 0) {
                    String choseSchoolId = MultipleListViewActivity.mDataChose.get(0).getId();
                    mCurSchoolId = choseSchoolId;
                    mCurSchoolName = MultipleListViewActivity.mDataChose.get(0).getName();
                    // Saved under the keys read by onCreate and onResume, so the choice survives a
                    // restart of the screen.
                    SharedPreferencesUtil.getInstance().put("my_chosed_org_id", mCurSchoolId);// 保存选中的校区id
                    SharedPreferencesUtil.getInstance().put("my_chosed_org_name", mCurSchoolName);
                    txt_school_name.setText(mCurSchoolName);
                    // A new campus changes every figure, so the totals are fetched too.
                    getKpiData(true);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 刷新数据
    public void refreshData() {
        // initExamGrid must come first: getExamKpi's callbacks write indexes 5 to 24 of mDataExam
        // and notify its adapter, both created here.
        initExamGrid();
        // false means no picker opens; the campus list is fetched if missing and the KPIs then
        // load for the current campus.
        syncMySchool(false);
        // Reports do not depend on the campus or date, so they are requested alongside the KPIs.
        getReport();
    }

    // 刷新日期选项栏
    private int curTextViewId = 0;

    /**
     * Highlights the chosen date tab and binds the four date tab listeners. curTextViewId starts
     * at 0, so the first call, from setToday in onCreate, passes the check; a repeat call for the
     * tab already highlighted returns at once, while the caller's getKpiData still runs.
     */
    private void refreshTabMenu(final int textViewId) {
        if (curTextViewId == textViewId) {
            return;
        } else {
            curTextViewId = textViewId;
        }
        // All four tabs are reset to transparent black before the chosen one gets the tab drawable
        // and white text, so one tab ends up highlighted.
        TextView txt_today = (TextView) view.findViewById(R.id.txt_today);
        txt_today.setBackgroundColor(getResources().getColor(R.color.colorTransparent));
        txt_today.setTextColor(getResources().getColor(R.color.colorBlack));
        TextView txt_three_day = (TextView) view.findViewById(R.id.txt_three_day);
        txt_three_day.setBackgroundColor(getResources().getColor(R.color.colorTransparent));
        txt_three_day.setTextColor(getResources().getColor(R.color.colorBlack));
        TextView txt_week = (TextView) view.findViewById(R.id.txt_week);
        txt_week.setBackgroundColor(getResources().getColor(R.color.colorTransparent));
        txt_week.setTextColor(getResources().getColor(R.color.colorBlack));
        TextView txt_month = (TextView) view.findViewById(R.id.txt_month);
        txt_month.setBackgroundColor(getResources().getColor(R.color.colorTransparent));
        txt_month.setTextColor(getResources().getColor(R.color.colorBlack));
        // textViewId is one of the four ids above in every call made by the setters.
        TextView textView = (TextView) view.findViewById(textViewId);
        textView.setBackgroundResource(R.drawable.tab_textview);
        textView.setTextColor(getResources().getColor(R.color.colorWhite));

        // Listeners are set again on each change of tab; each replaces the previous one, so one
        // handler per tab stays bound. Each handler recomputes startDate and reloads everything
        // but the totals, and only when a campus is set.
        txt_today.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setToday();
                if (!StringUtil.isNull(mCurSchoolId)) {
                    getKpiData(false);
                }
            }
        });
        txt_three_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLastThreeDay();
                if (!StringUtil.isNull(mCurSchoolId)) {
                    getKpiData(false);
                }
            }
        });
        txt_week.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setThisWeek();
                if (!StringUtil.isNull(mCurSchoolId)) {
                    getKpiData(false);
                }
            }
        });
        txt_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setThisMonth();
                if (!StringUtil.isNull(mCurSchoolId)) {
                    getKpiData(false);
                }
            }
        });
    }

    // 设置_开始时间（今日）
    private void setToday() {
        // The current time is formatted as year-month-day and split so DateUtil.getTime can
        // rebuild the same day with hour, minute and second at zero.
        long nowTime = new Date().getTime();
        String[] todayDate = DateUtil.formatDate("yyyy-MM-dd", nowTime).split("-");
        startDate = DateUtil.getTime(Integer.valueOf(todayDate[0]), Integer.valueOf(todayDate[1]), Integer.valueOf(todayDate[2]), 0, 0, 0);
        refreshTabMenu(R.id.txt_today);
    }

    // 设置_开始时间（昨日）
    private void setYesterday() {
        long nowTime = new Date().getTime();
        String[] todayDate = DateUtil.formatDate("yyyy-MM-dd", nowTime).split("-");
        // Same midnight as in setToday, used as the base for going back whole days.
        long today = DateUtil.getTime(Integer.valueOf(todayDate[0]), Integer.valueOf(todayDate[1]), Integer.valueOf(todayDate[2]), 0, 0, 0);
        // Starts one day before today's midnight, and marks the today tab as the highlighted one.
        startDate = DateUtil.getDateBefore(new Date(today), 1).getTime();
        refreshTabMenu(R.id.txt_today);
    }

    // 设置_开始时间（近三日）
    private void setLastThreeDay() {
        long nowTime = new Date().getTime();
        String[] todayDate = DateUtil.formatDate("yyyy-MM-dd", nowTime).split("-");
        long today = DateUtil.getTime(Integer.valueOf(todayDate[0]), Integer.valueOf(todayDate[1]), Integer.valueOf(todayDate[2]), 0, 0, 0);
        // Two days back from today's midnight, so the period covers today and the two days before
        // it, three days in all.
        startDate = DateUtil.getDateBefore(new Date(today), 2).getTime();
        refreshTabMenu(R.id.txt_three_day);
    }

    // 设置_开始时间（本周）
    private void setThisWeek() {
        long nowTime = new Date().getTime();
        String[] todayDate = DateUtil.formatDate("yyyy-MM-dd", nowTime).split("-");
        long today = DateUtil.getTime(Integer.valueOf(todayDate[0]), Integer.valueOf(todayDate[1]), Integer.valueOf(todayDate[2]), 0, 0, 0);
        // DateUtil.getDayOfWeek supplies the numbering used by the formula below.
        int dayWeek = DateUtil.getDayOfWeek();
        // The week starts on Monday: today's midnight moved back (dayWeek + 5) % 7 days. With
        // dayWeek 5 that is three days back, with 2 today itself, with 1 (Sunday) six days back.
        startDate = DateUtil.getDateBefore(new Date(today), (dayWeek + 5) % 7).getTime();
        refreshTabMenu(R.id.txt_week);
    }

    // 设置_开始时间（本月）
    private void setThisMonth() {
        long nowTime = new Date().getTime();
        String[] todayDate = DateUtil.formatDate("yyyy-MM-dd", nowTime).split("-");
        // Day 1 of the current year and month at midnight, so the period runs from the first of
        // the month up to now.
        startDate = DateUtil.getTime(Integer.valueOf(todayDate[0]), Integer.valueOf(todayDate[1]), 1, 0, 0, 0);
        refreshTabMenu(R.id.txt_month);
    }

    // 科目考试表格数据
    private List<String> mDataExam = new ArrayList<>();
    /**
     * Created in initExamGrid; the exam callbacks call notifyDataSetChanged on it after every
     * change to mDataExam.
     */
    private SchoolMasterRecycleViewAdapter schoolMasterRecycleViewAdapter = null;// 科目考试表格适配器

    // 初始化科目考试表格（5列，"g"开头为表头）
    private void initExamGrid() {
        // Entries are appended, not replaced; the fixed indexes used by getExamKpi assume the list
        // holds exactly these 25 entries in this order.
        mDataExam.add("g ");
        mDataExam.add("g预考");
        mDataExam.add("g参考");
        mDataExam.add("g合格");
        mDataExam.add("g合格率%");
        mDataExam.add("g科目一");
        mDataExam.add("");
        mDataExam.add("");
        mDataExam.add("");
        mDataExam.add("");
        mDataExam.add("g科目二");
        mDataExam.add("");
        mDataExam.add("");
        mDataExam.add("");
        mDataExam.add("");
        mDataExam.add("g科目三");
        mDataExam.add("");
        mDataExam.add("");
        mDataExam.add("");
        mDataExam.add("");
        mDataExam.add("g科三理论");
        mDataExam.add("");
        mDataExam.add("");
        mDataExam.add("");
        mDataExam.add("");
        RecyclerView mListView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // Five columns match the five entries per row, so each subject lands on its own line.
        mListView.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        // Nested scrolling is turned off so the grid does not take part in nested scrolling with
        // its parent.
        mListView.setNestedScrollingEnabled(false);
        schoolMasterRecycleViewAdapter = new SchoolMasterRecycleViewAdapter(getActivity(), mDataExam);
        mListView.setAdapter(schoolMasterRecycleViewAdapter);
    }

    // 统计表
    private List<ReportItemEntity> mDataReportCompany = new ArrayList<>();// 公司报表
    /**
     * Filled by getReport alongside the company list and shown in the second grid.
     */
    private List<ReportItemEntity> mDataReportSchool = new ArrayList<>();// 校区报表
    /**
     * Null until the statistics tab is first opened; getReport relies on that to skip notifying
     * grids that do not exist yet.
     */
    private SchoolMasterStatisticsAdapter reportCompanyAdapter = null;// 公司报表
    private SchoolMasterStatisticsAdapter reportSchoolAdapter = null;// 校区报表

    // 初始化_统计数据
    private void initStatistics() {
        // Company reports go in the first grid and campus reports in the second, both three
        // columns wide.
        RecyclerView recyclerView01 = (RecyclerView) view.findViewById(R.id.recyclerView01);
        recyclerView01.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView01.setNestedScrollingEnabled(false);
        // The adapter keeps the same list object that getReport appends to, so
        // notifyDataSetChanged alone is enough to show new entries.
        reportCompanyAdapter = new SchoolMasterStatisticsAdapter(getActivity(), mDataReportCompany);
        recyclerView01.setAdapter(reportCompanyAdapter);
        reportCompanyAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // Each report opens as a web page: the item's name becomes the title and its url
                // is appended to HttpConstants.Server_Url_ip, so item urls are treated as paths on
                // that server.
                Intent it = new Intent(getActivity(), WebActivity.class);
                it.putExtra("title", mDataReportCompany.get(position).getName());
                it.putExtra("url", HttpConstants.Server_Url_ip + mDataReportCompany.get(position).getUrl());
                startActivity(it);
            }

            @Override
            public void onLongClick(int position) {
            }
        });
        RecyclerView recyclerView02 = (RecyclerView) view.findViewById(R.id.recyclerView02);
        recyclerView02.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView02.setNestedScrollingEnabled(false);
        // Same setup as the company grid, bound to the campus list.
        reportSchoolAdapter = new SchoolMasterStatisticsAdapter(getActivity(), mDataReportSchool);
        recyclerView02.setAdapter(reportSchoolAdapter);
        reportSchoolAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                Intent it = new Intent(getActivity(), WebActivity.class);
                it.putExtra("title", mDataReportSchool.get(position).getName());
                it.putExtra("url", HttpConstants.Server_Url_ip + mDataReportSchool.get(position).getUrl());
                startActivity(it);
            }

            @Override
            public void onLongClick(int position) {
            }
        });
    }

    // 同步校区
    private void syncMySchool(final boolean isAutoShow) {
        // MyHttpRequest.mDataSchool is a shared campus cache; an empty cache triggers a fetch
        // whose outcome arrives on this Handler, otherwise the cached list is used at once.
        if (MyHttpRequest.mDataSchool.size() == 0) {
            MyHttpRequest.getDataOrgList(getActivity(), new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // A what of 1 is treated as a finished fetch; any other value does nothing
                    // beyond the default handling.
                    if (msg.what == 1) {
                        // KPIs load right after the fetch only if it returned campuses and a
                        // campus is already chosen.
                        if (MyHttpRequest.mDataSchool.size() > 0 && !StringUtil.isNull(mCurSchoolId)) {
                            getKpiData(true);
                        }
                        if (isAutoShow) {
                            MultipleListViewActivity.clear();
                            // The picker reads its rows from the static
                            // MultipleListViewActivity.mData, so the list is cleared and refilled
                            // and the current campus marked selected before launch.
                            MultipleListViewActivity.mData.addAll(MyHttpRequest.mDataSchool);
                            for (int i = 0; i < MultipleListViewActivity.mData.size(); i++) {
                                if (mCurSchoolId.equals(MultipleListViewActivity.mData.get(i).getId())) {
                                    MultipleListViewActivity.mData.get(i).setSelected(true);
                                } else {
                                    MultipleListViewActivity.mData.get(i).setSelected(false);
                                }
                            }
                            // The picker opens only if the fetch returned at least one campus.
                            if (MultipleListViewActivity.mData.size() > 0) {
                                // 选择校区
                                Intent it = new Intent(getActivity(), MultipleListViewActivity.class);
                                it.putExtra("title", "选择校区");
                                it.putExtra("isMultipleChose", false);
                                startActivityForResult(it, 1000);
                            }
                        }
                    }
                    super.handleMessage(msg);
                }
            });
        } else {
            // With a cached list the picker opens without loading KPIs first; onActivityResult
            // loads them once a campus is picked.
            if (isAutoShow) {
                MultipleListViewActivity.clear();
                MultipleListViewActivity.mData.addAll(MyHttpRequest.mDataSchool);
                for (int i = 0; i < MultipleListViewActivity.mData.size(); i++) {
                    if (mCurSchoolId.equals(MultipleListViewActivity.mData.get(i).getId())) {
                        MultipleListViewActivity.mData.get(i).setSelected(true);
                    } else {
                        MultipleListViewActivity.mData.get(i).setSelected(false);
                    }
                }
                // 选择校区
                Intent it = new Intent(getActivity(), MultipleListViewActivity.class);
                it.putExtra("title", "选择校区");
                it.putExtra("isMultipleChose", false);
                startActivityForResult(it, 1000);
            } else {
                // Non-picker path: loads the KPIs for the saved campus, totals included.
                if (!StringUtil.isNull(mCurSchoolId)) {
                    getKpiData(true);
                }
            }
        }
    }

    // 获取所有KPI数据
    private void getKpiData(boolean isGetTotalKpi) {
        // Stays null when no campus is chosen, so the body carries no org filter.
        List<String> orgIdList = null;
        if (!StringUtil.isNull(mCurSchoolId)) {
            orgIdList = new ArrayList<>();
            orgIdList.add(mCurSchoolId);
        }
        // 获取body_json
        String bodyJson = MyHttpRequest.getBodyJson(null, null, orgIdList, null, null, null, null,
                null, null, startDate == 0 ? null : startDate);
        // 异步获取各项KPI数据
        if (isGetTotalKpi) {
            // Totals skip the date filter in effect only by not being reloaded on date tab
            // changes; they are sent the same body when requested.
            getTotalKpi(bodyJson);
        }
        // The remaining requests are sent on every call and run in parallel; replies can arrive in
        // any order, since each callback touches only its own views.
        getEnrollAndTeachingKpi(bodyJson);
        getExamKpi(bodyJson);
        getStudentKpi(bodyJson);
    }

    // 获取总KPI
    private void getTotalKpi(String bodyJson) {
        final TextView txt_top_menu1 = (TextView) view.findViewById(R.id.txt_top_menu1);
        final TextView txt_top_menu2 = (TextView) view.findViewById(R.id.txt_top_menu2);
        final TextView txt_top_menu3 = (TextView) view.findViewById(R.id.txt_top_menu3);
        // The three counters appear as labels with the count in brackets, such as 学员(12) for 12
        // students.
        OkHttpUtils.postAsync(SchoolMasterFragment.this, HttpConstants.getServer_Url() + "/principl/getTotalKpi", new OkHttpClientManager.ResultCallback<KpiResult>() {
            @Override
            public void onError(String response, Exception e) {
                // On failure all three counters show zero rather than stale numbers.
                txt_top_menu1.setText("学员(0)");
                txt_top_menu2.setText("教练(0)");
                txt_top_menu3.setText("教练车(0)");
                // The raw error body is handed to HttpConstants.isLoginOtherDevice together with
                // the activity.
                if (HttpConstants.isLoginOtherDevice(getActivity(), response)) {
                    return;
                }
            }

            @Override
            public void onResponse(KpiResult response) {
                // A reply counts only with code 200, the success flag and non-null data; anything
                // else is shown the same way as an error.
                if (response != null && response.getCode() == 200 && response.isSuccess() && response.getData() != null) {
                    txt_top_menu1.setText("学员(" + response.getData().getStudentCount() + ")");
                    txt_top_menu2.setText("教练(" + response.getData().getCoachCount() + ")");
                    txt_top_menu3.setText("教练车(" + response.getData().getCoachCarCount() + ")");
                } else {
                    txt_top_menu1.setText("学员(0)");
                    txt_top_menu2.setText("教练(0)");
                    txt_top_menu3.setText("教练车(0)");
                }
            }
        }, bodyJson);
    }

    // 获取招生报名和培训KPI
    private void getEnrollAndTeachingKpi(String bodyJson) {
        final TextView txt_enroll_title = (TextView) view.findViewById(R.id.txt_enroll_title);
        final TextView txt_road_training_title = (TextView) view.findViewById(R.id.txt_road_training_title);
        final TextView txt_enroll_count = (TextView) view.findViewById(R.id.txt_enroll_count);
        final TextView txt_enroll_pay_amount = (TextView) view.findViewById(R.id.txt_enroll_pay_amount);
        final TextView txt_road_training_count = (TextView) view.findViewById(R.id.txt_road_training_count);
        final TextView txt_road_training_amount = (TextView) view.findViewById(R.id.txt_road_training_amount);
        // Fills the enrollment and training block; both titles get the (异常) suffix whenever the
        // values are not real.
        OkHttpUtils.postAsync(SchoolMasterFragment.this, HttpConstants.getServer_Url() + "/principl/getEnrollAndTeachingKpi", new OkHttpClientManager.ResultCallback<KpiResult>() {
            @Override
            public void onError(String response, Exception e) {
                txt_enroll_count.setText("0");
                txt_enroll_pay_amount.setText("0");
                txt_road_training_count.setText("0");
                txt_road_training_amount.setText("0");
                txt_enroll_title.setText("招生情况(异常)");
                txt_road_training_title.setText("培训情况(异常)");
                if (HttpConstants.isLoginOtherDevice(getActivity(), response)) {
                    return;
                }
            }

            @Override
            public void onResponse(KpiResult response) {
                if (response != null && response.getCode() == 200 && response.isSuccess() && response.getData() != null) {
                    txt_enroll_count.setText("" + response.getData().getRecruitCount());
                    // Converted from the raw amount to units of ten thousand as a float: 125000 is
                    // shown as 12.5.
                    txt_enroll_pay_amount.setText("" + response.getData().getRecruitAmount() / 10000.0F);// 报名金额（万元）
                    txt_road_training_count.setText("" + response.getData().getRoadTrainingCount());
                    // This view receives the value of getFieldTrainingCount.
                    txt_road_training_amount.setText("" + response.getData().getFieldTrainingCount());
                    txt_enroll_title.setText("招生情况");
                    txt_road_training_title.setText("培训情况");
                } else {
                    txt_enroll_count.setText("0");
                    txt_enroll_pay_amount.setText("0");
                    txt_road_training_count.setText("0");
                    txt_road_training_amount.setText("0");
                    txt_enroll_title.setText("招生情况(异常)");
                    txt_road_training_title.setText("培训情况(异常)");
                }
            }
        }, bodyJson);
    }

    // 获取考试KPI（科目考试表格数据）
    private void getExamKpi(String bodyJson) {
        final TextView txt_exam_title = (TextView) view.findViewById(R.id.txt_exam_title);
        // Updates the exam grid in place through fixed indexes of mDataExam rather than replacing
        // the list.
        OkHttpUtils.postAsync(SchoolMasterFragment.this, HttpConstants.getServer_Url() + "/principl/getExamKpi", new OkHttpClientManager.ResultCallback<ExamKpiResult>() {
            @Override
            public void onError(String response, Exception e) {
                // Failure resets all four subject rows to zero with fixed subject titles, leaving
                // row 0, the column titles, untouched.
                mDataExam.set(5, "g科目一");
                mDataExam.set(6, "0");
                mDataExam.set(7, "0");
                mDataExam.set(8, "0");
                mDataExam.set(9, "0");
                mDataExam.set(10, "g科目二");
                mDataExam.set(11, "0");
                mDataExam.set(12, "0");
                mDataExam.set(13, "0");
                mDataExam.set(14, "0");
                mDataExam.set(15, "g科目三");
                mDataExam.set(16, "0");
                mDataExam.set(17, "0");
                mDataExam.set(18, "0");
                mDataExam.set(19, "0");
                mDataExam.set(20, "g科目三理论");
                mDataExam.set(21, "0");
                mDataExam.set(22, "0");
                mDataExam.set(23, "0");
                mDataExam.set(24, "0");
                schoolMasterRecycleViewAdapter.notifyDataSetChanged();
                txt_exam_title.setText("各科考试人数(异常)");
                if (HttpConstants.isLoginOtherDevice(getActivity(), response)) {
                    return;
                }
            }

            @Override
            public void onResponse(ExamKpiResult response) {
                // A successful reply with a null or empty list leaves the grid and its title as
                // they were.
                if (response != null && response.getCode() == 200 && response.isSuccess()) {
                    List<ExamKpiEntity> dataList = response.getData();
                    if (dataList != null && dataList.size() != 0) {
                        for (int i = 0; i < dataList.size(); i++) {
                            // Subject codes 1 to 4 pick rows 1 to 4, writing from index 5 times
                            // the code: code 3 fills indexes 15 to 19. Other codes are skipped,
                            // and a row with no matching entry keeps its previous values.
                            if ("1".equals(dataList.get(i).getSubjectCode())) {
                                // The server's subject name replaces the title, with the g prefix
                                // kept so the cell is still drawn as a header.
                                mDataExam.set(5, "g" + dataList.get(i).getSubjectName());
                                mDataExam.set(6, dataList.get(i).getReservationCount() + "");
                                mDataExam.set(7, dataList.get(i).getExamCount() + "");
                                mDataExam.set(8, dataList.get(i).getExamPassCount() + "");
                                // The rate is shown as the server returns it, converted only to
                                // text.
                                mDataExam.set(9, dataList.get(i).getRate() + "");
                            } else if ("2".equals(dataList.get(i).getSubjectCode())) {
                                mDataExam.set(10, "g" + dataList.get(i).getSubjectName());
                                mDataExam.set(11, dataList.get(i).getReservationCount() + "");
                                mDataExam.set(12, dataList.get(i).getExamCount() + "");
                                mDataExam.set(13, dataList.get(i).getExamPassCount() + "");
                                mDataExam.set(14, dataList.get(i).getRate() + "");
                            } else if ("3".equals(dataList.get(i).getSubjectCode())) {
                                mDataExam.set(15, "g" + dataList.get(i).getSubjectName());
                                mDataExam.set(16, dataList.get(i).getReservationCount() + "");
                                mDataExam.set(17, dataList.get(i).getExamCount() + "");
                                mDataExam.set(18, dataList.get(i).getExamPassCount() + "");
                                mDataExam.set(19, dataList.get(i).getRate() + "");
                            } else if ("4".equals(dataList.get(i).getSubjectCode())) {
                                mDataExam.set(20, "g" + dataList.get(i).getSubjectName());
                                mDataExam.set(21, dataList.get(i).getReservationCount() + "");
                                mDataExam.set(22, dataList.get(i).getExamCount() + "");
                                mDataExam.set(23, dataList.get(i).getExamPassCount() + "");
                                mDataExam.set(24, dataList.get(i).getRate() + "");
                            }
                            // Runs once per list entry, so the grid and the title are refreshed
                            // after each subject is written.
                            schoolMasterRecycleViewAdapter.notifyDataSetChanged();
                            txt_exam_title.setText("各科考试人数");
                        }
                    }
                } else {
                    // Same reset as in onError, used for a reply that fails the code or success
                    // check.
                    mDataExam.set(5, "g科目一");
                    mDataExam.set(6, "0");
                    mDataExam.set(7, "0");
                    mDataExam.set(8, "0");
                    mDataExam.set(9, "0");
                    mDataExam.set(10, "g科目二");
                    mDataExam.set(11, "0");
                    mDataExam.set(12, "0");
                    mDataExam.set(13, "0");
                    mDataExam.set(14, "0");
                    mDataExam.set(15, "g科目三");
                    mDataExam.set(16, "0");
                    mDataExam.set(17, "0");
                    mDataExam.set(18, "0");
                    mDataExam.set(19, "0");
                    mDataExam.set(20, "g科目三理论");
                    mDataExam.set(21, "0");
                    mDataExam.set(22, "0");
                    mDataExam.set(23, "0");
                    mDataExam.set(24, "0");
                    schoolMasterRecycleViewAdapter.notifyDataSetChanged();
                    txt_exam_title.setText("各科考试人数(异常)");
                }
            }
        }, bodyJson);
    }

    // 获取学员KPI
    private void getStudentKpi(String bodyJson) {
        // Fills the student movement block: filed, graduated, transferred and dropped-out counts.
        final TextView txt_filing_title = (TextView) view.findViewById(R.id.txt_filing_title);
        final TextView txt_filing_count = (TextView) view.findViewById(R.id.txt_filing_count);
        final TextView txt_road_graduate_count = (TextView) view.findViewById(R.id.txt_road_graduate_count);
        final TextView txt_transfer_count = (TextView) view.findViewById(R.id.txt_transfer_count);
        final TextView txt_leave_count = (TextView) view.findViewById(R.id.txt_leave_count);
        // Same success rule as the totals: code 200, success flag and non-null data.
        OkHttpUtils.postAsync(SchoolMasterFragment.this, HttpConstants.getServer_Url() + "/principl/getStudentKpi", new OkHttpClientManager.ResultCallback<KpiResult>() {
            @Override
            public void onError(String response, Exception e) {
                txt_filing_count.setText("0");
                txt_road_graduate_count.setText("0");
                txt_transfer_count.setText("0");
                txt_leave_count.setText("0");
                txt_filing_title.setText("学员动态(异常)");
                if (HttpConstants.isLoginOtherDevice(getActivity(), response)) {
                    return;
                }
            }

            @Override
            public void onResponse(KpiResult response) {
                if (response != null && response.getCode() == 200 && response.isSuccess() && response.getData() != null) {
                    // Each count is turned into text by concatenation, so a number such as 7 is
                    // shown as 7.
                    txt_filing_count.setText("" + response.getData().getFileApproveCount());
                    txt_road_graduate_count.setText("" + response.getData().getCompletionCount());
                    txt_transfer_count.setText("" + response.getData().getChangeTrainingFieldcount());
                    txt_leave_count.setText("" + response.getData().getDropOutCount());
                    txt_filing_title.setText("学员动态");
                } else {
                    txt_filing_count.setText("0");
                    txt_road_graduate_count.setText("0");
                    txt_transfer_count.setText("0");
                    txt_leave_count.setText("0");
                    txt_filing_title.setText("学员动态(异常)");
                }
            }
        }, bodyJson);
    }

    // 获取报表数据
    private void getReport() {
        // 查询服务器
        List<OkHttpClientManager.Param> params = HttpConstants.getParam();
        // Sends only the common parameters from HttpConstants.getParam, with no campus or start
        // date, so the reports do not follow the campus or date selection.
        OkHttpUtils.postAsync(SchoolMasterFragment.this, HttpConstants.getServer_Url() + "/principl/getReport", new OkHttpClientManager.ResultCallback<ReportResult>() {
            @Override
            public void onError(String response, Exception e) {
                // Hides the loading indicator through MainActivity's static instance; both
                // outcomes end by hiding it.
                MainActivity.mInstance.hideLoading();
                if (HttpConstants.isLoginOtherDevice(getActivity(), response)) {
                    return;
                }
            }

            @Override
            public void onResponse(ReportResult response) {
                if (response != null && response.getCode() == 200 && response.isSuccess()) {
                    // Entries are appended to the existing lists; a missing or empty list in the
                    // reply leaves that grid's data as it was.
                    if (response.getData() != null && response.getData().getCompanyReportList() != null && response.getData().getCompanyReportList().size() > 0) {
                        mDataReportCompany.addAll(response.getData().getCompanyReportList());
                    }
                    if (response.getData() != null && response.getData().getCampusReportList() != null && response.getData().getCampusReportList().size() > 0) {
                        mDataReportSchool.addAll(response.getData().getCampusReportList());
                    }
                    // Both adapters are built together in initStatistics, so checking the company
                    // one covers both; before the tab is first opened the data simply waits in the
                    // lists.
                    if (reportCompanyAdapter != null) {
                        reportCompanyAdapter.notifyDataSetChanged();
                        reportSchoolAdapter.notifyDataSetChanged();
                    }
                }
                // Reached for every reply, successful or not, so the indicator does not stay up
                // after a rejected response.
                MainActivity.mInstance.hideLoading();
            }
        }, params, null);
    }
}
