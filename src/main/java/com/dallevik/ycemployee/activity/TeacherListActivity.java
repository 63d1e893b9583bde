/*
 * Shows a paged list of teaching coaches for the chosen school, with a name search box in a list
 * header and a right-side drawer for picking a car-model filter and switching school. Every reload
 * goes through syncInfo, which reads the shared fields searchKey, mCurSchoolId and
 * mFilterCarModelId, posts one page request, and then either replaces or appends to mDatas and the
 * adapter together. The chosen school is stored in SharedPreferencesUtil and read back in
 * onCreate. Drawer views are wired only when the filter button is tapped, and initDrawerLayout
 * must run before openDrawer or closeDrawer. The school list comes from the
 * MyHttpRequest.mDataSchool cache or from a network fetch.
 */
package com.dallevik.ycemployee.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.umeng.analytics.MobclickAgent;
import com.dallevik.okhttp.OkHttpClientManager;
import com.dallevik.okhttp.OkHttpUtils;
import com.dallevik.okhttp.Page;
import com.dallevik.uiview.listview.MyListView;
import com.dallevik.uiview.utils.ToastUtil;
import com.dallevik.utils.SharedPreferencesUtil;
import com.dallevik.utils.StringUtil;
import com.dallevik.ycemployee.MyApplication;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.adapter.MultipleListViewAdapter;
import com.dallevik.ycemployee.adapter.TeacherListAdapter;
import com.dallevik.ycemployee.entity.MultipleEntity;
import com.dallevik.ycemployee.entity.PlatformDataDictionaryEntity;
import com.dallevik.ycemployee.entity.TeachingCoachEntity;
import com.dallevik.ycemployee.entity.http.TeachingCoachListResult;
import com.dallevik.ycemployee.fragment.SchoolMasterFragment;
import com.dallevik.ycemployee.http.HttpConstants;
import com.dallevik.ycemployee.http.MyHttpRequest;
import com.dallevik.ycemployee.utils.RefreshViewHolderUtil;

import java.util.ArrayList;
import java.util.List;

public class TeacherListActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Holds the same coaches as mAdapter, in the same order; the click handler indexes into it,
     * and its size is the begin offset for load-more, so it must change together with the adapter.
     */
    private List<TeachingCoachEntity> mDatas = null;
    private TeacherListAdapter mAdapter = null;
    private BGARefreshLayout mRefreshLayout;
    private ListView mListView;
    private TextView txt_school_name = null;
    private TextView txt_search_dec = null;
    /**
     * Latest search text, empty until the user types; it is sent as-is with every request.
     */
    private String searchKey = "";
    /**
     * Schools for the drawer list; empty means not loaded yet, which is what makes syncMySchool
     * and switchSchool fetch.
     */
    private List<MultipleEntity> mDataMultipleEntity = new ArrayList<MultipleEntity>();
    /**
     * Stays null until switchSchool builds it; initSchoolDrawer checks for null to decide between
     * just showing the list and loading it first.
     */
    private MultipleListViewAdapter mMultipleListViewAdapter = null;
    /**
     * Null means no car-model filter; tapping the highlighted button again sets it back to null.
     */
    private String mFilterCarModelId = null;//用户设置的过滤条件的Id
    private String mCurSchoolId = null;//当前展示的校区的Id
    private String mCurSchoolName = "";//当前展示的校区的名称
    /**
     * Entries stay null until initCarModel binds them, which is why the reset loop checks each one
     * for null.
     */
    private TextView[] txt_CarModels = new TextView[12];//进入界面所展示的12个搜索过滤按钮
    /**
     * Null until the first filter tap; isDrawerOpen checks for null, but openDrawer and
     * closeDrawer do not.
     */
    private DrawerLayout drawerLayout = null;

    @Override
    public void onResume() {
        super.onResume();
        // The class name is the page key, so the start and end calls in onResume and onPause match
        // up.
        MobclickAgent.onPageStart(this.getClass().getName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_teacher_list);
        setTitle("我的教练");
        setTopNavigationVisibility(View.VISIBLE, R.color.colorPrimary);
        setLeftImg(View.VISIBLE, R.mipmap.icon_back_white, null);

        txt_school_name = (TextView) findViewById(R.id.txt_school_name);
        // Uses the school picked earlier in this screen if one was saved, otherwise the logged-in
        // user's own org; MyApplication.mUser must already be set.
        mCurSchoolId = (String) SharedPreferencesUtil.getInstance().get("my_chosed_org_id", MyApplication.mUser.getUser().getOrgId());
        mCurSchoolName = (String) SharedPreferencesUtil.getInstance().get("my_chosed_org_name", MyApplication.mUser.getUser().getOrgName());
        txt_school_name.setText(mCurSchoolName);

        mDatas = new ArrayList<TeachingCoachEntity>();

        // The first page is requested before the list, refresh layout and count label below are
        // looked up, and the response callback uses all of them.
        syncInfo(false);

        mListView = (ListView) findViewById(R.id.listView);
        View header = View.inflate(this, R.layout.layout_search, null);
        // The header takes list position 0, so every coach row sits one position after its index
        // in mDatas.
        mListView.addHeaderView(header);

        txt_search_dec = (TextView) findViewById(R.id.txt_search_dec);

        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        mRefreshLayout.setDelegate(this);
        RefreshViewHolderUtil.setRefreshHeader(TeacherListActivity.this, 1, mRefreshLayout, R.mipmap.bga_refresh_stickiness, R.color.colorPrimaryText);

        mAdapter = new TeacherListAdapter(this);
        // mDatas is still empty here; rows arrive when the syncInfo response calls addNewData or
        // addMoreData.
        mAdapter.addNewData(mDatas);

        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 第0项是搜索栏头部
                if (position < 1) {
                    return;
                }
                Intent it = new Intent(TeacherListActivity.this.getApplicationContext(), TeacherDetailActivity.class);
                // Turns the list position into a data index, e.g. tapping position 3 opens
                // mDatas.get(2); the entity goes to TeacherDetailActivity as an Intent extra.
                it.putExtra("teachingCoachEntity", mDatas.get(position - 1));
                startActivity(it);
            }
        });

        final ImageView img_search_logo = (ImageView) header.findViewById(R.id.img_search_logo);
        final ImageView img_clean_search = (ImageView) header.findViewById(R.id.img_clean_search);
        final EditText edit_search = (EditText) header.findViewById(R.id.edit_search);
        edit_search.setHint("输入教练姓名");
        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each text change stores the text, swaps the search icon for the clear icon while
                // text is present, and then requests the first page again.
                searchKey = s.toString();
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
            public void afterTextChanged(Editable s) {

            }
        });
        img_clean_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires onTextChanged, which resets the icons and reloads the
                // list without a name filter.
                edit_search.setText("");
            }
        });

        TextView txt_filter = (TextView) findViewById(R.id.txt_filter);
        txt_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs on every filter tap; initDrawerLayout and initSchoolDrawer set their click
                // listeners again each time, and firstInit keeps the drawer listener from being
                // added twice.
                initDrawerLayout();
                initSchoolDrawer();

                // Key "4" holds the entries initCarModel puts on the buttons; if they are not
                // cached, they are fetched first and the buttons are filled only when the handler
                // gets what == 1.
                if (!MyHttpRequest.platformDataDictionaryEntityMap.containsKey("4")) {
                    MyHttpRequest.syncConfig(TeacherListActivity.this, "4", new Handler() {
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

                // The drawer opens at once, so after a fetch the buttons may fill in while it is
                // already showing.
                openDrawer();
            }
        });

        // Loads the school list in advance without showing it, so the drawer can show it on the
        // first tap.
        syncMySchool(false);

        if (!MyHttpRequest.platformDataDictionaryEntityMap.containsKey("4")) {
            // Fetches the key "4" entries with no handler so a later filter tap can usually skip
            // the fetch.
            MyHttpRequest.syncConfig(this, "4", null);
        }
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        mRefreshLayout.endLoadingMore();//当前刷新结束
        syncInfo(false);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        mRefreshLayout.endRefreshing();//当前刷新结束
        syncInfo(true);
        return true;//触发后是否立即向服务器发起请求值（true：是，false：否）
    }


    /**
     * Builds one page of 10 rows: on load-more it starts at the current row count, e.g. 20 rows
     * held gives begin 20 and length 10; otherwise it starts at 0 and the result replaces the
     * list.
     */
    private void syncInfo(final boolean isMore) {
        Page mPage = new Page();
        mPage.setBegin(isMore ? mDatas.size() : 0);
        mPage.setLength(10);

        // With no school id the school list is passed as null, not as an empty list.
        List<String> orgIdList = null;
        if (!StringUtil.isNull(mCurSchoolId)) {
            orgIdList = new ArrayList<String>();
            orgIdList.add(mCurSchoolId);
        }

        // The car-model list is always non-null and stays empty when no filter is set, unlike the
        // school list above.
        List<String> carModelIdList = new ArrayList<String>();
        if (!StringUtil.isNull(mFilterCarModelId)) {
            carModelIdList = new ArrayList<String>();
            carModelIdList.add(mFilterCarModelId);
        }

        String bodyJson = MyHttpRequest.getBodyJson(mPage, searchKey, orgIdList, null, carModelIdList);
        // The callback fills mDatas and mAdapter and ends the refresh and loading states started
        // by the pull gestures or the drawer's commit button.
        OkHttpUtils.postAsync(this, HttpConstants.getServer_Url() + "/principl/getCoachList", new OkHttpClientManager.ResultCallback<TeachingCoachListResult>() {

            @Override
            public void onError(String errorResult, Exception e) {
                // On failure the list keeps its old rows; the toast, ending both refresh states
                // and hiding the loading view still happen.
                ToastUtil.show(TeacherListActivity.this, "失败," + e.getMessage());
                mRefreshLayout.endLoadingMore();//当前刷新结束
                mRefreshLayout.endRefreshing();
                hideLoading();

                // isLoginOtherDevice gets the raw error text, so it can react to a login made on
                // another device.
                if (HttpConstants.isLoginOtherDevice(TeacherListActivity.this, errorResult)) {
                    return;
                }
            }

            @Override
            public void onResponse(TeachingCoachListResult response) {
                // Rows are used only when the response exists, its code is 200 and its success
                // flag is set.
                if (response != null && response.getCode() == 200 && response.isSuccess()) {
                    if (response.getData() != null && response.getData().getDataList() != null) {
                        // Load-more appends the same page to both the adapter and mDatas so list
                        // positions still match data indexes; an empty page only shows the
                        // end-of-list toast.
                        if (isMore) {
                            if (response.getData().getDataList().size() == 0) {
                                ToastUtil.show(TeacherListActivity.this, "已经到底了");
                            } else {
                                mAdapter.addMoreData(response.getData().getDataList());
                                mDatas.addAll(response.getData().getDataList());
                            }
                        } else {
                            // A first-page load clears both holders and fills them with the new
                            // page, so an empty page leaves an empty list.
                            mDatas.clear();
                            mDatas.addAll(response.getData().getDataList());
                            mAdapter.clear();
                            mAdapter.addNewData(response.getData().getDataList());
                        }
                    } else {
                        // With no data or no row list, load-more only shows a toast, while a
                        // first-page load empties the list.
                        if (isMore) {
                            ToastUtil.show(TeacherListActivity.this, "已经到底了");
                        } else {
                            mDatas.clear();
                            mAdapter.clear();
                            ToastUtil.show(TeacherListActivity.this, "没有获取到数据");
                        }
                    }

                    txt_search_dec.setVisibility(View.VISIBLE);
                    if (response.getData() != null) {
                        // The count comes from the server's totalRows, not from the rows held,
                        // e.g. it reads 35 while only 10 rows are loaded.
                        txt_search_dec.setText(Html.fromHtml("共查询到 <font color='#55a4ef'>" + response.getData().getTotalRows() + "</font> 名教练员"));
                    } else {
                        txt_search_dec.setText(Html.fromHtml("共查询到 <font color='#55a4ef'>0</font> 名教练员"));
                    }

                } else if (response == null) {
                    ToastUtil.show(TeacherListActivity.this, "获取失败,原因未知");
                } else if (response.getCode() == 200 && !response.isSuccess()) {
                    ToastUtil.show(TeacherListActivity.this, "没有获取到数据");
                }

                // Runs after every branch, so the refresh spinners and the loading view end even
                // when the response was rejected.
                mRefreshLayout.endLoadingMore();//当前刷新结束
                mRefreshLayout.endRefreshing();//当前刷新结束
                hideLoading();
            }
        }, bodyJson);
    }

    /**
     * Needs drawerLayout from initDrawerLayout; the drawer opens from the END side.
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
     * Returns false until initDrawerLayout has run for the first time.
     */
    public boolean isDrawerOpen() {
        return drawerLayout != null ? drawerLayout.isDrawerOpen(Gravity.END) : false;
    }

    /**
     * Wires the drawer buttons: commit shows loading, reloads with the current filters and closes
     * the drawer; reset clears only the car-model filter and the highlights, then reloads, leaving
     * mCurSchoolId as it was.
     */
    private void initDrawerLayout() {
        TextView txt_commit = (TextView) findViewById(R.id.txt_commit);
        txt_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                syncInfo(false);
                closeDrawer();
            }
        });

        TextView txt_reset = (TextView) findViewById(R.id.txt_reset);
        txt_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFilterCarModelId = null;
                txt_school_name.setText(mCurSchoolName);
                for (TextView txt_CarModel : txt_CarModels) {
                    if (txt_CarModel != null) {
                        txt_CarModel.setBackgroundColor(getResources().getColor(R.color.colorRightMenuBtn));
                    }
                }
                syncInfo(false);
            }
        });

        // Read before drawerLayout is assigned, so the drawer listener below is added on the first
        // call only.
        final boolean firstInit = drawerLayout == null;
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        //禁止content区域拖拽侧拉
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        //设置状态栏中，侧拉滑动后，背景的显示颜色
        drawerLayout.setScrimColor(getResources().getColor(com.dallevik.ycemployee.R.color.color2HalfTransparent));

        //抽屉布局，打开关闭时的监听
        if (firstInit) drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {

            @Override
            public void onDrawerClosed(View drawerView) {
                // closeDrawer and openDrawer check the drawer state first, so calling them from
                // these callbacks makes no further open or close call.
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
     * Binds all twelve button views on every call, then fills them from the key "4" list, capped
     * at the array length, e.g. 15 entries show only the first 12, while 5 entries make 5 buttons
     * visible and leave the rest unchanged.
     */
    private void initCarModel() {
        txt_CarModels[0] = (TextView) findViewById(R.id.txt_CarModel01);
        txt_CarModels[1] = (TextView) findViewById(R.id.txt_CarModel02);
        txt_CarModels[2] = (TextView) findViewById(R.id.txt_CarModel03);
        txt_CarModels[3] = (TextView) findViewById(R.id.txt_CarModel04);
        txt_CarModels[4] = (TextView) findViewById(R.id.txt_CarModel05);
        txt_CarModels[5] = (TextView) findViewById(R.id.txt_CarModel06);
        txt_CarModels[6] = (TextView) findViewById(R.id.txt_CarModel07);
        txt_CarModels[7] = (TextView) findViewById(R.id.txt_CarModel08);
        txt_CarModels[8] = (TextView) findViewById(R.id.txt_CarModel09);
        txt_CarModels[9] = (TextView) findViewById(R.id.txt_CarModel10);
        txt_CarModels[10] = (TextView) findViewById(R.id.txt_CarModel11);
        txt_CarModels[11] = (TextView) findViewById(R.id.txt_CarModel12);

        List<PlatformDataDictionaryEntity> list = MyHttpRequest.platformDataDictionaryEntityMap.get("4");
        if (list != null && list.size() > 0) {
            int size = list.size();
            if (size > txt_CarModels.length) {
                size = txt_CarModels.length;
            }
            for (int i = 0; i < size; i++) {
                // One-character values get a space on each side, e.g. "C" becomes " C ".
                if (list.get(i).getDataValue().length() == 1) {
                    txt_CarModels[i].setText(" " + list.get(i).getDataValue() + " ");
                } else {
                    txt_CarModels[i].setText(list.get(i).getDataValue());
                }
                // The tag carries the whole entity so the click listener shared by all buttons can
                // read its id.
                txt_CarModels[i].setTag(list.get(i));
                txt_CarModels[i].setVisibility(View.VISIBLE);
                txt_CarModels[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PlatformDataDictionaryEntity platformDataDictionaryEntity = (PlatformDataDictionaryEntity) v.getTag();
                        // Tapping the selected button clears the filter and its highlight; tapping
                        // another sets the filter, clears all twelve highlights and highlights
                        // that button. No request is sent until commit or reset.
                        if (platformDataDictionaryEntity.getId().equals(mFilterCarModelId)) {
                            mFilterCarModelId = null;
                            ((TextView) v).setBackgroundColor(getResources().getColor(R.color.colorRightMenuBtn));
                        } else {
                            mFilterCarModelId = platformDataDictionaryEntity.getId();
                            txt_CarModels[0].setBackgroundColor(getResources().getColor(R.color.colorRightMenuBtn));
                            txt_CarModels[1].setBackgroundColor(getResources().getColor(R.color.colorRightMenuBtn));
                            txt_CarModels[2].setBackgroundColor(getResources().getColor(R.color.colorRightMenuBtn));
                            txt_CarModels[3].setBackgroundColor(getResources().getColor(R.color.colorRightMenuBtn));
                            txt_CarModels[4].setBackgroundColor(getResources().getColor(R.color.colorRightMenuBtn));
                            txt_CarModels[5].setBackgroundColor(getResources().getColor(R.color.colorRightMenuBtn));
                            txt_CarModels[6].setBackgroundColor(getResources().getColor(R.color.colorRightMenuBtn));
                            txt_CarModels[7].setBackgroundColor(getResources().getColor(R.color.colorRightMenuBtn));
                            txt_CarModels[8].setBackgroundColor(getResources().getColor(R.color.colorRightMenuBtn));
                            txt_CarModels[9].setBackgroundColor(getResources().getColor(R.color.colorRightMenuBtn));
                            txt_CarModels[10].setBackgroundColor(getResources().getColor(R.color.colorRightMenuBtn));
                            txt_CarModels[11].setBackgroundColor(getResources().getColor(R.color.colorRightMenuBtn));
                            ((TextView) v).setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                        }
                    }
                });
            }
        }
    }


    /**
     * The school header toggles between the school list and the other filter views; if the school
     * adapter is not built yet, switchSchool loads or builds it.
     */
    private void initSchoolDrawer() {
        RelativeLayout relative_choose_school = (RelativeLayout) findViewById(R.id.relative_choose_school);
        final MyListView listViewSchool = (MyListView) findViewById(R.id.listViewSchool);
        final LinearLayout linear_other = (LinearLayout) findViewById(R.id.linear_other);

        relative_choose_school.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listViewSchool.getVisibility() == View.VISIBLE) {
                    linear_other.setVisibility(View.VISIBLE);
                    listViewSchool.setVisibility(View.GONE);
                } else if (mMultipleListViewAdapter != null) {
                    linear_other.setVisibility(View.GONE);
                    listViewSchool.setVisibility(View.VISIBLE);
                } else {
                    switchSchool();
                }
            }
        });

        // The drawer label goes back to the current school name each time the drawer is set up.
        txt_school_name.setText(mCurSchoolName);
    }

    /**
     * With no schools loaded it calls syncMySchool(true): a network load then calls back here to
     * show the list, but a cached load only fills it, so the list shows on the next tap.
     */
    private void switchSchool() {
        if (mDataMultipleEntity.size() == 0) {
            syncMySchool(true);
        } else {
            final MyListView listViewSchool = (MyListView) findViewById(R.id.listViewSchool);
            final LinearLayout linear_other = (LinearLayout) findViewById(R.id.linear_other);

            listViewSchool.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // 校区选择
                    mCurSchoolId = mDataMultipleEntity.get(position).getId();
                    // Choosing a school saves its id and name, moves the selected flag to that row
                    // and hides the list; the coach list reloads only when commit is tapped.
                    mCurSchoolName = mDataMultipleEntity.get(position).getName();
                    txt_school_name.setText(mCurSchoolName);
                    SharedPreferencesUtil.getInstance().put("my_chosed_org_id", mCurSchoolId);
                    SharedPreferencesUtil.getInstance().put("my_chosed_org_name", mCurSchoolName);
                    for (int i = 0; i < mDataMultipleEntity.size(); i++) {
                        mDataMultipleEntity.get(i).setSelected(false);
                    }
                    mDataMultipleEntity.get(position).setSelected(true);
                    mMultipleListViewAdapter.notifyDataSetChanged();
                    linear_other.setVisibility(View.VISIBLE);
                    listViewSchool.setVisibility(View.GONE);
                    if(SchoolMasterFragment.mInstance != null){
                        // Sets a flag on the live SchoolMasterFragment so that screen knows the
                        // saved school has changed.
                        SchoolMasterFragment.mInstance.isRefresh = true;
                    }
                }
            });
            // A new adapter is built over the current school list; initSchoolDrawer calls
            // switchSchool only while this adapter is null, so that path builds it once.
            mMultipleListViewAdapter = new MultipleListViewAdapter(this);
            mMultipleListViewAdapter.addNewData(mDataMultipleEntity);
            listViewSchool.setAdapter(mMultipleListViewAdapter);

            linear_other.setVisibility(View.GONE);
            listViewSchool.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Does nothing once schools are loaded; otherwise it copies them from the
     * MyHttpRequest.mDataSchool cache or fetches them, and only the fetch path may open the list.
     */
    private void syncMySchool(final boolean isAutoShow) {
        if (mDataMultipleEntity.size() == 0) {
            if (MyHttpRequest.mDataSchool.size() == 0) {

                MyHttpRequest.getDataOrgList(this, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.what == 1) {
                            mDataMultipleEntity.clear();
                            mDataMultipleEntity.addAll(MyHttpRequest.mDataSchool);
                            for (int i = 0; i < mDataMultipleEntity.size(); i++) {
                                // Only the current school is set to selected; the other entries
                                // keep whatever flag they had.
                                if (mCurSchoolId.equals(mDataMultipleEntity.get(i).getId())) {
                                    mDataMultipleEntity.get(i).setSelected(true);
                                }
                            }
                            if (isAutoShow && mDataMultipleEntity.size() > 0) {
                                switchSchool();
                            }
                        }
                        super.handleMessage(msg);
                    }
                });
            } else {
                // When filling from the cache, the current school is marked as selected.
                mDataMultipleEntity.addAll(MyHttpRequest.mDataSchool);
                // addAll copies references, so these flags are written on the cached entities
                // shared with MyHttpRequest.mDataSchool; each one is overwritten so older
                // selections are cleared.
                for (int i = 0; i < mDataMultipleEntity.size(); i++) {
                    mDataMultipleEntity.get(i).setSelected(mCurSchoolId.equals(mDataMultipleEntity.get(i).getId()));
                }
            }
        }
    }
}
