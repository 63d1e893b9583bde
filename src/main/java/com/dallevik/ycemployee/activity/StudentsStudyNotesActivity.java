/*
 * Shows a paged list of one student's training records for a study cycle and subject, both taken
 * from the launching Intent. onCreate reads those extras, starts the first fetch, then wires the
 * pull-to-refresh layout and the list adapter. Pull-down and pull-up both go through syncInfo,
 * which posts to the server; its async callback replaces or appends to mDatas and the adapter.
 * mDatas and the adapter are changed together, so mDatas.size() can serve as the offset of the
 * next page.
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
import com.dallevik.ycemployee.adapter.StudentsStudyNotesAdapter;
import com.dallevik.ycemployee.entity.TeacherStudentsEntity;
import com.dallevik.ycemployee.entity.TeachingTimingTrainingRecordListEntity;
import com.dallevik.ycemployee.entity.http.TeachingTimingTrainingRecordResult;
import com.dallevik.ycemployee.http.HttpConstants;
import com.dallevik.ycemployee.utils.RefreshViewHolderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习笔记
 */
public class StudentsStudyNotesActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Static handle to the live activity: set in onCreate and cleared in onDestroy so it does not
     * outlive the activity.
     */
    public static StudentsStudyNotesActivity mInstance = null;

    private BGARefreshLayout mRefreshLayout;
    private ListView mListView;
    /**
     * Records loaded so far, in display order; its size is the begin offset for the next load-more
     * request.
     */
    private List<TeachingTimingTrainingRecordListEntity> mDatas = null;
    private StudentsStudyNotesAdapter mAdapter = null;
    public TeacherStudentsEntity teacherStudentsEntity = null;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName());
        MobclickAgent.onResume(this);
        // 友盟统计
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(this);
        // 友盟统计
    }

    /**
     * Sent as the "subject" request parameter; stays 1 when the Intent has no "subjectCode" extra.
     */
    private int subjectCode = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_students_study_notes);
        setTitle(getIntent().getStringExtra("title"));
        setTopNavigationVisibility(View.VISIBLE, R.color.colorPrimary);
        setLeftImg(View.VISIBLE, R.mipmap.icon_back_white, null);

        mInstance = this;

        // Must be present in the Intent, because syncInfo reads its study cycle id for every
        // request.
        teacherStudentsEntity = (TeacherStudentsEntity) getIntent().getSerializableExtra("teacherStudentsEntity");
        subjectCode = getIntent().getIntExtra("subjectCode", 1);

        mDatas = new ArrayList<>();
        syncInfo(false);
        mListView = (ListView) findViewById(R.id.listView);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setBackgroundColor(getResources().getColor(R.color.colorBackground));

        // 设置下拉刷新和上拉加载更多的风格
        RefreshViewHolderUtil.setRefreshHeader(this, 1, mRefreshLayout, R.mipmap.bga_refresh_stickiness, R.color.colorPrimaryText);

        mAdapter = new StudentsStudyNotesAdapter(this);
        mAdapter.addNewData(mDatas);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void onDestroy() {
        mInstance = null;
        super.onDestroy();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Starting a refresh stops any load-more in progress, and load-more stops a refresh, so
        // only one indicator runs at a time.
        mRefreshLayout.endLoadingMore();
        syncInfo(false);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        mRefreshLayout.endRefreshing();
        syncInfo(true);
        // Returning true keeps the load-more footer showing until the callback calls
        // endLoadingMore.
        return true;
    }

    private void syncInfo(final boolean isMore) {
        Page page = new Page();
        // Refresh always starts at 0; load-more continues after what is held, e.g. with 10 records
        // loaded it asks for 5 records from offset 10.
        page.setBegin(isMore ? mDatas.size() : 0);
        page.setLength(5);
        List<OkHttpClientManager.Param> params = HttpConstants.getParam();
        params.add(new OkHttpClientManager.Param("studyCycleId", teacherStudentsEntity.getStudyCycleId()));
        params.add(new OkHttpClientManager.Param("subject", subjectCode + ""));

        OkHttpUtils.postAsync(this, HttpConstants.getServer_Url() + "/coach/getStudentTrainingRecordList", new OkHttpClientManager.ResultCallback<TeachingTimingTrainingRecordResult>() {
            @Override
            public void onError(String response, Exception e) {
                // On a failed request both indicators and the loading view are stopped, so the
                // screen never stays spinning.
                ToastUtil.show(StudentsStudyNotesActivity.this, "获取失败，" + e.getMessage());
                mRefreshLayout.endLoadingMore();
                mRefreshLayout.endRefreshing();
                hideLoading();
                if (HttpConstants.isLoginOtherDevice(StudentsStudyNotesActivity.this, response)) {
                    return;
                }
            }

            @Override
            public void onResponse(TeachingTimingTrainingRecordResult response) {
                if (response != null && response.getCode() == 200 && response.isSuccess()) {
                    if (response.getData() != null) {
                        if (response.getData().getDataList() != null) {
                            // Load-more appends the page to the adapter and mDatas alike; an empty
                            // page changes nothing and only shows the "reached the bottom" toast.
                            if (isMore) {
                                mAdapter.addMoreData(response.getData().getDataList());
                                mDatas.addAll(response.getData().getDataList());
                                if(response.getData().getDataList().size() == 0){
                                    ToastUtil.show(StudentsStudyNotesActivity.this, "已经到底了");
                                }
                            } else {
                                // Refresh replaces the contents of both mDatas and the adapter
                                // with the new page, keeping them identical.
                                mDatas.clear();
                                mDatas.addAll(response.getData().getDataList());
                                mAdapter.clear();
                                mAdapter.addNewData(response.getData().getDataList());
                            }
                        }
                    }
                } else {
                    // A null response and a code 200 with success false each get a toast; any
                    // other code ends without a message.
                    if (response == null) {
                        ToastUtil.show(StudentsStudyNotesActivity.this, "获取失败,原因未知");
                    } else {
                        if (response.getCode() == 200 && !response.isSuccess()) {
                            ToastUtil.show(StudentsStudyNotesActivity.this, "没有获取到数据");
                        }
                    }
                }
                // Runs after every response, good or bad, so both indicators always stop.
                mRefreshLayout.endLoadingMore();
                mRefreshLayout.endRefreshing();
                hideLoading();
            }
        }, params, page);
    }

}
