/*
 * Shows a principal a paged list of coach cars, with a keyword search box in the list header and a
 * right-hand filter drawer for choosing a school and a car model. Every list load goes through
 * syncInfo, which builds a request body from the page offset, searchKey, mCurSchoolId and
 * mFilterCarModelId, posts it, and writes the result into both mDatas and mAdapter so the two stay
 * index-aligned. A sequence counter drops responses from superseded requests. The chosen school is
 * read from SharedPreferences in onCreate and written back when the user picks another one. The
 * drawer fields are only set after the filter button runs initDrawerLayout, so the drawer helpers
 * depend on that call having happened first.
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
import com.dallevik.ycemployee.adapter.TeacherCarAdapter;
import com.dallevik.ycemployee.entity.MultipleEntity;
import com.dallevik.ycemployee.entity.PlatformDataDictionaryEntity;
import com.dallevik.ycemployee.entity.TeachingCoachCarEntity;
import com.dallevik.ycemployee.entity.http.TeachingCoachCarResult;
import com.dallevik.ycemployee.fragment.SchoolMasterFragment;
import com.dallevik.ycemployee.http.HttpConstants;
import com.dallevik.ycemployee.http.MyHttpRequest;
import com.dallevik.ycemployee.utils.RefreshViewHolderUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * desc : 校长的教练车板块页面
 */
public class TeacherCarForMasterActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * List whose row 0 is the search header added in onCreate, so data rows start at position 1.
     */
    private ListView mListView  = null;
    // 下拉刷新和加载更多
    private BGARefreshLayout mRefreshLayout = null;
    // 数据
    private List<TeachingCoachCarEntity> mDatas = null;
    /**
     * Holds the same entries in the same order as mDatas; the click handler reads mDatas by list
     * position, so every change to one is mirrored in the other.
     */
    private TeacherCarAdapter mAdapter = null;
    //搜索栏，
    /**显示查询结果总数*/
    private TextView txt_school_name = null,txt_search_dec = null;
    /**搜索关键字*/
    private String searchKey = "";
    /**最近一次列表查询的序号*/
    private int mRequestSeq = 0;

    // 筛选栏（右边滑出的菜单）
    /**筛选栏 - 驾校*/
    private List<MultipleEntity> mDataMultipleEntity = new ArrayList<>();
    /**筛选栏 - 驾校列表*/
    private MultipleListViewAdapter mMultipleListViewAdapter = null;
    /**筛选栏设置的车型*/
    private String mFilterCarModelId = null;
    /**筛选栏选中的驾校id*/
    private String mCurSchoolId = null,mCurSchoolName = "";
    /**车型数据填充的按钮*/
    private TextView[] txt_CarModels = new TextView[12];
    // 可滑动的layout
    private DrawerLayout drawerLayout = null;


    /**
     * Starts Umeng page and duration tracking; onPause ends it with the same class-name page key,
     * so the two calls must stay paired.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName()); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }
    @Override
    public void onPause() {
        super.onPause();
        // Uses the same getClass().getName() key as onPageStart, so the page interval opened in
        // onResume is closed here.
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(this);
    }

    /**
     * Restores the last chosen school before the first query, then wires up the list, search,
     * pull-to-refresh and filter button, and prefetches the school list and the dictionary entry
     * under key "4".
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_teachercar_for_master);
        setTitle("我的教练车");
        setTopNavigationVisibility(0,R.color.colorPrimary);
        setLeftImg(0,R.mipmap.icon_back_white,null);

        txt_school_name = (TextView) findViewById(R.id.txt_school_name);
        // 第一次进来 默认是当前查看的驾校
        mCurSchoolId = (String)SharedPreferencesUtil.getInstance().
                get("my_chosed_org_id",MyApplication.mUser.getUser().getOrgId());
        // Falls back to the logged-in user's own org when nothing is stored; switchSchool writes
        // these same two keys, so a choice made there is restored on the next visit.
        mCurSchoolName = (String)SharedPreferencesUtil.getInstance().
                get("my_chosed_org_name",MyApplication.mUser.getUser().getOrgName());
        txt_school_name.setText(mCurSchoolName);

        // Created before the first syncInfo call, because syncInfo and its callback read and fill
        // this list.
        mDatas = new ArrayList<>();

        // First load with isMore false, so the page begins at offset 0 and the callback replaces
        // the list contents.
        syncInfo(false);

        // 获取ListView对象
        mListView = (ListView) findViewById(R.id.listView);
        // 头部为搜索栏
        View header =  View.inflate(TeacherCarForMasterActivity.this, R.layout.layout_search, null);
        // The header takes list position 0, which is why the item click handler subtracts one.
        mListView.addHeaderView(header);

        // 搜索栏，TextView 和 EditText
        txt_search_dec = (TextView) findViewById(R.id.txt_search_dec);

        // 下拉刷新
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        // Pull-down calls onBGARefreshLayoutBeginRefreshing and pull-up calls
        // onBGARefreshLayoutBeginLoadingMore on this activity.
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setBackgroundColor(getResources().getColor(R.color.colorBackground));
        // 设置下拉刷新样式
        RefreshViewHolderUtil.setRefreshHeader(TeacherCarForMasterActivity.this
                ,1,mRefreshLayout,R.mipmap.bga_refresh_stickiness,R.color.colorPrimaryText);

        // 设置适配器
        mAdapter = new TeacherCarAdapter(this);
        // Binds the adapter to the still-empty mDatas; rows appear only once the first syncInfo
        // response arrives.
        mAdapter.addNewData(mDatas);
        mListView.setAdapter(mAdapter);

        // listview点击事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position的位置时 0 ，为标题栏（搜索框）
                // 所以 mDatas的索引下标 = position - 1；
                if(position < 1){
                    return;
                }
                Intent it = new Intent(getApplicationContext(), TeacherCarDetailActivity.class);
                // Passes the tapped entity to the detail screen as a Serializable extra; position
                // 3 maps to mDatas index 2 because of the header row.
                it.putExtra("teachingCoachCarEntity", (Serializable) mDatas.get(position -1));
                startActivity(it);
            }
        });


        // 搜索
        final ImageView img_search_logo = (ImageView) header.findViewById(R.id.img_search_logo);
        final ImageView img_clean_search = (ImageView) header.findViewById(R.id.img_clean_search);
        final EditText edit_search = (EditText) header.findViewById(R.id.edit_search);
        edit_search.setHint("输入车牌号、教练姓名");

        edit_search.addTextChangedListener(new TextWatcher() {



            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Every keystroke stores the new key and starts a fresh first-page query. Typing
                // "A" then "AB" issues requests with seq 5 and 6; if 5 answers last it is
                // discarded in onResponse.
                searchKey = s.toString();
                if(!StringUtil.isNull(searchKey)){
                    img_search_logo.setVisibility(View.GONE);
                    img_clean_search.setVisibility(View.VISIBLE);
                }
                else{
                    img_search_logo.setVisibility(View.VISIBLE);
                    img_clean_search.setVisibility(View.GONE);
                }

                // 查询
                syncInfo(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 清空搜索栏输入的文本
        img_clean_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged, which empties searchKey, swaps the icons
                // back and reloads the unfiltered first page.
                edit_search.setText("");
            }
        });



        // ***************************
        // 筛选
        // ***************************
        TextView txt_filter = (TextView) findViewById(R.id.txt_filter);
        // Each tap rebinds the drawer and school-bar listeners, loads the car model buttons
        // (fetching dictionary "4" first if it is not cached), and then opens the drawer.
        txt_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 初始化菜单
                initDrawerLayout();

                // 填充驾校数据，反显
                initSchoolDrawer();

                // 填充数据字典
                if(!MyHttpRequest.platformDataDictionaryEntityMap.
                        containsKey("4")){
                    // The handler runs after syncConfig reports back; only msg.what == 1 fills the
                    // car model buttons, so on any other result they keep their layout state.
                    MyHttpRequest.syncConfig(TeacherCarForMasterActivity.this, "4", new Handler(){
                        @Override
                        public void handleMessage(Message msg) {
                            if(msg.what == 1){
                                // 填充车型
                                initCarModel();
                            }
                            super.handleMessage(msg);
                        }
                    });
                }
                else{
                    // 填充车型
                    initCarModel();
                }

                // 打开菜单
                openDrawer();
            }
        });
        // ***************************
        // 筛选
        // ***************************


        // ***************************
        // 我的机构
        // ***************************
        syncMySchool(false);

        // 获取车型数据字典
        if(!MyHttpRequest.platformDataDictionaryEntityMap.
                containsKey("4")){
            // Prefetch only: with a null handler nothing is notified, and the filter button later
            // finds the entry in the map.
            MyHttpRequest.syncConfig(this, "4", null);
        }
    }


    /**
     * Ends any running load-more before reloading page one, so the two indicators are never shown
     * together.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        mRefreshLayout.endLoadingMore();
        syncInfo(false);
    }

    /**
     * Returning true keeps the load-more indicator showing until the syncInfo callback calls
     * endLoadingMore.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        mRefreshLayout.endRefreshing();
        syncInfo(true);
        return true;
    }


    /**
     * Loads one page of 10 cars. When isMore is true the rows are appended; otherwise they replace
     * the list. Results are applied only if no newer call has been made since this one.
     */
    private void syncInfo(final boolean isMore) {

        Page mPage = new Page();
        // The offset is the number of rows already held. With 20 loaded, begin is 20 and length
        // 10, which asks for rows 20 to 29; a refresh always starts at 0.
        mPage.setBegin(isMore?mDatas.size():0);
        mPage.setLength(10);
        // Every call, including refresh and load-more, takes a new number; the callback compares
        // it with mRequestSeq to tell whether it is still the latest.
        final int seq = ++mRequestSeq;

        List<String> mOrgIdList = null;
        // With no school id the org list stays null; with one it holds just that id.
        if(!StringUtil.isNull(mCurSchoolId)){
            mOrgIdList = new ArrayList<>();
            mOrgIdList.add(mCurSchoolId);
        }

        // Unlike the org list, the car model list is passed as an empty list, not null, when no
        // model is chosen.
        List<String> mCarModelList = new ArrayList<>();
        if(!StringUtil.isNull(mFilterCarModelId)){
            mCarModelList = new ArrayList<>();
            mCarModelList.add(mFilterCarModelId);
        }

        // The fifth filter argument is always null from this screen.
        String mBodyJson = MyHttpRequest.getBodyJson(mPage,searchKey,mOrgIdList,mCarModelList,null);
        OkHttpClientManager.ResultCallback<TeachingCoachCarResult> mCallBack = new OkHttpClientManager.ResultCallback<TeachingCoachCarResult>() {
            @Override
            public void onError(String response, Exception e) {

                // Shows the exception message, then stops both indicators and the loading dialog.
                // This path does not check seq.
                ToastUtil.show(TeacherCarForMasterActivity.this,e.getMessage());
                mRefreshLayout.endLoadingMore();
                mRefreshLayout.endRefreshing();
                hideLoading();

                // 被其他设备登录
                if(HttpConstants.isLoginOtherDevice(TeacherCarForMasterActivity.this,response)){
                    return;
                }

            }

            @Override
            public void onResponse(TeachingCoachCarResult response) {
                // A stale response returns before touching the list or the indicators; the newer
                // request's callback ends them instead.
                if(seq != mRequestSeq){
                    return;
                }



                // A page counts only when the response is non-null, the code is 200 and isSuccess
                // is true; everything else goes to the else branch at the bottom.
                if (response != null && response.getCode() == 200 && response.isSuccess()) {
                    if(response.getData() != null  && response.getData().getDataList() != null){

                        if(isMore){

                            // An empty page while loading more means the end was reached, so the
                            // list stays as it is and a toast tells the user.
                            if(response.getData().getDataList().size() == 0){
                                ToastUtil.show(TeacherCarForMasterActivity.this,"已经到底了");
                            }
                            else{
                                mDatas.addAll(response.getData().getDataList());
                                mAdapter.addMoreData(response.getData().getDataList());
                            }
                        }
                        else{
                            // A refresh replaces both mDatas and the adapter contents together,
                            // keeping position-to-index mapping intact.
                            mDatas.clear();
                            mDatas.addAll(response.getData().getDataList());

                            mAdapter.clear();
                            mAdapter.addNewData(response.getData().getDataList());
                        }

                    }
                    else{
                        // When there is no data list, load-more only reports the end, but a
                        // refresh empties both lists and says nothing was found.
                        if(isMore){
                            ToastUtil.show(TeacherCarForMasterActivity.this,"已经到底了");
                        }
                        else{
                            mDatas.clear();
                            mAdapter.clear();
                            ToastUtil.show(TeacherCarForMasterActivity.this,"没有获取到数据");
                        }
                    }


                    // 显示数据总数
                    txt_search_dec.setVisibility(View.VISIBLE);
                    // The total comes from getTotalRows, not from the rows held; for example, 37
                    // matches with 10 loaded still shows 37. When data is missing it shows 0.
                    // Html.fromHtml renders the coloured number.
                    if(response.getData() != null){
                        txt_search_dec.setText(Html.fromHtml("共查询到 <font color='#55a4ef'>" +
                                response.getData().getTotalRows()+"</font> 辆教练车"));
                    }
                    else{
                        txt_search_dec.setText(Html.fromHtml("共查询到 <font color='#55a4ef'>" +
                                ("0")+"</font> 辆教练车"));
                    }
                }
                else {
                    // A null response and a code-200 failure each get a toast; a non-null response
                    // with any other code falls through silently.
                    if (response == null) {
                        ToastUtil.show(TeacherCarForMasterActivity.this,"获取失败,原因未知");
                    }
                    else if(response.getCode() == 200 && !response.isSuccess()){
                        ToastUtil.show(TeacherCarForMasterActivity.this,"没有获取到数据");
                    }
                }
                // Reached on every non-stale response path, so the refresh indicators and loading
                // dialog are always cleared after a current response.
                mRefreshLayout.endLoadingMore();
                mRefreshLayout.endRefreshing();
                hideLoading();
            }
        };

        // Sends the JSON body asynchronously; the result arrives in mCallBack above.
        OkHttpUtils.postAsync(this,HttpConstants.getServer_Url()+"/principl/getCoachCarList", mCallBack,mBodyJson);
    }

    // ***************************
    // 筛选 【菜单】
    // ***************************

    public void openDrawer(){
        // Works on the END-side drawer and relies on drawerLayout having been set by
        // initDrawerLayout, which the filter button runs first.
        if(!drawerLayout.isDrawerOpen(Gravity.END)){
            drawerLayout.openDrawer(Gravity.END);
        }
    }

    public void closeDrawer(){
        if(drawerLayout.isDrawerOpen(Gravity.END)){
            drawerLayout.closeDrawer(Gravity.END);
        }
    }

    /**
     * The only drawer helper that tolerates drawerLayout still being null, meaning the filter was
     * never opened; in that case it returns false.
     */
    public boolean isDrawerOpen(){
        if(drawerLayout != null)
            return drawerLayout.isDrawerOpen(Gravity.END);
        return false;
    }

    /**
     * 初始化右边滑动菜单（筛选）
     * drawerLayout  初始化滑动布局 可滑动的layout
     */
    private void initDrawerLayout(){
        // ***********************onclick 监听************************
        // 确认搜索
        TextView txt_commit = (TextView) findViewById(R.id.txt_commit);
        // Applies the chosen filters by reloading page one. The loading dialog shown here is
        // hidden by the syncInfo callback.
        txt_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showLoading();
                syncInfo(false);

                // 关闭菜单
                closeDrawer();
            }
        });

        // 重置
        TextView txt_reset = (TextView) findViewById(R.id.txt_reset);
        txt_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset clears only the car model filter; the selected school is kept. Buttons not
                // yet looked up by initCarModel are skipped.
                mFilterCarModelId = null;

                // Restores the label to the current school, dims every car model button already
                // created, and reloads at once with the model filter removed.
                txt_school_name.setText(mCurSchoolName);
                for (TextView txt_CarModel : txt_CarModels) {
                    if (txt_CarModel != null) {
                        txt_CarModel.setBackgroundColor(getResources().getColor(R.color.colorRightMenuBtn));
                    }
                }

                syncInfo(false);
            }
        });
        // ***********************onclick************************


        final boolean firstInit = drawerLayout == null;
        // firstInit was taken before this assignment, so the drawer listener below is added only
        // on the first filter tap even though this method runs on every tap.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // 设置手势滑动，这种锁定方式表示只能通过点击按钮的方式才能打开菜单
        // 如果为LOCK_MODE_UNLOCKED表示可以通过手指滑动把菜单拖拽出来
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // Sets the colour that covers the content while the drawer is open.
        drawerLayout.setScrimColor(getResources().getColor(R.color.color2HalfTransparent));
        // 设置侧滑菜单的监听事件
        if(firstInit) drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener(){
            @Override
            public void onDrawerClosed(View drawerView) {
                // closeDrawer acts only while the drawer reports open, so calling it from the
                // closed callback does nothing once the drawer is shut.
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
     * 车型适配器,
     * 从 MyHttpRequest.platformDataDictionaryEntityMap 获取数据，填充车型 textView {@link #txt_CarModels}
     * {@link View.OnClickListener}
     */
    private void initCarModel(){
        // The twelve button views are looked up again on each call, so the array is filled before
        // any index below is used.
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

        List<PlatformDataDictionaryEntity> e = MyHttpRequest.platformDataDictionaryEntityMap.
                get("4");
        // Fills at most twelve buttons: 15 entries show the first 12, while 5 entries fill buttons
        // 0 to 4 and leave the rest as the layout has them.
        if(e != null && e.size() > 0){
            int count = e.size();
            if(count > txt_CarModels.length)
                count = txt_CarModels.length;
            for(int i = 0;i < count;i++){
                // A one-character value is padded with a space on each side, so "C" is shown as "
                // C ", presumably to widen narrow buttons.
                if(e.get(i).getDataValue().length() == 1){
                    txt_CarModels[i].setText( " "+ e.get(i).getDataValue() + " ");
                }
                else{
                    txt_CarModels[i].setText(e.get(i).getDataValue());
                }
                // The tag carries the dictionary entity, so the shared click listener can read the
                // id of whichever button was tapped.
                txt_CarModels[i].setTag(e.get(i));
                txt_CarModels[i].setVisibility(View.VISIBLE);
                txt_CarModels[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PlatformDataDictionaryEntity e1 = (PlatformDataDictionaryEntity) v.getTag();
                        // Tapping the selected model clears the filter and dims that button.
                        // Tapping another model selects it, dims all twelve and highlights the
                        // tapped one. Neither case queries; that waits for confirm or reset.
                        if(e1.getId().equals(mFilterCarModelId)){
                            mFilterCarModelId = null;
                            ((TextView)v).setBackgroundColor(getResources().getColor(R.color.colorRightMenuBtn));
                        }
                        else{
                            mFilterCarModelId = e1.getId();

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

                            ((TextView)v).setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                        }
                    }
                });
            }
        }
    }

    /**
     * 设置驾校选择栏的点击事件（展开/收起驾校列表）
     * 填充我的驾校数据界面 TextView
     */
    private void initSchoolDrawer(){
        // Binds the school bar to toggle between the school list and the other filter content, and
        // shows the current school name.
        RelativeLayout relative_choose_school = (RelativeLayout) findViewById(R.id.relative_choose_school);
        final MyListView listViewSchool = (MyListView) findViewById(R.id.listViewSchool);
        final LinearLayout linear_other = (LinearLayout) findViewById(R.id.linear_other);

        relative_choose_school.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 收缩已展开的列表
                if(listViewSchool.getVisibility() == View.VISIBLE){
                    linear_other.setVisibility(View.VISIBLE);
                    listViewSchool.setVisibility(View.GONE);
                }
                else{
                    // 第一次进入获取默认数据
                    if(mMultipleListViewAdapter != null){
                        linear_other.setVisibility(View.GONE);
                        listViewSchool.setVisibility(View.VISIBLE);
                    }
                    else{
                        // The adapter does not exist yet, so switchSchool builds it, or first
                        // fetches the schools and then builds it.
                        switchSchool();
                    }
                }
            }
        });

        txt_school_name.setText(mCurSchoolName);
    }

    /**
     * 切换驾校
     */
    private void switchSchool(){
        // 第一次进入获取默认数据
        if(mDataMultipleEntity.size() == 0){

            // 获取我的驾校
            syncMySchool(true);
        }
        else{
            // Reached once the school list is loaded; it binds the item click, creates the adapter
            // and shows the list in place of the other filter content.
            final MyListView listViewSchool = (MyListView) findViewById(R.id.listViewSchool);
            final LinearLayout linear_other = (LinearLayout) findViewById(R.id.linear_other);

            listViewSchool.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Picks the tapped school, saves it under the keys onCreate reads, marks only
                    // that entry as selected and collapses the list. The new id is used by the
                    // next syncInfo call.
                    mCurSchoolId = mDataMultipleEntity.get(position).getId();
                    mCurSchoolName = mDataMultipleEntity.get(position).getName();

                    SharedPreferencesUtil.getInstance().put("my_chosed_org_id",mCurSchoolId);
                    SharedPreferencesUtil.getInstance().put("my_chosed_org_name",mCurSchoolName);

                    txt_school_name.setText(mCurSchoolName);
                    for(int j = 0;j < mDataMultipleEntity.size();j++){
                        mDataMultipleEntity.get(j).setSelected(false);
                    }
                    mDataMultipleEntity.get(position).setSelected(true);
                    mMultipleListViewAdapter.notifyDataSetChanged();
                    linear_other.setVisibility(View.VISIBLE);
                    listViewSchool.setVisibility(View.GONE);

                    // Sets the isRefresh flag on the SchoolMasterFragment instance, when one
                    // exists, after the school changes.
                    if(SchoolMasterFragment.mInstance != null){
                        SchoolMasterFragment.mInstance.isRefresh = true;
                    }
                }
            });
            // Created only here, so afterwards initSchoolDrawer's toggle just shows or hides the
            // existing list.
            mMultipleListViewAdapter = new MultipleListViewAdapter(TeacherCarForMasterActivity.this);
            mMultipleListViewAdapter.addNewData(mDataMultipleEntity);
            listViewSchool.setAdapter(mMultipleListViewAdapter);

            linear_other.setVisibility(View.GONE);
            listViewSchool.setVisibility(View.VISIBLE);
        }
    }
    /**
     * 获取我的驾校数据并反显
     * @param isAutoShow 是否自动弹出列表(自己主动点击才需要，刚进入的时候不需要)
     */
    private void syncMySchool(final boolean isAutoShow){
        // 获取我的驾校，如果没有，先去服务器拉取
        if(mDataMultipleEntity.size() == 0){
            // With the shared school cache empty, fetches it; only msg.what == 1 copies the result
            // and marks the entry matching mCurSchoolId as selected.
            if(MyHttpRequest.mDataSchool.size() == 0){
                MyHttpRequest.getDataOrgList(TeacherCarForMasterActivity.this, new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        if(msg.what == 1){
                            mDataMultipleEntity.clear();
                            mDataMultipleEntity.addAll(MyHttpRequest.mDataSchool);
                            // 驾校反显
                            for(int i = 0;i < mDataMultipleEntity.size();i++){
                                if(mCurSchoolId.equals(mDataMultipleEntity.get(i).getId())){
                                    mDataMultipleEntity.get(i).setSelected(true);
                                }
                            }
                            // 是否自动弹出
                            if(isAutoShow && mDataMultipleEntity.size() > 0){
                                switchSchool();
                            }
                        }
                        super.handleMessage(msg);
                    }
                });

            }
            else{
                // A cached copy is reused, and the current school is marked as selected.
                mDataMultipleEntity.addAll(MyHttpRequest.mDataSchool);
                // Sets each flag to true or false instead of only setting the match, so exactly
                // the entries whose id equals mCurSchoolId end up selected on the shared entry
                // objects.
                for(int i = 0;i < mDataMultipleEntity.size();i++){
                    mDataMultipleEntity.get(i).setSelected(mCurSchoolId.equals(mDataMultipleEntity.get(i).getId()));
                }
            }
        }
    }

}
