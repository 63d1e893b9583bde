/*
 * Shows a student's simulation test results for one study cycle and subject in a pull-to-refresh
 * list that loads 10 rows per page. Pulling down calls syncInfo(false) to reload from offset 0,
 * pulling up calls syncInfo(true) to append from the current row count, and onCreate starts the
 * first reload. mDatas mirrors the adapter's rows because its size is the offset of the next page.
 * Each request takes a new mRequestSeq number, and callbacks from older requests return without
 * touching the list or the refresh indicators.
 */
package com.dallevik.ycemployee.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.umeng.analytics.MobclickAgent;
import com.dallevik.okhttp.OkHttpClientManager;
import com.dallevik.okhttp.OkHttpUtils;
import com.dallevik.okhttp.Page;
import com.dallevik.uiview.utils.ToastUtil;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.adapter.TestListAdapter;
import com.dallevik.ycemployee.entity.TeacherStudentsEntity;
import com.dallevik.ycemployee.entity.TeachingSimulationEntity;
import com.dallevik.ycemployee.entity.http.TeachingSimulationResult;
import com.dallevik.ycemployee.http.HttpConstants;
import com.dallevik.ycemployee.utils.RefreshViewHolderUtil;

import java.util.ArrayList;
import java.util.List;

public class TestListActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {



    private List<TeachingSimulationEntity> mDatas = null;
    private TestListAdapter mAdapter = null;
    private ListView mListView = null;

    private BGARefreshLayout mRefreshLayout = null;

    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName()); //统计页面
        MobclickAgent.onResume(this);
    }
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(this);
    }




    private TeacherStudentsEntity teacherStudentsEntity = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_test_list);
        setTitle(getIntent().getStringExtra("title"));
        setTopNavigationVisibility(View.VISIBLE, R.color.colorPrimary);
        setLeftImg(View.VISIBLE, R.mipmap.icon_back_white, null);


        teacherStudentsEntity = (TeacherStudentsEntity)getIntent().getSerializableExtra("teacherStudentsEntity");
        // The subject defaults to 1 when the extra is absent; teacherStudentsEntity must be in the
        // Intent because syncInfo reads its studyCycleId without a null check.
        subjectCode =getIntent().getIntExtra("subjectCode",1);

        mDatas = new ArrayList<>();
        syncInfo(false);



        mListView = (ListView)findViewById(R.id.listView);

        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setBackgroundColor(getResources().getColor(R.color.colorBackground));
        RefreshViewHolderUtil.setRefreshHeader(this, 1, mRefreshLayout, R.mipmap.bga_refresh_stickiness, R.color.colorPrimaryText);


        mAdapter = new TestListAdapter(this);
        mAdapter.addNewData(mDatas);
        mListView.setAdapter(mAdapter);


    }



    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Ends any load-more animation before reloading, and the new sequence number causes a
        // pending load-more response to be ignored.
        mRefreshLayout.endLoadingMore();
        syncInfo(false);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning true keeps the layout in its loading-more state until a callback calls
        // endLoadingMore.
        mRefreshLayout.endRefreshing();
        syncInfo(true);
        return true;
    }

    /**
     * 科目编号
     */
    private int subjectCode = 1;

    /**
     * Number of the latest request; a callback whose number differs is ignored.
     */
    private int mRequestSeq = 0;

    /**
     * 同步
     */
    private void syncInfo(final boolean isMore) {
        // A refresh takes seq 3, then a load-more takes 4; when the refresh response arrives, 3 !=
        // 4, so it is dropped, and only the load-more response updates the list and ends the
        // indicators.
        final int seq = ++mRequestSeq;
        Page page = new Page();
        // After 20 rows, a load-more asks for begin 20 and length 10; a refresh always starts at
        // 0.
        page.setBegin(isMore?mDatas.size():0);
        page.setLength(10);

        // 构建请求内容
        List<OkHttpClientManager.Param> params = HttpConstants.getParam();
        params.add(new OkHttpClientManager.Param("studyCycleId", teacherStudentsEntity.getStudyCycleId()));
        params.add(new OkHttpClientManager.Param("subject", ""+subjectCode));


        // 真正请求网络
        OkHttpUtils.postAsync(TestListActivity.this, HttpConstants.getServer_Url() + "/coach/getStudentSimulationList", new OkHttpClientManager.ResultCallback<TeachingSimulationResult>() {
            @Override
            public void onError(String errMsg, Exception e) {
                if (seq != mRequestSeq) return;
                ToastUtil.show(TestListActivity.this, "失败," + e.getMessage());

                mRefreshLayout.endLoadingMore();
                mRefreshLayout.endRefreshing();

                if (HttpConstants.isLoginOtherDevice(TestListActivity.this, errMsg)) {
                    // 被迫下线了
                }
            }

            @Override
            public void onResponse(TeachingSimulationResult response) {
                if (seq != mRequestSeq) return;
                if (response != null && response.getCode() == 200) { // 获取成功
                    if (response.isSuccess()) {
                        if(response.getData() != null && response.getData().getDataList() !=null) {

                            // Appends to the adapter and mDatas together so the next offset stays
                            // correct; an empty page only shows the "reached the bottom" toast.
                            if (isMore) {
                                mAdapter.addMoreData(response.getData().getDataList());
                                mDatas.addAll(response.getData().getDataList());
                                if(response.getData().getDataList().size()==0) {
                                    ToastUtil.show(TestListActivity.this, "已经到底了");
                                }
                            } else {
                                // Clears both before refilling, so a refresh replaces the rows
                                // rather than appending to them.
                                mDatas.clear();
                                mDatas.addAll(response.getData().getDataList());
                                mAdapter.clear();
                                mAdapter.addNewData(response.getData().getDataList());
                            }
                        }
                    } else {
                        ToastUtil.show(TestListActivity.this, "没有获取到数据");
                    }
                } else { // 获取失败
                    // A non-null response with a code other than 200 shows no toast; only a null
                    // response does.
                    if (response == null) {
                        ToastUtil.show(TestListActivity.this, "获取失败,原因未知");
                    }
                }
                // The indicators end on every response that is not stale, including failures and a
                // null data list.
                mRefreshLayout.endLoadingMore();
                mRefreshLayout.endRefreshing();
            }
        }, params, page);
    }
}
