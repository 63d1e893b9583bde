/*
 * Shows the current coach's cars in a pull-to-refresh list and opens a detail screen for the
 * tapped car. syncInfo posts the coachId with a 20-row page window to the car-list endpoint. A
 * refresh (isMore false) replaces the rows, while loading more asks from the current row count and
 * appends. mDatas and the adapter are changed together on each successful response, so a list
 * position points to the same entity in both, which the click handler relies on. Both refresh
 * indicators and the loading view are closed after every response and every error.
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
import com.dallevik.ycemployee.MyApplication;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.adapter.TeacherCarAdapter;
import com.dallevik.ycemployee.entity.TeachingCoachCarEntity;
import com.dallevik.ycemployee.entity.http.TeachingCoachCarResult;
import com.dallevik.ycemployee.http.HttpConstants;
import com.dallevik.ycemployee.utils.RefreshViewHolderUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的教练车列表
 */
public class TeacherCarActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Mirrors the rows held by mAdapter. The click listener reads entities from here by list
     * position, so each change to the adapter is also made to this list in the same order.
     */
    private List<TeachingCoachCarEntity> mDatas = null;
    private TeacherCarAdapter mAdapter = null;
    private ListView mListView;
    private BGARefreshLayout mRefreshLayout;

    @Override
    public void onResume() {
        super.onResume();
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
        setTitle("我的教练车");
        setTopNavigationVisibility(View.VISIBLE, R.color.colorPrimary);
        setLeftImg(View.VISIBLE, R.mipmap.icon_back_white, null);

        mDatas = new ArrayList<TeachingCoachCarEntity>();
        syncInfo(false);

        mListView = (ListView) findViewById(R.id.listView);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setBackgroundColor(getResources().getColor(R.color.colorBackground));
        RefreshViewHolderUtil.setRefreshHeader(this, 1, mRefreshLayout, R.mipmap.bga_refresh_stickiness, R.color.colorPrimaryText);

        mAdapter = new TeacherCarAdapter(this);
        mAdapter.addNewData(mDatas);
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent it = new Intent(getApplicationContext(), TeacherCarDetailActivity.class);
                // The position is used as an index into mDatas, which matches the adapter order.
                // The entity goes to the detail screen as a Serializable extra under the key that
                // screen reads.
                it.putExtra("teachingCoachCarEntity", (Serializable) mDatas.get(position));
                startActivity(it);
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Stops any load-more in progress so only the refresh runs; the refresh then replaces the
        // whole list from offset 0.
        mRefreshLayout.endLoadingMore();
        syncInfo(false);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Likewise stops a running refresh before the next page is appended.
        mRefreshLayout.endRefreshing();
        syncInfo(true);
        // Returning true tells the layout that loading more has begun; syncInfo's callbacks end it
        // with endLoadingMore.
        return true;
    }

    private void syncInfo(final boolean isMore) {
        Page page = new Page();
        // Load-more asks for the rows after those already held. With 40 rows loaded, the request
        // covers begin 40, length 20; a refresh starts at 0.
        page.setBegin(isMore ? mDatas.size() : 0);
        page.setLength(20);
        List<OkHttpClientManager.Param> params = HttpConstants.getParam();
        params.add(new OkHttpClientManager.Param("coachId", MyApplication.mUser.getUser().getCoachId()));
        OkHttpUtils.postAsync(this, HttpConstants.getServer_Url() + "/coach/getCoachCarList", new OkHttpClientManager.ResultCallback<TeachingCoachCarResult>() {
            @Override
            public void onError(String response, Exception e) {
                // On an error the list is left as it was. Both indicators and the loading view are
                // closed so the user can pull again.
                ToastUtil.show(TeacherCarActivity.this, e.getMessage());
                mRefreshLayout.endLoadingMore();
                mRefreshLayout.endRefreshing();
                hideLoading();
                if (HttpConstants.isLoginOtherDevice(TeacherCarActivity.this, response)) {

                }
            }

            @Override
            public void onResponse(TeachingCoachCarResult response) {
                // Failure cases: a null result shows an unknown-reason toast, code 200 with
                // success false shows a no-data toast, and any other code only closes the
                // indicators, with no message.
                if (response == null || response.getCode() != 200 || !response.isSuccess()) {
                    if (response == null) {
                        ToastUtil.show(TeacherCarActivity.this, "获取失败,原因未知");
                    } else if (response.getCode() == 200 && !response.isSuccess()) {
                        ToastUtil.show(TeacherCarActivity.this, "没有获取到数据");
                    }
                } else {
                    if (response.getData() != null && response.getData().getDataList() != null) {
                        if (isMore) {
                            // An empty appended page means there are no more rows; the list is
                            // left unchanged.
                            if (response.getData().getDataList().size() == 0) {
                                ToastUtil.show(TeacherCarActivity.this, "已经到底了");
                            } else {
                                mDatas.addAll(response.getData().getDataList());
                                mAdapter.addMoreData(response.getData().getDataList());
                            }
                        } else {
                            // A refresh replaces both copies instead of appending, so pulling down
                            // does not duplicate rows.
                            mDatas.clear();
                            mDatas.addAll(response.getData().getDataList());
                            mAdapter.clear();
                            mAdapter.addNewData(response.getData().getDataList());
                        }
                    } else {
                        // A success without a data list ends paging when loading more, but empties
                        // the screen on a refresh.
                        if (isMore) {
                            ToastUtil.show(TeacherCarActivity.this, "已经到底了");
                        } else {
                            mDatas.clear();
                            mAdapter.clear();
                            ToastUtil.show(TeacherCarActivity.this, "没有获取到数据");
                        }
                    }
                }
                // Reached for every response branch, success or failure, so neither indicator is
                // left spinning.
                mRefreshLayout.endLoadingMore();
                mRefreshLayout.endRefreshing();
                hideLoading();
            }
        }, params, page);
    }
}
