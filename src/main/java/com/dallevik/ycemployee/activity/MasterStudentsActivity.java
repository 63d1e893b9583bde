/*
 * Shows a paged list of students for the currently chosen organisation, with a search box in the
 * list header, pull-to-refresh and load-more, and a right-hand filter drawer. The filter choices
 * live in fields: car model id, teaching stage, four subject statuses, filing status and an
 * enrolment date range. Clicks in the drawer only change these fields and button colours. syncInfo
 * reads every field, posts one JSON query and then replaces or extends both mDatas and the
 * adapter. The chosen organisation comes from SharedPreferences, and the selectable list is copied
 * from the MyHttpRequest.mDataSchool cache or fetched when that cache is empty.
 */
package com.dallevik.ycemployee.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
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
import com.dallevik.uiview.datePicker.SingleDayPicker;
import com.dallevik.uiview.listview.MyListView;
import com.dallevik.uiview.utils.DateUtil;
import com.dallevik.uiview.utils.ToastUtil;
import com.dallevik.utils.SharedPreferencesUtil;
import com.dallevik.utils.StringUtil;
import com.dallevik.ycemployee.MyApplication;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.adapter.MultipleListViewAdapter;
import com.dallevik.ycemployee.adapter.SchoolTeacherAdapter;
import com.dallevik.ycemployee.entity.MultipleEntity;
import com.dallevik.ycemployee.entity.PlatformDataDictionaryEntity;
import com.dallevik.ycemployee.entity.TeacherStudentsEntity;
import com.dallevik.ycemployee.entity.http.TeacherStudentsResult;
import com.dallevik.ycemployee.fragment.SchoolMasterFragment;
import com.dallevik.ycemployee.http.HttpConstants;
import com.dallevik.ycemployee.http.MyHttpRequest;
import com.dallevik.ycemployee.utils.RefreshViewHolderUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as the refresh layout's delegate, so a pull-down and a scroll to the end both come back to
 * this class, and each ends up in syncInfo.
 */
public class MasterStudentsActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate{

    private BGARefreshLayout mRefreshLayout = null;
    /**
     * Mirrors the rows held by mAdapter in the same order; it is the lookup source for item clicks
     * and its size is the paging offset for load-more, so it must be changed together with the
     * adapter.
     */
    private List<TeacherStudentsEntity> mDatas = null;
    private ListView mListView;
    private SchoolTeacherAdapter mAdapter = null;
    private TextView txt_school_name = null;
    private TextView txt_search_dec = null;
    /**
     * Rewritten on every keystroke and sent as the search text of each query; an empty box sends
     * an empty string.
     */
    private String searchKey = ""; //查询关键字
    /**
     * Selectable organisations copied from MyHttpRequest.mDataSchool; an empty list means not
     * loaded yet and makes syncMySchool or switchSchool fetch it.
     */
    private List<MultipleEntity> mDataMultipleEntity = new ArrayList<>();
    /**
     * Stays null until switchSchool has bound the school list; initSchoolDrawer uses null to
     * decide between showing the list and building it.
     */
    private MultipleListViewAdapter mMultipleListViewAdapter = null;
    /**
     * Null means no car model filter; otherwise it holds the id of the highlighted car model
     * button.
     */
    private String mFilterCarModelId = null; //用于筛选的 车型Id
    /**
     * Read from and written back to SharedPreferences under the key my_chosed_org_id, so the
     * choice survives leaving the screen.
     */
    private String mCurSchoolId = null; //当前 所在学校的 参数，用于Http请求
    private String mCurSchoolName = ""; //当前所在的学校名称
    /**
     * Set only by the three buttons in initHistoryStatus to 95, 92 or 94, or back to 0; a non-zero
     * value is sent as a one-element list.
     */
    private int teachingStageStatus = 0;         //教学阶段筛选，0 为不限
    /**
     * Each of subjectStatus1 to subjectStatus4 is 0, 1 or 2, set by its pair of buttons, and
     * becomes one exam entry for subject code 1 to 4 in syncInfo.
     */
    private int subjectStatus1 = 0;              //科目考试状态筛选，0 为不限
    private int subjectStatus2 = 0;
    private int subjectStatus3 = 0;
    private int subjectStatus4 = 0;
    /**
     * Set to 96, 94 or 95 by the three buttons in initFilingStatus, or back to 0.
     */
    private int filingStatus = 0;                //备案状态筛选，0 为不限
    /**
     * Each bound is 0 when unset, otherwise the value DateUtil.getTime returns for midnight of the
     * picked day; the two bounds are sent independently.
     */
    private long enrollStartDate = 0;            //报名时间限制 开始和结束
    private long enrollEndDate = 0;
    /**
     * Twelve car model buttons, filled by initCarModel; entries stay null until it has run, which
     * is why the reset handler skips nulls.
     */
    private TextView[] txt_CarModels = new TextView[12];

    /**
     * Created on first use in showSelectDate and reused afterwards, so only one dialog instance
     * exists.
     */
    private SingleDayPicker datePicker;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName()); // 只能用于activity或者用fragment+v4 包,记录页面的时间
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        // Ends the page timing started in onResume, so each visible interval of this screen is
        // recorded once.
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName()); // 只能用于activity或者用fragment+v4 包
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_my_students);
        setTitle("我的学员");
        setTopNavigationVisibility(View.VISIBLE, R.color.colorPrimary);
        setLeftImg(View.VISIBLE, R.mipmap.icon_back_white, null);
        txt_school_name = (TextView) findViewById(R.id.txt_school_name);
        // Falls back to the logged-in user's organisation id and name when nothing was chosen yet,
        // so MyApplication.mUser must already hold a user when this screen opens.
        mCurSchoolId = (String) SharedPreferencesUtil.getInstance().get("my_chosed_org_id", MyApplication.mUser.getUser().getOrgId());
        mCurSchoolName =  (String) SharedPreferencesUtil.getInstance().get("my_chosed_org_name", MyApplication.mUser.getUser().getOrgName());
        txt_school_name.setText(mCurSchoolName);
        mDatas = new ArrayList<>();

        // The response handler uses mAdapter, mRefreshLayout and txt_search_dec, which are
        // assigned further down, so this first load relies on the callback arriving after onCreate
        // has finished.
        syncInfo(false);

        mListView = (ListView) findViewById(R.id.listView);
        View header = View.inflate(this, R.layout.layout_search, null);
        // The header takes list position 0, so every data row sits one position later than its
        // index in mDatas.
        mListView.addHeaderView(header);
        txt_search_dec  = (TextView) findViewById(R.id.txt_search_dec);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //位置减去1是因为添加了headView
                if (position < 1 || position - 1 >= mDatas.size()) {
                    return;
                }
                // A tap on list position 3 opens mDatas.get(2); the header and any position past
                // the loaded rows are ignored by the check above.
                Intent it = new Intent(MasterStudentsActivity.this, StudentsStudyDetailActivity.class);
                it.putExtra("teacherStudentsEntity", (Serializable) mDatas.get(position - 1));
                startActivity(it);
            }
        });

        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        // From here on, a pull calls onBGARefreshLayoutBeginRefreshing and reaching the end calls
        // onBGARefreshLayoutBeginLoadingMore.
        mRefreshLayout.setDelegate(this);
        RefreshViewHolderUtil.setRefreshHeader(this, 1, mRefreshLayout, R.mipmap.bga_refresh_stickiness, R.color.colorPrimaryText);

        mAdapter = new SchoolTeacherAdapter(this);
        // The adapter starts with the still empty mDatas; each first-page response later clears it
        // and adds the new rows.
        mAdapter.addNewData(mDatas);
        mListView.setAdapter(mAdapter);

        ImageView img_search_logo = (ImageView) header.findViewById(R.id.img_search_logo);
        ImageView img_clean_search = (ImageView) header.findViewById(R.id.img_clean_search);
        final EditText edit_search = (EditText) header.findViewById(R.id.edit_search);
        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every change to the text, including each typed character, updates searchKey and
                // starts a new first-page query.
                searchKey = charSequence.toString();
                // The search icon shows while the box is empty, and the clear icon shows while it
                // holds text.
                if (!StringUtil.isNull(searchKey) ) {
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
                // Clearing the text fires onTextChanged, which resets searchKey, swaps the icons
                // back and reloads the first page.
                edit_search.setText("");
            }
        });
        TextView txt_filter = (TextView) findViewById(R.id.txt_filter);
        txt_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap looks up the drawer views again and rebinds their listeners;
                // setOnClickListener replaces the earlier listener, so repeated taps do not stack
                // click handlers.
                initDrawerLayout();
                initSchoolDrawer();
                initFilingStatus();
                initExamStatus1();
                initExamStatus2();
                initExamStatus3();
                initExamStatus4();
                initHistoryStatus();
                initDate();
                // The car model buttons are filled from dictionary key 4; when it is not cached
                // yet it is fetched and the buttons are filled once the handler gets what == 1,
                // while the drawer already opens below.
                if (!MyHttpRequest.platformDataDictionaryEntityMap.containsKey("4")) {
                    MyHttpRequest.syncConfig(MasterStudentsActivity.this, "4", new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            if (msg.what == 1) {
                                initCarModel();
                            }
                            super.handleMessage(msg);
                        }
                    });
                } else {
                    initCarModel();
                }
                openDrawer();
            }
        });
        // Loads the organisation list without showing it, so a later tap on the school chooser can
        // often show it at once.
        syncMySchool(false);
        if (!MyHttpRequest.platformDataDictionaryEntityMap.containsKey("4")) {
            // Prefetches dictionary key 4 with no handler, so the first drawer open usually finds
            // it cached.
            MyHttpRequest.syncConfig(this, "4", null);
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Stops any running load-more before reloading page one, so the two indicators are never
        // active together.
        mRefreshLayout.endLoadingMore();
        syncInfo(false);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Stops a running refresh before appending; returning true tells the layout that loading
        // is in progress, and the request callbacks end it.
        mRefreshLayout.endRefreshing();
        syncInfo(true);
        return true;
    }

    //同步数据
    private void syncInfo(final boolean isMore) {
        // Page one starts at 0; load-more starts after the rows already held, for example 20
        // loaded rows give begin 20 and length 10, asking for rows 20 to 29.
        Page page = new Page();
        page.setBegin(isMore ? mDatas.size() : 0);
        page.setLength(10);
        MyHttpRequest.CoachCarReq coachCarReq = new MyHttpRequest.CoachCarReq();
        coachCarReq.setPage(page);
        coachCarReq.setSearchText(searchKey);
        // The organisation list is only set when an id is present, so an empty id sends no
        // organisation filter.
        if (!StringUtil.isNull(mCurSchoolId)) {
            List<String> orgIdList = new ArrayList<>();
            orgIdList.add(mCurSchoolId);
            coachCarReq.setOrgIdList(orgIdList);
        }
        List<String> carTypeIdList = new ArrayList<>();
        if (!StringUtil.isNull(mFilterCarModelId)) {
            List<String> carModelIdList = new ArrayList<>();
            carModelIdList.add(mFilterCarModelId);
            coachCarReq.setCarModelIdList(carModelIdList);
        }
        List<Integer> teachingStageStatusList = new ArrayList<>();
        // A value of 0 means no limit, so the list is only attached when a stage is chosen.
        if (teachingStageStatus != 0){
            teachingStageStatusList.add(teachingStageStatus);
            coachCarReq.setTeachingStageStatusList(teachingStageStatusList);
        }
        if (filingStatus != 0) {
            coachCarReq.setFileApproveStatus(filingStatus);
        }
        // Builds one exam entry per subject with a non-zero status; for example subjectStatus1 = 2
        // and subjectStatus3 = 1 give two entries, score 2 for subject code 1 and score 1 for
        // subject code 3.
        List<MyHttpRequest.ExamSearchDTO> listExam = new ArrayList<>();
        if (subjectStatus1 != 0) {
            MyHttpRequest.ExamSearchDTO examSearchDTO = new MyHttpRequest.ExamSearchDTO();
            examSearchDTO.setScore(subjectStatus1);
            examSearchDTO.setSubjectCode("1");
            listExam.add(examSearchDTO);
        }
        if (subjectStatus2 != 0) {
            MyHttpRequest.ExamSearchDTO examSearchDTO = new MyHttpRequest.ExamSearchDTO();
            examSearchDTO.setScore(subjectStatus2);
            examSearchDTO.setSubjectCode("2");
            listExam.add(examSearchDTO);
        }
        if (subjectStatus3 != 0) {
            MyHttpRequest.ExamSearchDTO examSearchDTO = new MyHttpRequest.ExamSearchDTO();
            examSearchDTO.setScore(subjectStatus3);
            examSearchDTO.setSubjectCode("3");
            listExam.add(examSearchDTO);
        }
        if (subjectStatus4 != 0) {
            MyHttpRequest.ExamSearchDTO examSearchDTO = new MyHttpRequest.ExamSearchDTO();
            examSearchDTO.setScore(subjectStatus4);
            examSearchDTO.setSubjectCode("4");
            listExam.add(examSearchDTO);
        }
        // The exam list is only attached when at least one subject is filtered.
        if (listExam.size() > 0) {
            coachCarReq.setExamSearchDTOList(listExam);
        }

        if (enrollStartDate != 0 ) {
            coachCarReq.setEnrollStartDate(enrollStartDate);
        }
        if (enrollEndDate != 0 ) {
            coachCarReq.setEnrollEndDate(enrollEndDate);
        }
        Gson mGson = new Gson();
        // Gson leaves out null fields by default, so filters that were never set do not appear in
        // the body at all.
        String bodyJson = mGson.toJson(coachCarReq);
        // Posts the JSON to the student list endpoint under the configured server URL, and the
        // reply is parsed into TeacherStudentsResult.
        OkHttpUtils.postAsync(this, HttpConstants.getServer_Url() + "/principl/getStudentList", new OkHttpClientManager.ResultCallback<TeacherStudentsResult>() {
            @Override
            public void onError(String response, Exception e) {
                // On failure both refresh indicators are stopped and the loading view hidden, so
                // the list does not stay in a loading state.
                ToastUtil.show(MasterStudentsActivity.this, e.getMessage());
                mRefreshLayout.endLoadingMore();
                mRefreshLayout.endRefreshing();
                hideLoading();
                if (HttpConstants.isLoginOtherDevice(MasterStudentsActivity.this, response)) {

                }
            }

            @Override
            public void onResponse(TeacherStudentsResult response) {
                // Rows are only used when the reply is non-null, has code 200 and carries the
                // success flag.
                if (response != null && response.getCode() == 200 && response.isSuccess() ) {
                    if (response.getData() != null && response.getData().getDataList() != null) {
                        // Load-more appends the same page to the adapter and to mDatas, keeping
                        // their order in step; an empty page only shows an end-of-list toast.
                        if (isMore) {
                            if (response.getData().getDataList().size() == 0) {
                                ToastUtil.show(MasterStudentsActivity.this, "已经到底了");
                            } else {
                                mAdapter.addMoreData(response.getData().getDataList());
                                mDatas.addAll(response.getData().getDataList());
                            }
                        } else {
                            // A first-page reply replaces the contents of both mDatas and the
                            // adapter rather than appending.
                            mDatas.clear();
                            mDatas.addAll(response.getData().getDataList());
                            mAdapter.clear();
                            mAdapter.addNewData(response.getData().getDataList());
                        }
                    } else {
                        // With no data list, load-more only reports the end, while a first-page
                        // query empties the list and shows a no-data toast.
                        if (isMore) {
                            ToastUtil.show(MasterStudentsActivity.this, "已经到底了");
                        } else {
                            mDatas.clear();
                            mAdapter.clear();
                            ToastUtil.show(MasterStudentsActivity.this, "没有获取到数据");
                        }
                    }
                    // The count line shows totalRows from the server, not the number of rows
                    // loaded, and shows 0 when the reply has no data object.
                    txt_search_dec.setVisibility(View.VISIBLE);
                    if (response.getData() != null) {
                        txt_search_dec.setText(Html.fromHtml("共查询到 <font color='#55a4ef'>" + response.getData().getTotalRows() + "</font> 学员"));
                    } else {
                        txt_search_dec.setText(Html.fromHtml("共查询到 <font color='#55a4ef'>0</font> 学员"));
                    }
                } else if (response == null) {
                    ToastUtil.show(MasterStudentsActivity.this, "获取失败,原因未知");
                } else if (response.getCode() == 200 && !response.isSuccess()){
                    ToastUtil.show(MasterStudentsActivity.this, "没有获取到数据");
                }
                // Runs after every branch of a received reply, so both indicators and the loading
                // view always end.
                mRefreshLayout.endLoadingMore();
                mRefreshLayout.endRefreshing();
                hideLoading();
            }
        }, bodyJson);
    }
    /**
     * Assigned by initDrawerLayout on the first filter tap; openDrawer and closeDrawer dereference
     * it without a check, so they need that tap to have happened first.
     */
    private DrawerLayout drawerLayout = null;
    /**
     * Opens the drawer at the end edge only when it is not open yet, so repeated calls do nothing.
     */
    public void openDrawer() {
        if (!drawerLayout.isDrawerOpen(GravityCompat.END) ) {
            drawerLayout.openDrawer(GravityCompat.END);  // 打开
        }
    }

    public void closeDrawer() {
        if (drawerLayout.isDrawerOpen(GravityCompat.END) ) {
            drawerLayout.closeDrawer(GravityCompat.END);  // 关闭
        }
    }

    /**
     * Unlike the two methods above, this one checks for null and reports closed before the drawer
     * has been set up.
     */
    public boolean isDrawerOpen() {
        if (drawerLayout != null ) {
            return drawerLayout.isDrawerOpen(GravityCompat.END);
        }
        return false;
    }
    /**
     * Binds the drawer's commit and reset buttons and sets up the drawer itself; commit shows the
     * loading view, queries page one with the current filter fields and closes the drawer.
     */
    private void initDrawerLayout() {
        TextView txt_commit = (TextView) findViewById(R.id.txt_commit);
        txt_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoading();
                syncInfo(false);
                closeDrawer();
            }
        });
        TextView txt_reset = (TextView) findViewById(R.id.txt_reset);
        txt_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reset puts every filter field back to its unset value, 0 or null, but keeps the
                // chosen organisation and shows its name again.
                mFilterCarModelId = null;
                txt_school_name.setText(mCurSchoolName);
                teachingStageStatus = 0;
                subjectStatus1 = 0;
                subjectStatus2 = 0;
                subjectStatus3 = 0;
                subjectStatus4 = 0;
                filingStatus = 0;
                enrollStartDate = 0;            //报名时间限制 开始和结束
                enrollEndDate = 0;
                // The date fields are cleared on screen as well, matching enrollStartDate and
                // enrollEndDate being 0.
                TextView txt_date_begin = (TextView) findViewById(R.id.txt_date_begin);
                txt_date_begin.setText("");
                TextView txt_date_end = (TextView) findViewById(R.id.txt_date_end);
                txt_date_end.setText("");

                // These entries are filled in initCarModel, so buttons not yet initialised are
                // skipped.
                for (TextView txt_CarModel : txt_CarModels) {
                    if (txt_CarModel != null) {
                        txt_CarModel.setBackgroundColor( getResources().getColor(R.color.colorRightMenuBtn));
                    }
                }
                // Every filing, subject and teaching stage button goes back to the unselected
                // colour, matching the zeroed fields.
                TextView txt_not_commit = (TextView) findViewById(R.id.txt_not_commit);
                TextView txt_not_filing = (TextView) findViewById(R.id.txt_not_filing);
                TextView txt_filing = (TextView) findViewById(R.id.txt_filing);
                TextView txt_not_subject1 = (TextView) findViewById(R.id.txt_not_subject1);
                TextView txt_subject1 = (TextView) findViewById(R.id.txt_subject1);
                TextView txt_not_subject2 = (TextView) findViewById(R.id.txt_not_subject2);
                TextView txt_subject2 = (TextView) findViewById(R.id.txt_subject2);
                TextView txt_not_subject3 = (TextView) findViewById(R.id.txt_not_subject3);
                TextView txt_subject3 = (TextView) findViewById(R.id.txt_subject3);
                TextView txt_not_subject4 = (TextView) findViewById(R.id.txt_not_subject4);
                TextView txt_subject4 = (TextView) findViewById(R.id.txt_subject4);
                txt_not_commit.setBackgroundColor( getResources().getColor(R.color.colorRightMenuBtn));
                txt_not_filing.setBackgroundColor( getResources().getColor(R.color.colorRightMenuBtn));
                txt_filing.setBackgroundColor( getResources().getColor(R.color.colorRightMenuBtn));
                txt_not_subject1.setBackgroundColor( getResources().getColor(R.color.colorRightMenuBtn));
                txt_subject1.setBackgroundColor( getResources().getColor(R.color.colorRightMenuBtn));
                txt_not_subject2.setBackgroundColor( getResources().getColor(R.color.colorRightMenuBtn));
                txt_subject2.setBackgroundColor( getResources().getColor(R.color.colorRightMenuBtn));
                txt_not_subject3.setBackgroundColor( getResources().getColor(R.color.colorRightMenuBtn));
                txt_subject3.setBackgroundColor( getResources().getColor(R.color.colorRightMenuBtn));
                txt_not_subject4.setBackgroundColor( getResources().getColor(R.color.colorRightMenuBtn));
                txt_subject4.setBackgroundColor( getResources().getColor(R.color.colorRightMenuBtn));

                TextView txt_history_students1 = (TextView) findViewById(R.id.txt_history_students1);
                TextView txt_history_students2 = (TextView) findViewById(R.id.txt_history_students2);
                TextView txt_history_students3 = (TextView) findViewById(R.id.txt_history_students3);
                txt_history_students1.setBackgroundColor( getResources().getColor(R.color.colorRightMenuBtn));
                txt_history_students2.setBackgroundColor( getResources().getColor(R.color.colorRightMenuBtn));
                txt_history_students3.setBackgroundColor( getResources().getColor(R.color.colorRightMenuBtn));
                // The reset query runs at once while the drawer stays open, unlike commit, which
                // also closes it.
                syncInfo(false);
            }

        });
        // addDrawerListener adds another listener on each call instead of replacing it, so the
        // listener is only added on the first call, while drawerLayout was still null.
        final boolean firstInit = drawerLayout == null;
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Locked closed stops swipe gestures from opening the drawer; openDrawer and closeDrawer
        // still open and close it from code.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.setScrimColor(getResources().getColor(R.color.color2HalfTransparent));
        if (firstInit) drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                // openDrawer and closeDrawer check the state first, so calling them from these
                // callbacks does nothing once the drawer has reached that state.
                openDrawer();
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                closeDrawer();
                super.onDrawerClosed(drawerView);
            }
        });
    }

    /**
     * Binds the twelve car model buttons and fills the first ones from dictionary key 4, one
     * button per entry.
     */
    private void initCarModel() {
        txt_CarModels[0] = (TextView) findViewById(R.id.txt_CarModel01);
        txt_CarModels[1] = (TextView) findViewById(R.id.txt_CarModel02);
        txt_CarModels[2]  = (TextView) findViewById(R.id.txt_CarModel03);
        txt_CarModels[3]  = (TextView) findViewById(R.id.txt_CarModel04);
        txt_CarModels[4]  = (TextView) findViewById(R.id.txt_CarModel05);
        txt_CarModels[5]  = (TextView) findViewById(R.id.txt_CarModel06);
        txt_CarModels[6]  = (TextView) findViewById(R.id.txt_CarModel07);
        txt_CarModels[7]  = (TextView) findViewById(R.id.txt_CarModel08);
        txt_CarModels[8]  = (TextView) findViewById(R.id.txt_CarModel09);
        txt_CarModels[9]  = (TextView) findViewById(R.id.txt_CarModel10);
        txt_CarModels[10]  = (TextView) findViewById(R.id.txt_CarModel11);
        txt_CarModels[11]  = (TextView) findViewById(R.id.txt_CarModel12);
        List<PlatformDataDictionaryEntity> list = MyHttpRequest.platformDataDictionaryEntityMap.get("4");
        if (list != null && list.size() > 0) {
            int size = list.size();
            // Caps the entries at the number of buttons; for example 15 entries show only the
            // first 12, and with fewer entries the remaining buttons keep the visibility set in
            // the layout.
            if (size > txt_CarModels.length) {
                size = txt_CarModels.length;
            }
            for (int i = 0; i < size; i++) {
                // A value of one character gets a space on each side, so X is shown as " X ";
                // longer values are shown as they are.
                if (list.get(i).getDataValue().length() == 1) {
                    txt_CarModels[i].setText(" " + list.get(i).getDataValue() + " ");
                } else {
                    txt_CarModels[i].setText(list.get(i).getDataValue());
                }
                // The dictionary entry is stored as the tag, so the click handler can read its id
                // from the tapped view.
                txt_CarModels[i].setTag(list.get(i));
                txt_CarModels[i].setVisibility(View.VISIBLE);
                txt_CarModels[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PlatformDataDictionaryEntity platformDataDictionaryEntity = (PlatformDataDictionaryEntity) view.getTag();
                        // Tapping the selected model again clears the filter; tapping another one
                        // selects it instead, so at most one model is selected at a time.
                        if (platformDataDictionaryEntity.getId().equals(mFilterCarModelId)) {
                            mFilterCarModelId = null;
                            ((TextView) view).setBackgroundColor(getResources().getColor(R.color.colorRightMenuBtn));
                        } else {
                            mFilterCarModelId = platformDataDictionaryEntity.getId();
                            // All twelve slots are non-null here, because initCarModel assigns
                            // each of them before any click listener is set.
                            txt_CarModels[0].setBackgroundColor( getResources().getColor(R.color.colorRightMenuBtn));
                            txt_CarModels[1].setBackgroundColor( getResources().getColor(R.color.colorRightMenuBtn));
                            txt_CarModels[2].setBackgroundColor( getResources().getColor(R.color.colorRightMenuBtn));
                            txt_CarModels[3].setBackgroundColor( getResources().getColor(R.color.colorRightMenuBtn));
                            txt_CarModels[4].setBackgroundColor( getResources().getColor(R.color.colorRightMenuBtn));
                            txt_CarModels[5].setBackgroundColor( getResources().getColor(R.color.colorRightMenuBtn));
                            txt_CarModels[6].setBackgroundColor( getResources().getColor(R.color.colorRightMenuBtn));
                            txt_CarModels[7].setBackgroundColor( getResources().getColor(R.color.colorRightMenuBtn));
                            txt_CarModels[8].setBackgroundColor( getResources().getColor(R.color.colorRightMenuBtn));
                            txt_CarModels[9].setBackgroundColor( getResources().getColor(R.color.colorRightMenuBtn));
                            txt_CarModels[10].setBackgroundColor( getResources().getColor(R.color.colorRightMenuBtn));
                            txt_CarModels[11].setBackgroundColor( getResources().getColor(R.color.colorRightMenuBtn));
                            ((TextView) view).setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                        }
                    }
                });
            }
        }
    }
    /**
     * The chooser row switches between the organisation list and the other filter panels; the name
     * shown is reset to the current organisation each time the drawer is set up.
     */
    private void initSchoolDrawer() {
        RelativeLayout relative_choose_school = (RelativeLayout) findViewById(R.id.relative_choose_school);
        final MyListView listViewSchool = (MyListView) findViewById(R.id.listViewSchool);
        final LinearLayout linear_other = (LinearLayout) findViewById(R.id.linear_other);
        relative_choose_school.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listViewSchool.getVisibility() == View.VISIBLE) {
                    linear_other.setVisibility(View.VISIBLE);
                    listViewSchool.setVisibility(View.GONE);
                } else {
                    // A non-null adapter means the list was already built, so it is just shown;
                    // otherwise switchSchool loads or builds it.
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

    /**
     * Three buttons for filing status, at most one selected: a tap selects its code (96, 94 or 95)
     * and unhighlights the other two, and tapping the selected one again sets 0; for example,
     * tapping the first button twice goes 96 then 0.
     */
    private void initFilingStatus(){
        final TextView txt_not_commit = (TextView) findViewById(R.id.txt_not_commit);
        final TextView txt_not_filing = (TextView) findViewById(R.id.txt_not_filing);
        final TextView txt_filing = (TextView) findViewById(R.id.txt_filing);

        txt_not_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (filingStatus == 96) {
                    filingStatus = 0;
                    txt_not_commit.setBackgroundColor( getResources().getColor(R.color.colorRightMenuBtn));
                } else {
                    filingStatus = 96;
                    txt_not_commit.setBackgroundColor( getResources().getColor(R.color.colorPrimary));
                    txt_not_filing.setBackgroundColor( getResources().getColor(R.color.colorRightMenuBtn));
                    txt_filing.setBackgroundColor( getResources().getColor(R.color.colorRightMenuBtn));
                }

            }
        });
        txt_not_filing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (filingStatus == 94) {
                    filingStatus = 0;
                    txt_not_filing.setBackgroundColor( getResources().getColor(R.color.colorRightMenuBtn));
                } else {
                    filingStatus = 94;
                    txt_not_commit.setBackgroundColor( getResources().getColor(R.color.colorRightMenuBtn));
                    txt_not_filing.setBackgroundColor( getResources().getColor(R.color.colorPrimary));
                    txt_filing.setBackgroundColor( getResources().getColor(R.color.colorRightMenuBtn));
                }
            }
        });
        txt_filing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (filingStatus == 95) {
                    filingStatus = 0;
                    txt_filing.setBackgroundColor( getResources().getColor(R.color.colorRightMenuBtn));
                } else {
                    filingStatus = 95;
                    txt_not_commit.setBackgroundColor(getResources().getColor(R.color.colorRightMenuBtn));
                    txt_not_filing.setBackgroundColor(getResources().getColor(R.color.colorRightMenuBtn));
                    txt_filing.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                }
            }
        });
    }

    /**
     * Two buttons for subject code 1, at most one selected: the first sets 2 and the second sets
     * 1, and tapping the selected one again sets 0; the next query then sends that value as the
     * score for subject code 1.
     */
    private void initExamStatus1() {
        final TextView txt_not_subject1 = (TextView) findViewById(R.id.txt_not_subject1);
        final TextView txt_subject1 = (TextView) findViewById(R.id.txt_subject1);
        txt_not_subject1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (subjectStatus1 == 2) {
                    subjectStatus1 = 0;
                    txt_not_subject1.setBackgroundColor( getResources().getColor(R.color.colorRightMenuBtn));
                } else {
                    subjectStatus1 = 2;
                    txt_not_subject1.setBackgroundColor( getResources().getColor(R.color.colorPrimary));
                    txt_subject1.setBackgroundColor( getResources().getColor(R.color.colorRightMenuBtn));
                }
            }
        });
        txt_subject1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (subjectStatus1 == 1) {
                    subjectStatus1 = 0;
                    txt_subject1.setBackgroundColor( getResources().getColor(R.color.colorRightMenuBtn));
                } else {
                    subjectStatus1 = 1;
                    txt_not_subject1.setBackgroundColor( getResources().getColor(R.color.colorRightMenuBtn));
                    txt_subject1.setBackgroundColor( getResources().getColor(R.color.colorPrimary));
                }
            }
        });
    }

    /**
     * Same two-button pattern as initExamStatus1, writing subjectStatus2, which syncInfo sends
     * with subject code 2.
     */
    private void initExamStatus2() {
        final TextView txt_not_subject2 = (TextView) findViewById(R.id.txt_not_subject2);
        final TextView txt_subject2 = (TextView) findViewById(R.id.txt_subject2);
        txt_not_subject2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (subjectStatus2 == 2) {
                    subjectStatus2 = 0;
                    txt_not_subject2.setBackgroundColor( getResources().getColor(R.color.colorRightMenuBtn));
                } else {
                    subjectStatus2 = 2;
                    txt_not_subject2.setBackgroundColor( getResources().getColor(R.color.colorPrimary));
                    txt_subject2.setBackgroundColor( getResources().getColor(R.color.colorRightMenuBtn));
                }
            }
        });
        txt_subject2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (subjectStatus2 == 1) {
                    subjectStatus2 = 0;
                    txt_subject2.setBackgroundColor( getResources().getColor(R.color.colorRightMenuBtn));
                } else {
                    subjectStatus2 = 1;
                    txt_not_subject2.setBackgroundColor( getResources().getColor(R.color.colorRightMenuBtn));
                    txt_subject2.setBackgroundColor( getResources().getColor(R.color.colorPrimary));
                }
            }
        });
    }

    /**
     * Same two-button pattern, writing subjectStatus3, which syncInfo sends with subject code 3.
     */
    private void initExamStatus3() {
        final TextView txt_not_subject3 = (TextView) findViewById(R.id.txt_not_subject3);
        final TextView txt_subject3 = (TextView) findViewById(R.id.txt_subject3);
        txt_not_subject3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (subjectStatus3 == 2) {
                    subjectStatus3 = 0;
                    txt_not_subject3.setBackgroundColor( getResources().getColor(R.color.colorRightMenuBtn));
                } else {
                    subjectStatus3 = 2;
                    txt_not_subject3.setBackgroundColor( getResources().getColor(R.color.colorPrimary));
                    txt_subject3.setBackgroundColor( getResources().getColor(R.color.colorRightMenuBtn));
                }
            }
        });
        txt_subject3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (subjectStatus3 == 1) {
                    subjectStatus3 = 0;
                    txt_subject3.setBackgroundColor( getResources().getColor(R.color.colorRightMenuBtn));
                } else {
                    subjectStatus3 = 1;
                    txt_not_subject3.setBackgroundColor( getResources().getColor(R.color.colorRightMenuBtn));
                    txt_subject3.setBackgroundColor( getResources().getColor(R.color.colorPrimary));
                }
            }
        });
    }

    /**
     * Same two-button pattern, writing subjectStatus4, which syncInfo sends with subject code 4.
     */
    private void initExamStatus4() {
        final TextView txt_not_subject4 = (TextView) findViewById(R.id.txt_not_subject4);
        final TextView txt_subject4 = (TextView) findViewById(R.id.txt_subject4);
        txt_not_subject4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (subjectStatus4 == 2) {
                    subjectStatus4 = 0;
                    txt_not_subject4.setBackgroundColor( getResources().getColor(R.color.colorRightMenuBtn));
                } else {
                    subjectStatus4 = 2;
                    txt_not_subject4.setBackgroundColor( getResources().getColor(R.color.colorPrimary));
                    txt_subject4.setBackgroundColor( getResources().getColor(R.color.colorRightMenuBtn));
                }
            }
        });
        txt_subject4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (subjectStatus4 == 1) {
                    subjectStatus4 = 0;
                    txt_subject4.setBackgroundColor( getResources().getColor(R.color.colorRightMenuBtn));
                } else {
                    subjectStatus4 = 1;
                    txt_not_subject4.setBackgroundColor( getResources().getColor(R.color.colorRightMenuBtn));
                    txt_subject4.setBackgroundColor( getResources().getColor(R.color.colorPrimary));
                }
            }
        });
    }

    /**
     * Three buttons for teaching stage, at most one selected, with the codes 95, 92 and 94;
     * tapping the selected one again sets teachingStageStatus back to 0, which sends no stage
     * filter.
     */
    private void initHistoryStatus() {
        final TextView txt_history_students1 = (TextView) findViewById(R.id.txt_history_students1);
        final TextView txt_history_students2 = (TextView) findViewById(R.id.txt_history_students2);
        final TextView txt_history_students3 = (TextView) findViewById(R.id.txt_history_students3);
        txt_history_students1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (teachingStageStatus == 95) {
                    teachingStageStatus = 0;
                    txt_history_students1.setBackgroundColor( getResources().getColor(R.color.colorRightMenuBtn));
                } else {
                    teachingStageStatus = 95;
                    txt_history_students1.setBackgroundColor( getResources().getColor(R.color.colorPrimary));
                    txt_history_students2.setBackgroundColor( getResources().getColor(R.color.colorRightMenuBtn));
                    txt_history_students3.setBackgroundColor( getResources().getColor(R.color.colorRightMenuBtn));
                }
            }
        });
        txt_history_students2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (teachingStageStatus == 92) {
                    teachingStageStatus = 0;
                    txt_history_students2.setBackgroundColor( getResources().getColor(R.color.colorRightMenuBtn));
                } else {
                    teachingStageStatus = 92;
                    txt_history_students1.setBackgroundColor( getResources().getColor(R.color.colorRightMenuBtn));
                    txt_history_students2.setBackgroundColor( getResources().getColor(R.color.colorPrimary));
                    txt_history_students3.setBackgroundColor( getResources().getColor(R.color.colorRightMenuBtn));
                }
            }
        });
        txt_history_students3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (teachingStageStatus == 94) {
                    teachingStageStatus = 0;
                    txt_history_students3.setBackgroundColor( getResources().getColor(R.color.colorRightMenuBtn));
                } else {
                    teachingStageStatus = 94;
                    txt_history_students1.setBackgroundColor( getResources().getColor(R.color.colorRightMenuBtn));
                    txt_history_students2.setBackgroundColor( getResources().getColor(R.color.colorRightMenuBtn));
                    txt_history_students3.setBackgroundColor( getResources().getColor(R.color.colorPrimary));
                }
            }
        });
    }

    /**
     * Both date fields open the shared picker; the flag decides whether the picked day sets the
     * start bound or the end bound.
     */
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
     * The picker is reused, but its listener is replaced on every call, so a pick writes to the
     * field that opened it most recently.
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
                // The text shows the picker's year, month and day strings unchanged, joined with
                // dashes.
                textView.setText(String.format("%s-%s-%s", year, month, day));
                if (isBeginDate) {
                    // The picked strings are parsed with Integer.valueOf and turned into the value
                    // for midnight of that day.
                    enrollStartDate = DateUtil.getTime(Integer.valueOf(year), Integer.valueOf(month), Integer.valueOf(day), 0, 0, 0);
                } else {
                    enrollEndDate = DateUtil.getTime(Integer.valueOf(year), Integer.valueOf(month), Integer.valueOf(day), 0, 0, 0);
                }
            }
        });
        // Calendar.MONTH counts from 0, hence the + 1; the picker always starts on today, not on a
        // date chosen earlier.
        datePicker.setSelectedItem(year, nowCal.get(Calendar.MONTH) + 1, nowCal.get(Calendar.DAY_OF_MONTH));
        // Avoids calling show on a dialog that is already visible.
        if (!datePicker.isShowing()) {
            datePicker.show();
        }
    }

    /**
     * With no organisations loaded it fetches them and asks for the list to be shown when they
     * arrive; otherwise it binds the list and shows it in place of the other filters.
     */
    private void switchSchool() {
        if (mDataMultipleEntity.size() == 0 ) {
            syncMySchool(true);
        } else {
            //显示学校列表
            final MyListView listViewSchool = (MyListView) findViewById(R.id.listViewSchool);
            final LinearLayout linear_other = (LinearLayout) findViewById(R.id.linear_other);
            listViewSchool.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes mDataMultipleEntity directly, since this list has no
                    // header.
                    mCurSchoolId = mDataMultipleEntity.get(position).getId();
                    mCurSchoolName = mDataMultipleEntity.get(position).getName();
                    // Saved under the same keys that onCreate reads, so the choice is restored the
                    // next time this screen opens; the student list itself only changes on the
                    // next query.
                    SharedPreferencesUtil.getInstance().put("my_chosed_org_id", mCurSchoolId);
                    SharedPreferencesUtil.getInstance().put("my_chosed_org_name", mCurSchoolName);
                    txt_school_name.setText(mCurSchoolName);
                    // Clears every flag before marking the tapped entry, so only one organisation
                    // shows as selected.
                    for (int j = 0; j < mDataMultipleEntity.size(); j++) {
                        mDataMultipleEntity.get(j).setSelected(false);
                    }
                    mDataMultipleEntity.get(position).setSelected(true);
                    mMultipleListViewAdapter.notifyDataSetChanged();
                    linear_other.setVisibility(View.VISIBLE);
                    listViewSchool.setVisibility(View.GONE);
                    // Sets isRefresh on the fragment's static instance when one exists, which a
                    // change of organisation makes needed.
                    if (SchoolMasterFragment.mInstance != null) {
                        SchoolMasterFragment.mInstance.isRefresh = true;
                    }
                }
            });
            // A new adapter is built over the same list each time this branch runs, and its
            // existence marks the list as built for initSchoolDrawer.
            mMultipleListViewAdapter = new MultipleListViewAdapter(this);
            mMultipleListViewAdapter.addNewData(mDataMultipleEntity);
            listViewSchool.setAdapter(mMultipleListViewAdapter);
            linear_other.setVisibility(View.GONE);
            listViewSchool.setVisibility(View.VISIBLE);
        }

    }

    //查询我的学校数据
    private void syncMySchool(final boolean isAutoShow) {
        // Does nothing once the local list holds entries, so the organisation list is filled at
        // most once per screen unless it stays empty.
        if (mDataMultipleEntity.size() == 0) {
            // When the shared cache is empty, the list is fetched and filled in the handler on
            // what == 1.
            if (MyHttpRequest.mDataSchool.size() == 0) {
                MyHttpRequest.getDataOrgList(this, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.what == 1) {
                            mDataMultipleEntity.clear();
                            mDataMultipleEntity.addAll(MyHttpRequest.mDataSchool);
                            for (int i = 0; i < mDataMultipleEntity.size(); i++) {
                                // Marks the entry whose id equals the current organisation id, so
                                // the list opens with it highlighted.
                                if (mCurSchoolId.equals(mDataMultipleEntity.get(i).getId())) {
                                    mDataMultipleEntity.get(i).setSelected(true);
                                }
                            }
                            // Only a call from switchSchool shows the list, and only when entries
                            // arrived; with an empty result, calling switchSchool would just call
                            // this method again.
                            if (isAutoShow && mDataMultipleEntity.size() > 0) {
                                switchSchool();
                            }
                        }
                        super.handleMessage(msg);
                    }
                });
            } else {
                // From the cache, entries are copied and the current school is marked as selected.
                mDataMultipleEntity.addAll(MyHttpRequest.mDataSchool);
                for (int i = 0; i < mDataMultipleEntity.size(); i++) {
                    // Sets every entry's flag, true only for the current organisation, so flags
                    // left on the shared cached entries from earlier use are overwritten.
                    mDataMultipleEntity.get(i).setSelected(mCurSchoolId.equals(mDataMultipleEntity.get(i).getId()));
                }
            }
        }

    }

}
