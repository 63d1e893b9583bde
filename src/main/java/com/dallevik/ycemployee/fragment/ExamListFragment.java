/*
 * Shows one tab of a student's exam data, either a score list or mock exam arrangements, for the
 * study cycle and subject held by ExamListActivity.mInstance. The "index" argument chooses the
 * adapter mode and row layout. The request URL is chosen from the activity's current tab position.
 * Refresh, load-more and becoming visible all call getStudentScoreList, which fetches pages of 30
 * rows and appends them or replaces the list. Analytics page start and end are reported in
 * onResume and onPause.
 */
package com.dallevik.ycemployee.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.umeng.analytics.MobclickAgent;
import com.dallevik.okhttp.OkHttpClientManager;
import com.dallevik.okhttp.OkHttpUtils;
import com.dallevik.okhttp.Page;
import com.dallevik.uiview.utils.ToastUtil;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.activity.ExamListActivity;
import com.dallevik.ycemployee.adapter.ExamListAdapter;
import com.dallevik.ycemployee.entity.ExamScoreEntity;
import com.dallevik.ycemployee.entity.http.ExamScoreResult;
import com.dallevik.ycemployee.http.HttpConstants;
import com.dallevik.ycemployee.utils.RefreshViewHolderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : * 模拟考试列表
 */
public class ExamListFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {


    private View view = null;
    private BGARefreshLayout mRefreshLayout;
    private ListView mListView;
    private List<ExamScoreEntity> mDatas = null;
    private ExamListAdapter mAdapter = null;

    public static ExamListFragment newInstance(Bundle bundle) {
        ExamListFragment fragment = new ExamListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view, the list and the adapter are built once here, and onCreateView returns that
        // same view.
        view = View.inflate(getActivity(), R.layout.fragment_exam_list, null);
        mDatas = new ArrayList<ExamScoreEntity>();
        mListView = (ListView) view.findViewById(R.id.listView);

        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.refreshLayout);
        // 为BGARefreshLayout 设置代理
        mRefreshLayout.setDelegate(this);
        // 设置下拉刷新和上拉加载更多的风格
        mRefreshLayout.setBackgroundColor(getResources().getColor(R.color.colorBackground));
        RefreshViewHolderUtil.setRefreshHeader(getActivity(), 1, mRefreshLayout, R.mipmap.bga_refresh_stickiness, R.color.colorPrimaryText, false);

        // The arguments must be set, as newInstance does. Index 0 selects the score-list mode and
        // layout; any other value selects the arrangement mode and layout.
        int type = getArguments().getInt("index", 0);
        if (type == 0) { //成绩列表
            mAdapter = new ExamListAdapter(getActivity(), 1, R.layout.fragment_exam_list_listview_item);
        } else { //模考安排
            mAdapter = new ExamListAdapter(getActivity(), 2, R.layout.fragment_examorder_list_listview_item);
        }
        // The adapter is seeded with the still-empty list, so it starts with no rows until the
        // first response.
        mAdapter.addNewData(mDatas);
        mListView.setAdapter(mAdapter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return view;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        mRefreshLayout.endLoadingMore();
        getStudentScoreList(false);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        mRefreshLayout.endRefreshing();
        getStudentScoreList(true);
        return true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) { //更新数据
            getStudentScoreList(false);
            // Also tells the activity to update its current tab whenever this page becomes
            // visible.
            ExamListActivity.mInstance.setCurrentTab();
        }
    }

    //加载学生成绩或模考安排数据
    private void getStudentScoreList(final boolean isMore) {
        Page page = new Page();
        // Load-more starts after the rows already held, e.g. after one full page of 30 the next
        // request begins at 30.
        page.setBegin(isMore ? mDatas.size() : 0);
        page.setLength(30);
        List<OkHttpClientManager.Param> params = HttpConstants.getParam();
        params.add(new OkHttpClientManager.Param("studyCycleId", ExamListActivity.mInstance.teacherStudentsEntity.getStudyCycleId()));
        params.add(new OkHttpClientManager.Param("subject", "" + ExamListActivity.mInstance.subjectCode));
        String url = null;
        // The endpoint follows the activity's current position, not this fragment's own "index"
        // argument.
        if (ExamListActivity.mInstance.getCurrentPosition() == 0) { //成绩列表
            url = HttpConstants.getServer_Url() + "/coach/getStudentScoreList";
        } else { //模考安排
            url = HttpConstants.getServer_Url() + "/coach/getStudentReservationList";
        }
        OkHttpUtils.postAsync(this, url, new OkHttpClientManager.ResultCallback<ExamScoreResult>() {
            @Override
            public void onError(String response, Exception e) {
                ToastUtil.show(getActivity(), "失败," + e.getMessage());
                mRefreshLayout.endLoadingMore();
                mRefreshLayout.endRefreshing();
                if (HttpConstants.isLoginOtherDevice(getActivity(), response)) {
                    return;
                }
            }

            @Override
            public void onResponse(ExamScoreResult response) {
                // A null response, or code 200 with a false success flag, gets a toast; other
                // failed codes end the indicators without a message.
                if (response == null || response.getCode() != 200 || !response.isSuccess()) {
                    if (response == null) {
                        ToastUtil.show(getActivity(), "获取失败,原因未知");
                    } else if (response.getCode() == 200 && !response.isSuccess()) { //没有数据
                        ToastUtil.show(getActivity(), "没有获取到数据");
                    }
                } else { //访问成功
                    if (response.getData() != null && response.getData().getDataList() != null) {
                        if (isMore) { //加载更多
                            // The page is appended before checking whether it is empty; an empty
                            // page adds nothing and only shows the end-of-list toast.
                            mAdapter.addMoreData(response.getData().getDataList());
                            mDatas.addAll(response.getData().getDataList());
                            if (response.getData().getDataList().size() == 0) {
                                ToastUtil.show(getActivity(), "已经到底了");
                            }
                        } else { //加载最新
                            // A first-page result replaces both mDatas and the adapter contents.
                            mDatas.clear();
                            mDatas.addAll(response.getData().getDataList());
                            mAdapter.clear();
                            mAdapter.addNewData(response.getData().getDataList());
                        }
                    }
                }
                // Both indicators are ended after every response branch, including the ones that
                // show no toast.
                mRefreshLayout.endLoadingMore();
                mRefreshLayout.endRefreshing();
            }
        }, params, page);
    }
}
