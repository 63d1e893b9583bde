/*
 * Shows a paged list of classes for the car model currently selected in ClassTypeActivity.
 * Pull-to-refresh, load-more and becoming visible all go through syncClassInfo, which posts the
 * page request and then either replaces or appends the rows it gets back. mDatas is kept in step
 * with the adapter's rows, so a tapped position can be looked up in it and its size gives the
 * offset for the next page. onResume and onPause report page start and end to the analytics agent
 * under the same page name.
 */
package com.dallevik.ycemployee.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.umeng.analytics.MobclickAgent;
import com.dallevik.okhttp.OkHttpClientManager;
import com.dallevik.okhttp.OkHttpUtils;
import com.dallevik.okhttp.Page;
import com.dallevik.uiview.utils.ToastUtil;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.activity.ClassDetailActivity;
import com.dallevik.ycemployee.activity.ClassTypeActivity;
import com.dallevik.ycemployee.adapter.ClassTypeAdapter;
import com.dallevik.ycemployee.entity.ClassExpenseEntity;
import com.dallevik.ycemployee.entity.http.ClassResult;
import com.dallevik.ycemployee.http.HttpConstants;
import com.dallevik.ycemployee.utils.RefreshViewHolderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : * 班级分类列表
 */
public class ClassTypeFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private View view = null;
    private BGARefreshLayout mRefreshLayout;
    private ListView mListView;
    /**
     * Mirrors the adapter's rows in the same order; the click handler indexes it by list position
     * and load-more uses its size as the next offset.
     */
    private List<ClassExpenseEntity> mDatas = null;
    private ClassTypeAdapter mAdapter = null;

    //友盟统计
    @Override
    public void onResume() {
        super.onResume();
        // The page name is the class name, matching the onPageEnd call in onPause so the two calls
        // pair up.
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(getActivity());
    }
    public static ClassTypeFragment newInstance(Bundle bundle) {
        ClassTypeFragment fragment = new ClassTypeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout parameters are not taken from the
        // container.
        view = inflater.inflate(R.layout.activity_class_type_content, null);

        mListView = (ListView) view.findViewById(R.id.listView);

        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.refreshLayout);
        // 为BGARefreshLayout 设置代理
        mRefreshLayout.setDelegate(this);
        // 设置下拉刷新和上拉加载更多的风格
        RefreshViewHolderUtil.setRefreshHeader(getActivity(), 1, mRefreshLayout, R.mipmap.bga_refresh_stickiness, R.color.colorPrimaryText, true);
        // Created before the adapter and the click listener, both of which rely on it being
        // non-null.
        mDatas = new ArrayList<ClassExpenseEntity>();
        mAdapter = new ClassTypeAdapter(getActivity(), 1);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent it = new Intent(getActivity(), ClassDetailActivity.class);
                // The clicked position indexes mDatas directly, so mDatas must hold the same rows
                // in the same order as the adapter.
                it.putExtra("id", mDatas.get(i).getId());
                startActivity(it);
            }
        });
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible, the first page is fetched again and replaces the
        // list.
        if (isVisibleToUser) {
            syncClassInfo(false);
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Load-more is stopped first so that only the refresh indicator stays active; the request
        // result ends it.
        mRefreshLayout.endLoadingMore();
        syncClassInfo(false);
    }


    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Stops any pull-down refresh so that only the load-more indicator remains active.
        mRefreshLayout.endRefreshing();
        syncClassInfo(true);
        // Returning true keeps the load-more indicator running until the response handler ends it.
        return true;
    }

    //加载班级信息的数据
    public void syncClassInfo(final boolean isMore) {
        Page page = new Page();
        // A refresh starts at 0; load-more starts after the rows already held, e.g. after two full
        // pages of 10 the next request begins at 20.
        page.setBegin(isMore ? mDatas.size() : 0);
        page.setLength(10);
        List<OkHttpClientManager.Param> params = HttpConstants.getParam();
        // The car model id is read from the activity's static instance at the moment of the
        // request, so switching models before a refresh changes what is fetched.
        params.add(new OkHttpClientManager.Param("carModelId", ClassTypeActivity.mInstance.getCurrentCarModelId()));
        OkHttpUtils.postAsync(getActivity(), HttpConstants.getServer_Url() + "/marketingClassExpense/getPhoneList", new OkHttpClientManager.ResultCallback<ClassResult>() {
            @Override
            public void onError(String response, Exception e) {
                // Both indicators are ended before the login check, so they stop even when the
                // session turns out to be in use on another device.
                ToastUtil.show(getActivity(), "失败," + e.getMessage());
                mRefreshLayout.endLoadingMore();
                mRefreshLayout.endRefreshing();
                if (HttpConstants.isLoginOtherDevice(getActivity(), response)) {
                    return;
                }
            }

            @Override
            public void onResponse(ClassResult response) {
                // A response counts as failed when it is null, its code is not 200, or its success
                // flag is false; each case gets its own toast.
                if (response == null || response.getCode() != 200 || !response.isSuccess()) {
                    if (response == null) {
                        ToastUtil.show(getActivity(), "获取失败,原因未知");
                    } else {
                        ToastUtil.show(getActivity(), "获取失败,[" + response.getCode() + "]" + response.getMessage());
                    }
                } else { //访问成功
                    if (response.getData() != null && response.getData().getDataList() != null) {
                        if (isMore) { //加载更多
                            // An empty load-more page means there are no more rows; the list is
                            // left unchanged.
                            if (response.getData().getDataList().size() == 0) {
                                ToastUtil.show(getActivity(), "已经到底了");
                            } else {
                                mDatas.addAll(response.getData().getDataList());
                                mAdapter.addMoreData(response.getData().getDataList());
                            }
                        } else {
                            // A refresh empties both lists before refilling, so results never pile
                            // up on top of older rows.
                            mDatas.clear();
                            mAdapter.clear();
                            mDatas.addAll(response.getData().getDataList());
                            mAdapter.addNewData(mDatas);
                        }
                    } else {
                        ToastUtil.show(getActivity(), "获取失败,[" + response.getCode() + "]" + response.getMessage());
                    }
                }
                // Reached on every response branch, so the indicators stop whether the data was
                // applied or rejected.
                mRefreshLayout.endLoadingMore();
                mRefreshLayout.endRefreshing();
            }
        }, params, page);
    }

}
