/*
 * Shows a paged, searchable list of a coach's students inside a pull-to-refresh layout, and opens
 * a detail screen for a tapped student. onCreate builds the whole view tree once, wires the search
 * header, filter button and refresh delegate, and starts the first load; onCreateView only returns
 * that tree. Every load goes through syncInfo. It posts the search text, filter values and page
 * window to the student-list endpoint, then either replaces or appends to mData, which is kept in
 * step with the adapter. Refresh, load-more, typing in the search box and setFilterValues all call
 * syncInfo, and a request counter lets only the newest reply change the list.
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
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.umeng.analytics.MobclickAgent;
import com.dallevik.okhttp.OkHttpClientManager;
import com.dallevik.okhttp.OkHttpUtils;
import com.dallevik.okhttp.Page;
import com.dallevik.uiview.utils.ToastUtil;
import com.dallevik.utils.StringUtil;
import com.dallevik.ycemployee.MyApplication;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.activity.MainActivity;
import com.dallevik.ycemployee.activity.SchoolTeacherActivity;
import com.dallevik.ycemployee.activity.StudentsStudyDetailActivity;
import com.dallevik.ycemployee.adapter.SchoolTeacherAdapter;
import com.dallevik.ycemployee.entity.TeacherStudentsEntity;
import com.dallevik.ycemployee.entity.http.TeacherStudentsResult;
import com.dallevik.ycemployee.http.HttpConstants;
import com.dallevik.ycemployee.utils.RefreshViewHolderUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SchoolTeacherFragment extends BaseFragment implements
        BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * Inflated once in onCreate and handed back by onCreateView.
     */
    private View view = null;
    private BGARefreshLayout mRefreshLayout;
    /**
     * Mirrors the rows shown by the adapter; item clicks index it, and its size is the offset for
     * the next page.
     */
    private List<TeacherStudentsEntity> mData = null;
    private SchoolTeacherAdapter mAdapter = null;
    private ListView mListView = null;
    /**
     * Latest search text, updated on every keystroke and resent by refresh, load-more and filter
     * changes.
     */
    private String mSearchKey = "";
    private TextView txt_search_dec = null;
    /**
     * When true, the coach id comes from the arguments and the filter button opens
     * SchoolTeacherActivity's drawer; otherwise the logged-in user's coach id and MainActivity's
     * drawer are used.
     */
    private boolean isInsideSchoolTeacherActivity = false;
    private String coachId = null;

    /**
     * onCreate calls getArguments() directly to read "isInsideSchoolTeacherActivity" and
     * "coachId", so callers must pass a non-null bundle.
     */
    public static SchoolTeacherFragment newInstance(Bundle bundle) {
        SchoolTeacherFragment fragment = new SchoolTeacherFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the Umeng page tracking opened in onResume.
        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflating here lets the list, listeners and first request be set up before onCreateView,
        // which only returns this view.
        view = View.inflate(getActivity(), R.layout.fragment_school_teacher,
                null);
        //是否是指定学员页面查询
        isInsideSchoolTeacherActivity = getArguments().getBoolean("isInsideSchoolTeacherActivity", isInsideSchoolTeacherActivity);
        coachId = getArguments().getString("coachId");
        mListView = (ListView) view.findViewById(R.id.listView);
        mRefreshLayout = (BGARefreshLayout) view
                .findViewById(R.id.refreshLayout);
        mRefreshLayout.setDelegate(this);
        RefreshViewHolderUtil.setRefreshHeader(getActivity(),
                1, mRefreshLayout,
                R.mipmap.bga_refresh_stickiness, R.color.colorPrimaryText, true);
        mData = new ArrayList<TeacherStudentsEntity>();
        mAdapter = new SchoolTeacherAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        // The adapter starts from the same list instance; full reloads later clear both and
        // re-add, keeping them aligned.
        mAdapter.addNewData(mData);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // position 0 is the search header
                if (i < 1) {
                    return;
                }
                Intent it = new Intent(getActivity(),
                        StudentsStudyDetailActivity.class);
                // With the search header at position 0, row i maps to mData index i - 1; tapping i
                // = 3 opens the third student. The entity is passed as a Serializable extra.
                it.putExtra("teacherStudentsEntity", (Serializable) mData.get(i - 1));
                startActivity(it);
            }
        });
        View header = View.inflate(getActivity(), R.layout.layout_search, null);
        // The header shifts every item position by one, which is why the click handler subtracts
        // one.
        mListView.addHeaderView(header);
        // Looked up in the fragment's own layout, not the header; it shows the server's total
        // count after a successful load and is hidden on failure.
        txt_search_dec = (TextView) view.findViewById(R.id.txt_search_dec);
        final ImageView img_search_logo = (ImageView) header
                .findViewById(R.id.img_search_logo);
        final ImageView img_clean_search = (ImageView) header
                .findViewById(R.id.img_clean_search);
        final EditText edit_search = (EditText) header
                .findViewById(R.id.edit_search);
        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every text change reloads from the first page, so typing sends one request per
                // keystroke; the sequence check in syncInfo discards replies to older ones.
                mSearchKey = charSequence.toString();
                // A non-empty key shows the clear icon in place of the search icon.
                if (!StringUtil.isNull(mSearchKey)) {
                    img_search_logo.setVisibility(View.GONE);
                    img_clean_search.setVisibility(View.VISIBLE);
                } else {
                    img_search_logo.setVisibility(View.VISIBLE);
                    img_clean_search.setVisibility(View.GONE);
                }
                syncInfo(false, mSearchKey);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        img_clean_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires onTextChanged, which restores the icons and reloads the
                // unfiltered list.
                edit_search.setText("");
            }
        });
        TextView txt_filter = (TextView) view.findViewById(R.id.txt_filter);
        txt_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches reach the host activity through its static mInstance, which must
                // already be set when the button is pressed.
                if (isInsideSchoolTeacherActivity) {
                    SchoolTeacherActivity.mInstance.openDrawer();
                } else {
                    MainActivity.mInstance.openDrawer();
                }
            }
        });
        // Initial load: first page with an empty search key.
        syncInfo(false, mSearchKey);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName());
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Ends any load-more indicator; a pull-down refresh reloads from offset 0.
        mRefreshLayout.endLoadingMore();
        syncInfo(false, mSearchKey);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // Returning true tells BGARefreshLayout that loading is under way; syncInfo's callbacks
        // end the indicator.
        mRefreshLayout.endRefreshing();
        syncInfo(true, mSearchKey);
        return true;
    }

    /**
     * Filter values from setFilterValues; a date of 0 means no bound and is left out of the
     * request.
     */
    private int type = 0;
    private long enrollStartDate = 0;
    private long enrollEndDate = 0;

    /**
     * Stores the drawer's filter choices and reloads the first page with the current search text.
     */
    public void setFilterValues(int type, long enrollStartDate, long enrollEndDate) {
        this.type = type;
        this.enrollStartDate = enrollStartDate;
        this.enrollEndDate = enrollEndDate;
        syncInfo(false, mSearchKey);
    }

    /**
     * Bumped by every syncInfo call; each callback captures its own number, and onResponse ignores
     * a reply once a newer request exists.
     */
    private int mRequestSeq = 0;

    public void syncInfo(final boolean isMore, String searchKey) {
        final int requestSeq = ++mRequestSeq;
        Page page = new Page();
        // With 20 rows loaded, load-more asks for begin 20, length 10; any other call asks for
        // begin 0.
        page.setBegin(isMore ? mData.size() : 0);
        page.setLength(10);
        List<OkHttpClientManager.Param> params = HttpConstants.getParam();
        if (isInsideSchoolTeacherActivity) {//指定的教练学员，coachId 使用传递过来
            params.add(new OkHttpClientManager.Param("coachId", coachId));
        } else {//使用当前登录账号的id
            // With no logged-in user, an empty coachId is sent.
            params.add(new OkHttpClientManager.Param("coachId", null == MyApplication.mUser.getUser() ? "" : MyApplication.mUser.getUser().getCoachId()));
        }
        params.add(new OkHttpClientManager.Param("searchText", searchKey));
        params.add(new OkHttpClientManager.Param("type", type + ""));
        // Each date bound is sent only when non-zero.
        if (enrollEndDate != 0) {
            params.add(new OkHttpClientManager.Param("enrollEndDate", enrollEndDate + ""));
        }
        if (enrollStartDate != 0) {
            params.add(new OkHttpClientManager.Param("enrollStartDate", enrollStartDate + ""));
        }
        OkHttpUtils.postAsync(getActivity(), HttpConstants.getServer_Url() + "/coach/getStudentList", new OkHttpClientManager.ResultCallback<TeacherStudentsResult>() {
            @Override
            public void onError(String request, Exception e) {
                // Stops both indicators, hides the shared loading view and hides the count line.
                ToastUtil.show(getActivity(), "失败," + e.getMessage());
                mRefreshLayout.endLoadingMore();
                mRefreshLayout.endRefreshing();
                MainActivity.mInstance.hideLoading();
                txt_search_dec.setVisibility(View.GONE);
                if (HttpConstants.isLoginOtherDevice(getActivity(), request)) {
                    //登录到其他设备
                }
            }

            @Override
            public void onResponse(TeacherStudentsResult response) {
                // Only the reply to the latest request updates the list.
                if (requestSeq != mRequestSeq) {
                    return;
                }
                if (null != response && response.getCode() == 200 && response.isSuccess()) {
                    if (null != response.getData() && null != response.getData().getDataList()) {
                        if (isMore) {
                            // An empty page on load-more means no further rows; a toast is shown
                            // and the list is left as it is.
                            if (response.getData().getDataList().size() == 0) {
                                ToastUtil.show(getActivity(), "已经到底了");
                            } else {
                                mData.addAll(response.getData().getDataList());
                                mAdapter.addMoreData(response.getData().getDataList());
                            }
                        } else {
                            // A replacing load clears both mData and the adapter before re-adding,
                            // so neither keeps rows from an earlier search.
                            mData.clear();
                            mAdapter.clear();
                            mData.addAll(response.getData().getDataList());
                            mAdapter.addNewData(mData);
                        }
                    }
                    if (null != response.getData()) {
                        // Shows the server's total row count, not the list size, in a coloured
                        // span rendered through Html.fromHtml.
                        txt_search_dec.setText(Html.fromHtml("共 <font color='#55a4ef'>" + response.getData().getTotalRows() + "</font> 条学员记录"));
                    } else {
                        txt_search_dec.setText(Html.fromHtml("共 <font color='#55a4ef'>0</font> 条学员记录"));
                    }
                    txt_search_dec.setVisibility(View.VISIBLE);
                } else {
                    // On failure, shows the server's message or a generic one, then empties both
                    // the list and the adapter.
                    if (null == response) {
                        ToastUtil.show(getActivity(), "获取失败,原因未知");
                    } else {
                        ToastUtil.show(getActivity(), response.getMessage());
                    }
                    txt_search_dec.setVisibility(View.GONE);
                    mData.clear();
                    mAdapter.clear();
                }
                // Runs for success and failure alike and ends both indicators, whichever one
                // started the request.
                MainActivity.mInstance.hideLoading();
                mRefreshLayout.endLoadingMore();
                mRefreshLayout.endRefreshing();
            }
        }, params, page);
    }

    private long preToBottomTime = 0;
}
