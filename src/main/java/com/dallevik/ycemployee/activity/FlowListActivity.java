/*
 * Shows the process-specification list with pull-to-refresh and load-more. Tapping a row opens
 * WebActivity on that entry's document. syncInfo fetches a page of 20 rows from an offset, and its
 * callback either appends to both mDatas and the adapter or replaces both. Both refresh indicators
 * are stopped after every response or error. The refresh delegate calls back into syncInfo, so the
 * two gestures share a single loading path.
 */
package com.dallevik.ycemployee.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.umeng.analytics.MobclickAgent;
import com.dallevik.okhttp.OkHttpClientManager;
import com.dallevik.okhttp.OkHttpUtils;
import com.dallevik.okhttp.Page;
import com.dallevik.uiview.utils.ToastUtil;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.adapter.FlowListAdapter;
import com.dallevik.ycemployee.entity.ProcessSpecificationEntity;
import com.dallevik.ycemployee.entity.http.ProcessSpecificationResult;
import com.dallevik.ycemployee.http.HttpConstants;
import com.dallevik.ycemployee.utils.RefreshViewHolderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 流程规范列表，点击打开流程文档
 */
public class FlowListActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Kept in step with the adapter, because the item click reads the tapped entity from here.
     */
    private List<ProcessSpecificationEntity> mDatas = null;
    /**
     * Renders rows. It is updated in the same branches as mDatas, so list positions and mDatas
     * indexes stay aligned.
     */
    private FlowListAdapter mAdapter = null;
    /**
     * Drives both the pull-down refresh and the load-more footer; the callbacks below end
     * whichever one is not in use.
     */
    private BGARefreshLayout mRefreshLayout = null;

    @Override
    public void onResume() {
        super.onResume();
        // Page and session analytics are paired with the calls in onPause.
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
        setContentLayout(R.layout.layout_listview);
        setTitle("流程规范");
        setTopNavigationVisibility(View.VISIBLE, R.color.colorPrimary);
        setLeftImg(View.VISIBLE, R.mipmap.icon_back_white, null);

        // Created before the first syncInfo call, which reads its size for the offset.
        mDatas = new ArrayList<>();
        ListView mListView = (ListView) findViewById(R.id.listView);
        mListView.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        mRefreshLayout.setDelegate(this);
        // Sets the sticky refresh header, tinted with the primary text color.
        RefreshViewHolderUtil.setRefreshHeader(this, 1, mRefreshLayout, R.mipmap.bga_refresh_stickiness, R.color.colorPrimaryText);

        mAdapter = new FlowListAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent it = new Intent(FlowListActivity.this, WebActivity.class);
                // i indexes mDatas directly, because no header rows are added to this ListView.
                it.putExtra("title", mDatas.get(i).getTitle());
                it.putExtra("isAllowUpdateTitle", false);
                // The document URL is built from the tapped entity's id and content. The title and
                // the false isAllowUpdateTitle flag go along as extras.
                it.putExtra("url", HttpConstants.getFlowWeb_Url(mDatas.get(i).getId(), mDatas.get(i).getContent()));
                startActivity(it);
            }
        });
        // The first load starts at row 0, just like a pull-down refresh.
        syncInfo(false);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Stops any load-more first, so that only one indicator runs while the first page reloads.
        mRefreshLayout.endLoadingMore();
        syncInfo(false);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Stops a running refresh before appending. Returning true tells the layout that loading
        // more has started.
        mRefreshLayout.endRefreshing();
        syncInfo(true);
        return true;
    }

    /**
     * isMore appends the next page; otherwise the list reloads from the first row.
     */
    private void syncInfo(final boolean isMore) {
        Page page = new Page();
        // The offset is the number of rows already held: with 40 loaded, load-more asks for rows
        // 40 to 59, while a refresh always asks from 0.
        page.setBegin(isMore ? mDatas.size() : 0);
        page.setLength(20);
        OkHttpUtils.postAsync(this, HttpConstants.getServer_Url() + HttpConstants.Action_employee_getProcessSpecificationList, new OkHttpClientManager.ResultCallback<ProcessSpecificationResult>() {
            @Override
            public void onError(String response, Exception e) {
                ToastUtil.show(FlowListActivity.this, "获取失败," + e.getMessage());
                mRefreshLayout.endLoadingMore();
                mRefreshLayout.endRefreshing();
                // The raw error response is also passed to HttpConstants.isLoginOtherDevice.
                HttpConstants.isLoginOtherDevice(FlowListActivity.this, response);
            }

            @Override
            public void onResponse(ProcessSpecificationResult response) {
                if (response == null) {
                    ToastUtil.show(FlowListActivity.this, "获取失败,原因未知");
                } else if (response.getCode() != 200 || !response.isSuccess()) {
                    ToastUtil.show(FlowListActivity.this, "[" + response.getCode() + "]" + response.getMessage());
                } else if (response.getData() == null || response.getData().getDataList() == null || response.getData().getDataList().size() == 0) {
                    // An empty page while loading more is the end; an empty refresh clears the list.
                    if (!isMore) {
                        mDatas.clear();
                        mAdapter.clear();
                    }
                    ToastUtil.show(FlowListActivity.this, isMore ? "已经到底了" : "没有获取到数据");
                } else if (isMore) {
                    // Appends to mDatas and the adapter in the same order, so the next offset and
                    // click indexes match what is shown.
                    mDatas.addAll(response.getData().getDataList());
                    mAdapter.addMoreData(response.getData().getDataList());
                } else {
                    // A refresh replaces the contents of both collections instead of merging them.
                    mDatas.clear();
                    mDatas.addAll(response.getData().getDataList());
                    mAdapter.clear();
                    mAdapter.addNewData(response.getData().getDataList());
                }
                // Runs after every onResponse branch, including null and failure responses, so
                // neither indicator keeps spinning.
                mRefreshLayout.endLoadingMore();
                mRefreshLayout.endRefreshing();
            }
        }, HttpConstants.getParam(), page);
    }
}
