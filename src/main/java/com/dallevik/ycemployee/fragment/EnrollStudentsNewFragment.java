/*
 * Shows a paged list of pre-enrolled students split into an unpaid tab (preStatus 1) and a paid
 * tab (preStatus 2), with a search box and drawer filters. Each change to the search text, tab or
 * filters, and each pull-to-refresh, load-more or flagged resume, builds a ReqBean from the shared
 * filter fields and posts it as JSON. List requests fill mDatas and the adapter together, and
 * count requests rewrite the two tab labels. Each of the two request kinds is numbered, so only
 * its newest response touches the UI. The whole view is built in onCreate, and mInstance exposes
 * the live fragment until onDestroy.
 */
package com.dallevik.ycemployee.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.dallevik.uiview.datePicker.utils.ConvertUtils;
import com.dallevik.uiview.dialog.MyDialogUtil;
import com.dallevik.uiview.utils.ToastUtil;
import com.dallevik.utils.DeviceUtil;
import com.dallevik.utils.StringUtil;
import com.dallevik.ycemployee.MyApplication;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.activity.AddEnrollActivity;
import com.dallevik.ycemployee.activity.MainActivity;
import com.dallevik.ycemployee.activity.StudentsDetailActivity;
import com.dallevik.ycemployee.adapter.EnrollStudentsAdapter;
import com.dallevik.ycemployee.entity.PlatformDataDictionaryEntity;
import com.dallevik.ycemployee.entity.PreEnrollStatusCountEntity;
import com.dallevik.ycemployee.entity.PreStudentEntity;
import com.dallevik.ycemployee.entity.http.OperatorBooleanResult;
import com.dallevik.ycemployee.entity.http.PlatformDataDictionaryEnrollResult;
import com.dallevik.ycemployee.entity.http.PreEnrollStatusCountResult;
import com.dallevik.ycemployee.entity.http.PreStudentResult;
import com.dallevik.ycemployee.http.HttpConstants;
import com.dallevik.ycemployee.utils.RefreshViewHolderUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 报名学员新页面
 */

public class EnrollStudentsNewFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate{

    /**
     * Set in onCreate and cleared in onDestroy, so it is null before creation and after
     * destruction.
     */
    public static EnrollStudentsNewFragment mInstance = null;

    /**
     * Inflated once in onCreate with no parent; onCreateView hands back this same instance.
     */
    private View view = null;

    private RelativeLayout right_drawer = null;

    /**
     * When true, the next onResume reloads counts and the first page and then resets it; onResume
     * also reloads whenever isFormEnrollStatistics is true, and that flag is not cleared there.
     */
    public boolean isRefreshDataOnResume = false;
    public boolean isFormEnrollStatistics = false;

    private ListView mListView = null;
    private BGARefreshLayout mRefreshLayout = null;

    private TextView txt_not_pay = null;
    private TextView txt_pay = null;

    /**
     * Holds the rows in the same order as mAdapter, because item clicks and the load-more offset
     * read positions from this list; every list update changes both.
     */
    private List<PreStudentEntity> mDatas = null;
    private EnrollStudentsAdapter mAdapter = null;

    private View linear_select_line1 = null;
    private View linear_select_line2 = null;

    /**
     * Static, so it outlives the instance; onCreate resets it to empty so a new fragment does not
     * start with old search text. Each keystroke overwrites it.
     */
    public static String searchKey = "";

    /**
     * Each list request increments this and captures the new value; a callback whose captured
     * value no longer matches is stale and returns early. For example, typing "ab" sends requests
     * 1 and 2, and if 1 answers after 2 its rows are dropped.
     */
    private int listRequestSeq = 0;
    private int countRequestSeq = 0;

    /**
     * Filled only by a successful, non-empty status dictionary response; while it is null or
     * empty, each filter tap asks for it again.
     */
    public List<PlatformDataDictionaryEntity> listEnrollStatus = null;
    public PreEnrollStatusCountEntity preEnrollStatusCount = null;

    //报名状态[1.报名未付款,2.报名已付款]
    private Integer preStatus = 1;
    //查询条件：班级类型
    public Integer classType = null;
    //查询条件：报名状态，未付款时的具体状态
    private String preStatusId = null;
    //查询条件：添加时间/预报名时间
    public long addTimeBegin = 0l;
    /**
     * For every time bound, 0 means unset and the field is left out of the request; a set value is
     * sent as its decimal string.
     */
    public long addTimeEnd = 0l;
    //查询条件：已付款的付款时间
    public long payTimeBegin = 0l;
    /**
     * The list request sends the pay-time range only on the paid tab, while the count request
     * sends it whenever it is non-zero.
     */
    public long payTimeEnd = 0l;


    /**
     * Closes the analytics page and session that onResume opened, so the two calls must stay
     * paired.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(getActivity());

    }

    /**
     * Only attaches the bundle as arguments; all state is set up later in onCreate.
     */
    public static EnrollStudentsNewFragment newInstance(Bundle bundle) {
        EnrollStudentsNewFragment fragment = new EnrollStudentsNewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Clearing the static handle first stops code that reads mInstance from reaching a destroyed
     * fragment.
     */
    @Override
    public void onDestroy() {
        mInstance = null;
        super.onDestroy();
    }

    /**
     * Builds all views and listeners here instead of in onCreateView, so they already exist when
     * onCreateView returns the view. It starts with the empty view shown and the list hidden, then
     * sends the first count, list and, if needed, status dictionary requests.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInstance = this;
        searchKey = "";

        view = View.inflate(getActivity(), R.layout.fragment_enroll_students_new, null);
        right_drawer = (RelativeLayout)view.findViewById(R.id.right_drawer);
        // Has to run before any request, since the callbacks write to mDatas, mAdapter and
        // mRefreshLayout, which are created there.
        initContent();

        view.findViewById(R.id.linear_empty_data).setBackgroundResource(R.color.colorBackground);
        // The cast requires the empty-data view to sit inside a RelativeLayout; a different parent
        // layout would throw ClassCastException here.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.findViewById(R.id.linear_empty_data).getLayoutParams();
        lp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        // The top margin is one third of the screen height in pixels (e.g. 1920 / 3 = 640), used
        // directly as a pixel margin.
        lp.setMargins(0, (DeviceUtil.getHeightPixels(getActivity()) / 3), 0, 0);
        view.findViewById(R.id.linear_empty_data).setLayoutParams(lp);
        ((TextView)view.findViewById(R.id.txt_empty_data)).setText(Html.fromHtml("没有预报名学员，<font color='#55a4ef'>点我添加</font>"));
        // Tapping the empty placeholder opens the add-enrolment screen with isAttachInfo set to
        // false.
        view.findViewById(R.id.linear_empty_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(getContext(), AddEnrollActivity.class);
                it.putExtra("isAttachInfo", false);
                startActivity(it);
            }
        });
        // Initial state until a list response returns rows: placeholder visible, refresh layout
        // INVISIBLE so it keeps its space in the layout.
        view.findViewById(R.id.linear_empty_data).setVisibility(View.VISIBLE);
        view.findViewById(R.id.refreshLayout).setVisibility(View.INVISIBLE);

        // Underline markers for the unpaid (line1) and paid (line2) tabs; INVISIBLE rather than
        // GONE keeps both tab heights equal.
        linear_select_line1 = view.findViewById(R.id.linear_select_line1);
        linear_select_line2 = view.findViewById(R.id.linear_select_line2);
        linear_select_line1.setVisibility(View.VISIBLE);
        linear_select_line2.setVisibility(View.INVISIBLE);

        //搜索条件
        final ImageView img_search_logo = (ImageView) view.findViewById(R.id.img_search_logo);
        final ImageView img_clean_search = (ImageView) view.findViewById(R.id.img_clean_search);
        final EditText edit_search = (EditText) view.findViewById(R.id.edit_search);
        edit_search.setHint("输入学员姓名、手机号、证件号");
        // onTextChanged fires on every character edit, and each edit sends both a count and a list
        // request; the sequence numbers discard the replies that arrive out of order.
        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                searchKey = charSequence.toString();

                // A non-empty search swaps the search icon for the clear button, and an empty
                // search swaps them back.
                if(!StringUtil.isNull(searchKey)){
                    img_search_logo.setVisibility(View.GONE);
                    img_clean_search.setVisibility(View.VISIBLE);
                }else{
                    img_search_logo.setVisibility(View.VISIBLE);
                    img_clean_search.setVisibility(View.GONE);
                }
                //更新统计数量
                getPreEnrollStatusCount();

                syncEnrollInfo(false, true);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // setText("") triggers onTextChanged again, which stores the empty key, restores the icons
        // and reloads both counts and list.
        img_clean_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchKey = "";
                edit_search.setText("");
            }
        });

        final TextView txt_filter = (TextView)view.findViewById(R.id.txt_filter);
        txt_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requests the dictionary lazily if it is still missing, but opens the drawer at
                // once without waiting for that reply.
                if(listEnrollStatus == null || listEnrollStatus.size() == 0){
                    //获取状态数据字典
                    getPreStatusList();
                }
                MainActivity.mInstance.openDrawer();
            }
        });

        final LinearLayout linear_not_pay = (LinearLayout)view.findViewById(R.id.linear_not_pay);
        final LinearLayout linear_pay = (LinearLayout)view.findViewById(R.id.linear_pay);

        txt_not_pay = (TextView)view.findViewById(R.id.txt_not_pay);
        txt_pay = (TextView)view.findViewById(R.id.txt_pay);
        // Selecting the unpaid tab restyles both tabs and reloads only the list; counts are not
        // fetched again because the count request does not depend on preStatus.
        linear_not_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preStatus = 1;
                linear_not_pay.setBackgroundColor(getResources().getColor(R.color.colorPrimaryTextPressed));
                linear_pay.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                txt_not_pay.setTextColor(getResources().getColor(R.color.colorPrimaryText));
                txt_pay.setTextColor(getResources().getColor(R.color.colorBlack));
                ((ImageView)view.findViewById(R.id.img_not_pay)).setImageResource(R.mipmap.icon_not_pay_selected);
                ((ImageView)view.findViewById(R.id.img_pay)).setImageResource(R.mipmap.icon_pay_not_selected);
                linear_select_line1.setVisibility(View.VISIBLE);
                linear_select_line2.setVisibility(View.INVISIBLE);

                syncEnrollInfo(false, true);
            }
        });
        // Mirror of the unpaid tab handler with preStatus 2 and the styles swapped.
        linear_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preStatus = 2;
                linear_not_pay.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                linear_pay.setBackgroundColor(getResources().getColor(R.color.colorPrimaryTextPressed));
                txt_not_pay.setTextColor(getResources().getColor(R.color.colorBlack));
                txt_pay.setTextColor(getResources().getColor(R.color.colorPrimaryText));
                ((ImageView)view.findViewById(R.id.img_not_pay)).setImageResource(R.mipmap.icon_not_pay_not_selected);
                ((ImageView)view.findViewById(R.id.img_pay)).setImageResource(R.mipmap.icon_pay_selected);
                linear_select_line1.setVisibility(View.INVISIBLE);
                linear_select_line2.setVisibility(View.VISIBLE);

                syncEnrollInfo(false, true);
            }
        });

        // First load: counts and page one are always requested, and the dictionary only when it is
        // absent.
        getPreEnrollStatusCount();
        syncEnrollInfo(false, true);
        if(listEnrollStatus == null || listEnrollStatus.size() == 0){
            //获取状态数据字典
            getPreStatusList();
        }
    }

    /**
     * Switches from the empty placeholder to the refresh layout that holds the list.
     */
    public void showData(){
        view.findViewById(R.id.linear_empty_data).setVisibility(View.GONE);
        view.findViewById(R.id.refreshLayout).setVisibility(View.VISIBLE);
    }

    /**
     * Stops any load-more spinner before refreshing, then refetches counts and the first page,
     * which replaces all rows.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        mRefreshLayout.endLoadingMore();
        //更新统计数量
        getPreEnrollStatusCount();
        //更新学员列表
        syncEnrollInfo(false, true);
    }

    /**
     * Stops the refresh spinner and asks for the next page at offset mDatas.size(); returning true
     * keeps the load-more indicator running until the callback ends it.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        mRefreshLayout.endRefreshing();
        //更新学员列表
        syncEnrollInfo(true, true);
        return true;
    }

    /**
     * Replaces all six filters in one call (null or 0 clears a filter), then reloads counts and
     * the first page so both reflect the new filters.
     */
    public void setFilterValues(Integer classType, String preStatusId, long addTimeBegin, long addTimeEnd, long payTimeBegin, long payTimeEnd){
        this.classType = classType;
        this.preStatusId = preStatusId;
        this.addTimeBegin = addTimeBegin;
        this.addTimeEnd = addTimeEnd;
        this.payTimeBegin = payTimeBegin;
        this.payTimeEnd = payTimeEnd;

        //更新统计数量
        getPreEnrollStatusCount();
        syncEnrollInfo(false, true);
    }

    /**
     * isMore appends the next page and otherwise replaces all rows from offset 0. When
     * isMustRequest is false and rows exist, the adapter is refilled from mDatas first; the
     * request is sent in either case.
     */
    public void syncEnrollInfo(final boolean isMore, boolean isMustRequest) {
        if(!isMustRequest && mDatas != null && mDatas.size() > 0){
            //先删除已经存在的数据，再请求完新数据统一刷新
            mAdapter.clear();
            mAdapter.addNewData(mDatas);
        }

        ReqBean reqBean = new ReqBean();
        if(preStatus != null){
            List<Integer> preStatusList = new ArrayList<Integer>();
            preStatusList.add(preStatus);
            reqBean.setPreStatusList(preStatusList);
        }
        if(!StringUtil.isNull(searchKey)){
            reqBean.setSearchText(searchKey);
        }
        if(addTimeBegin != 0l){
            reqBean.setCreateStartTime(""+addTimeBegin);
        }
        if(addTimeEnd!=0l){
            reqBean.setCreateEndTime(""+addTimeEnd);
        }
        // The status-id filter applies only on the unpaid tab, and the pay-time range only on the
        // paid tab, so switching tabs silently drops the other tab's filter from the request.
        if(preStatus == 1 && !StringUtil.isNull(preStatusId)){
            List<String> preStatusIdList = new ArrayList<String>();
            preStatusIdList.add(preStatusId);
            reqBean.setPreStatusIdList(preStatusIdList);
        }
        if(preStatus == 2){
            if(payTimeBegin != 0l){
                reqBean.setPreStatusStartTime(""+payTimeBegin);
            }
            if(payTimeEnd!=0l){
                reqBean.setPreStatusEndTime(""+payTimeEnd);
            }
        }
        // A null type is left out of the JSON, because Gson skips null fields by default.
        reqBean.setType(classType);
        // Pages hold 10 rows. After two pages mDatas has 20 rows, so load-more asks from begin 20,
        // and every other call starts at 0.
        Page page = new Page();
        page.setLength(10);
        page.setBegin(isMore ? mDatas.size(): 0);
        reqBean.setPage(page);

        // The number is captured before posting, so later calls that raise listRequestSeq make
        // this callback stale.
        final int requestSeq = ++listRequestSeq;
        OkHttpUtils.postAsync(getActivity(), HttpConstants.getServer_Url() + "/marketingStudent/getPhoneListV2", new OkHttpClientManager.ResultCallback<PreStudentResult>() {
            @Override
            public void onError(String response, Exception e) {
                if (requestSeq != listRequestSeq) {
                    return;
                }
                // Errors show a toast and end the spinners; existing rows stay, and the list is
                // shown again only if some are present.
                ToastUtil.show(getActivity(), "失败," + e.getMessage());
                MainActivity.mInstance.hideLoading();

                if (mRefreshLayout != null) {
                    mRefreshLayout.endLoadingMore();
                    mRefreshLayout.endRefreshing();
                }

                if(mDatas.size()>0){
                    showData();
                }

                //如果提示用户在另外一台设备登录
                if (HttpConstants.isLoginOtherDevice(getActivity(), response)) {

                }
            }

            @Override
            public void onResponse(PreStudentResult response) {
                if (requestSeq != listRequestSeq) {
                    return;
                }
                // A reply counts as success only when it is non-null, has code 200 and reports
                // success; anything else only shows a message and leaves the rows unchanged.
                if (response != null && response.getCode() == 200 && response.isSuccess()) {
                    //加载完新数据刷新UI
                    if(response.getData() != null && response.getData().getDataList() != null){
                        // An empty load-more page means the end was reached, so the user gets a
                        // toast and the rows stay; otherwise the page is appended to both mDatas
                        // and the adapter.
                        if(isMore){
                            if(response.getData().getDataList().size() == 0){
                                //已经无新数据
                                ToastUtil.show(getActivity(), "已经到底了");
                            }else{
                                mDatas.addAll(response.getData().getDataList());

                                mAdapter.addMoreData(response.getData().getDataList());
                            }
                        }else{
                            // A first-page reply clears both lists before adding, so rows never
                            // pile up across refreshes.
                            mDatas.clear();
                            mAdapter.clear();

                            mDatas.addAll(response.getData().getDataList());

                            mAdapter.addNewData(response.getData().getDataList());
                        }
                    }else{
                        // A successful reply with no data list clears all rows, which makes the
                        // empty placeholder appear below.
                        mDatas.clear();
                        mAdapter.clear();
                    }
                } else {
                    if (response == null) {
                        ToastUtil.show(getActivity(), "获取失败,原因未知");
                    } else {
                        ToastUtil.show(getActivity(), "[" + response.getCode() + "]" + response.getMessage());
                    }
                }

                // Shows the list when rows exist, otherwise the empty view with its add action.
                if(mDatas.size()>0){
                    showData();
                }else{
                    view.findViewById(R.id.linear_empty_data).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.refreshLayout).setVisibility(View.INVISIBLE);
                }

                MainActivity.mInstance.hideLoading();

                // Both indicators are stopped whichever one started the request, because the
                // request does not record which one did.
                if (mRefreshLayout != null) {
                    mRefreshLayout.endLoadingMore();
                    mRefreshLayout.endRefreshing();
                }
            }

        }, new Gson().toJson(reqBean));
    }

    /**
     * Reopens analytics tracking and reloads counts and list only when one of the reload flags is
     * set; a plain return to the screen keeps the current rows.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(getActivity());

        if (isRefreshDataOnResume || isFormEnrollStatistics) {
            if(isFormEnrollStatistics){
            }

            isRefreshDataOnResume = false;

            //更新统计数量
            getPreEnrollStatusCount();
            //更新学员列表
            syncEnrollInfo(false, true);
        }
    }

    /**
     * Connects the list to the adapter and the refresh layout to this fragment as its delegate,
     * and creates the empty row list.
     */
    private void initContent() {
        mListView = (ListView) view.findViewById(R.id.listView);
        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.refreshLayout);
        mRefreshLayout.setDelegate(this);
        RefreshViewHolderUtil.setRefreshHeader(getActivity(), 1, mRefreshLayout, R.mipmap.bga_refresh_stickiness, R.color.colorPrimaryText);


        mDatas = new ArrayList<PreStudentEntity>();
        mAdapter = new EnrollStudentsAdapter(getActivity());

        mListView.setAdapter(mAdapter);

        // The click position indexes mDatas directly, which holds because the adapter receives the
        // same rows in the same order; the cast needs PreStudentEntity to be Serializable or it
        // throws ClassCastException.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent it = new Intent(getContext(), StudentsDetailActivity.class);
                it.putExtra("preStudentEntity", (Serializable)mDatas.get(i));
                startActivity(it);
            }
        });
    }

    /**
     * Returns the view built in onCreate; the inflater and container are not used.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return view;
    }

    /**
     * 加时
     */
    public void increaseMarketingStudent(String enrollId){
        // Posts form parameters, built from the current user's area id plus the enrolment id, to
        // add time to one enrolment. Success opens a dialog whose button reloads the first page;
        // failure shows the server code and message. The replies carry no sequence number, so
        // every reply is shown.
        List<OkHttpClientManager.Param> params = HttpConstants.getParam(MyApplication.mUser.getAdditionalProperties().getAreaId());
        params.add(new OkHttpClientManager.Param("id", enrollId));
        OkHttpUtils.postAsync(getActivity(), HttpConstants.getServer_Url() + "/marketingStudent/increaseMarketingStudent", new OkHttpClientManager.ResultCallback<OperatorBooleanResult>() {
            @Override
            public void onError(String response, Exception e) {
                ToastUtil.show(getActivity(), "失败," + e.getMessage());
                MainActivity.mInstance.hideLoading();

                //如果提示用户在另外一台设备登录
                if (HttpConstants.isLoginOtherDevice(getActivity(), response)) {

                }
            }

            @Override
            public void onResponse(OperatorBooleanResult response) {
                // On success the list reloads only after the user taps the dialog button, not when
                // the reply arrives.
                if (response != null && response.getCode() == 200 && response.isSuccess()) {
                    MyDialogUtil.showOneButtonDialog(getActivity(), "加时结果", "恭喜您！加时成功！", null, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            syncEnrollInfo(false, true);
                            MyDialogUtil.dismiss();
                        }
                    });
                } else {
                    if (response == null) {
                        ToastUtil.show(getActivity(), "加时失败,原因未知");
                    } else {
                        MyDialogUtil.showOneButtonDialog(getActivity(), "加时结果", "加时失败,[" + response.getCode() + "]" + response.getMessage(), null, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                MyDialogUtil.dismiss();
                            }
                        });
                    }
                }
                // The loading indicator is hidden after either branch has run.
                MainActivity.mInstance.hideLoading();
            }

        }, params, null);
    }

    /**
     * 获取状态数据字典
     */
    private void getPreStatusList(){
        // Errors are ignored, so listEnrollStatus keeps its old value, and while it is null or
        // empty the next filter tap retries.
        List<OkHttpClientManager.Param> params = HttpConstants.getParam();
        OkHttpUtils.postAsync(this, HttpConstants.getServer_Url() + "/marketingStudent/getPreStatusList", new OkHttpClientManager.ResultCallback<PlatformDataDictionaryEnrollResult>() {
            @Override
            public void onError(String response, Exception e) {

            }

            @Override
            public void onResponse(PlatformDataDictionaryEnrollResult response) {
                if (response != null && response.getCode() == 200 && response.isSuccess()) {
                    if(response.getData()!=null && response.getData().size()>0){
                        listEnrollStatus = response.getData();
                    }
                }
            }

        }, params, null);
    }


    /**
     * JSON body shared by the list and count endpoints. Gson serializes the fields directly, so
     * each field name is a request key: renaming a field changes the request, and unset null
     * fields are left out.
     */
    private class ReqBean{
        private List<String> preStatusIdList = null;//}	报名状态筛选
        private List<Integer> preStatusList = null;//}	报名状态筛选[1.未付款,2.已付款]
        private String searchText = null;//}	根据姓名、电话、身份证查找
        private Page page = null;

        private String createStartTime = null;//}	报名时间开始时间
        private String createEndTime = null;//}	报名时间结束时间
        private String preStatusEndTime = null;//}	状态时间结束时间（预定时间）
        private String preStatusStartTime = null;//}	状态时间开始时间（预定时间）

        private Integer type = null;//}	课程大类

        public List<Integer> getPreStatusList() {
            return preStatusList;
        }

        public void setPreStatusList(List<Integer> preStatusList) {
            this.preStatusList = preStatusList;
        }

        public Integer getType() {
            return type;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        public String getPreStatusEndTime() {
            return preStatusEndTime;
        }

        public void setPreStatusEndTime(String preStatusEndTime) {
            this.preStatusEndTime = preStatusEndTime;
        }

        public String getPreStatusStartTime() {
            return preStatusStartTime;
        }

        public void setPreStatusStartTime(String preStatusStartTime) {
            this.preStatusStartTime = preStatusStartTime;
        }

        public String getCreateStartTime() {
            return createStartTime;
        }

        public void setCreateStartTime(String createStartTime) {
            this.createStartTime = createStartTime;
        }

        public String getCreateEndTime() {
            return createEndTime;
        }

        public void setCreateEndTime(String createEndTime) {
            this.createEndTime = createEndTime;
        }

        public List<String> getPreStatusIdList() {
            return preStatusIdList;
        }

        public void setPreStatusIdList(List<String> preStatusIdList) {
            this.preStatusIdList = preStatusIdList;
        }

        public String getSearchText() {
            return searchText;
        }

        public void setSearchText(String searchText) {
            this.searchText = searchText;
        }

        public Page getPage() {
            return page;
        }

        public void setPage(Page page) {
            this.page = page;
        }
    }

    /**
     * 获取各个报名状态的数量
     */
    private void getPreEnrollStatusCount(){
        // Sends the same filters as the list request but without preStatus or paging, and always
        // includes the status id and pay-time range when they are set. The server's per-status
        // totals then fill both tab labels.
        ReqBean reqBean = new ReqBean();

        if(!StringUtil.isNull(preStatusId)){
            List<String> preStatusIdList = new ArrayList<String>();
            preStatusIdList.add(preStatusId);
            reqBean.setPreStatusIdList(preStatusIdList);
        }

        if(!StringUtil.isNull(searchKey)){
            reqBean.setSearchText(searchKey);
        }
        if(mInstance.addTimeBegin != 0l){
            reqBean.setCreateStartTime(""+addTimeBegin);
        }
        if(addTimeEnd!=0l){
            reqBean.setCreateEndTime(""+addTimeEnd);
        }
        if(payTimeBegin != 0l){
            reqBean.setPreStatusStartTime(""+payTimeBegin);
        }
        if(payTimeEnd!=0l){
            reqBean.setPreStatusEndTime(""+payTimeEnd);
        }
        reqBean.setType(classType);

        // Numbered separately from list requests, so a count reply is only checked against later
        // count requests.
        final int requestSeq = ++countRequestSeq;
        OkHttpUtils.postAsync(this, HttpConstants.getServer_Url() + "/marketingStudent/getPreEnrollStatusCountV2", new OkHttpClientManager.ResultCallback<PreEnrollStatusCountResult>() {
            @Override
            public void onError(String response, Exception e) {

            }

            @Override
            public void onResponse(PreEnrollStatusCountResult response) {
                // Stale count replies return early, and errors are ignored, so the labels keep
                // their last values.
                if (requestSeq != countRequestSeq) {
                    return;
                }
                if (response != null && response.getCode() == 200 && response.isSuccess()) {
                    if(response.getData()!=null){
                        preEnrollStatusCount = response.getData();

                        // Labels embed the totals directly; for example noPay 5 and payed 12 give
                        // "未成交(5)" and "已成交(12)".
                        txt_not_pay.setText("未成交("+preEnrollStatusCount.getNoPay()+")");
                        txt_pay.setText("已成交("+preEnrollStatusCount.getPayed()+")");
                    }
                }
            }

        }, new Gson().toJson(reqBean));
    }
}
