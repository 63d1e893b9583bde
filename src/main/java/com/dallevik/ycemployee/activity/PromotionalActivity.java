/*
 * Lists promotions ten at a time with pull-to-refresh and load-more through a BGARefreshLayout,
 * and opens PromotionalDetailActivity with the tapped item's id. Both the refresh button and a
 * pull call syncData(false), which replaces the list from offset 0. Loading more calls
 * syncData(true), which appends starting at the current item count. mDatas mirrors the adapter's
 * contents and supplies both the paging offset and the click lookup.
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
import com.dallevik.ycemployee.adapter.PromotionalAdapter;
import com.dallevik.ycemployee.entity.PromotionalEntity;
import com.dallevik.ycemployee.entity.http.PromotionalResult;
import com.dallevik.ycemployee.http.HttpConstants;
import com.dallevik.ycemployee.utils.RefreshViewHolderUtil;

import java.util.ArrayList;
import java.util.List;

public class PromotionalActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private BGARefreshLayout mRefreshLayout;
    private ListView mListView;

    private List<PromotionalEntity> mDatas = null;
    private PromotionalAdapter mAdapter = null;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(this);
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_promotional);
        setTitle("优惠活动");
        setTopNavigationVisibility(View.VISIBLE,R.color.colorPrimary);
        setLeftImg(View.VISIBLE, R.mipmap.icon_back, null);
        // Refresh button reloads the first page, the same as a pull.
        setRightText(View.VISIBLE, "刷新", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                syncData(false);
            }
        });

        mDatas = new ArrayList<>();

        mListView = (ListView) findViewById(R.id.listView);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent it=new Intent(PromotionalActivity.this,PromotionalDetailActivity.class);
                // Positions index mDatas, so mDatas must stay in the same order as the adapter
                // rows.
                it.putExtra("id",mDatas.get(position).getId());
                startActivity(it);
            }
        });
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        mRefreshLayout.setDelegate(this);
        // Sets up the refresh header for the layout through the project's helper.
        RefreshViewHolderUtil.setRefreshHeader(this, 1, mRefreshLayout, R.mipmap.bga_refresh_stickiness, R.color.colorPrimaryText);

        mAdapter = new PromotionalAdapter(this);
        mAdapter.addNewData(mDatas);
        mListView.setAdapter(mAdapter);

        syncData(false);

    }

    private void syncData(final boolean isMore) {
        showLoading();
        Page page = new Page();
        // The offset is the number of items already held. With 20 loaded, load-more asks for begin
        // 20, length 10, while a refresh always asks from 0.
        page.setBegin(isMore ? mDatas.size() : 0);
        page.setLength(10);
        List<OkHttpClientManager.Param> params = HttpConstants.getParam();
        OkHttpUtils.postAsync(this, HttpConstants.getServer_Url() + "/marketingPromotion/getList", new OkHttpClientManager.ResultCallback<PromotionalResult>() {
            @Override
            public void onError(String url, Exception e) {
                ToastUtil.show(PromotionalActivity.this, "获取失败," + e.getMessage());
                // Both indicators are stopped whichever one started the request, so neither
                // spinner stays stuck after a failure.
                mRefreshLayout.endLoadingMore();
                mRefreshLayout.endRefreshing();
                hideLoading();
                if (HttpConstants.isLoginOtherDevice(PromotionalActivity.this, url)) {
                    return;
                }
            }

            @Override
            public void onResponse(PromotionalResult response) {
                if (response != null && response.getCode() == 200 && response.isSuccess()) {
                    if (isMore) {
                        // Appends to mDatas and to the adapter separately, keeping the next offset
                        // and the click lookup in step with the rows shown. An empty page means
                        // the end was reached.
                        mDatas.addAll(response.getData().getDataList());
                        mAdapter.addNewData(response.getData().getDataList());
                        if (response.getData().getDataList().size() == 0) {
                            ToastUtil.show(PromotionalActivity.this, "已经到底了");
                        }
                    } else {
                        // An empty first page keeps whatever was already shown and only reports
                        // that nothing came back.
                        if (response.getData().getDataList().size() != 0) {
                            mDatas.clear();
                            mDatas.addAll(response.getData().getDataList());
                            mAdapter.clear();
                            mAdapter.addNewData(response.getData().getDataList());
                        }else {
                            ToastUtil.show(PromotionalActivity.this, "没有获取到数据");
                        }
                    }

                } else if (response == null) {
                    ToastUtil.show(PromotionalActivity.this, "获取失败,原因未知");
                } else {
                    ToastUtil.show(PromotionalActivity.this, "获取失败,[" + response.getCode() + "]" + response.getMessage());
                }
                hideLoading();
                mRefreshLayout.endLoadingMore();
                mRefreshLayout.endRefreshing();
            }
        }, params, page);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Only one request kind runs its indicator at a time, so any load-more spinner is stopped
        // before a refresh.
        mRefreshLayout.endLoadingMore();
        syncData(false);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Stops a running refresh before paging. Returning true tells the layout the load-more was
        // taken on; syncData's callbacks end it.
        mRefreshLayout.endRefreshing();
        syncData(true);
        return true;
    }
}
