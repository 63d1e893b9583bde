/*
 * Lists pre-enrolled students and filters them by the status, search text and creation-time range
 * that it reads from EnrollStudentsFragment when each request is built. The view, the list and the
 * adapter are built once in onCreate, and onCreateView returns that same view. Each request sends
 * a ReqBean as a Gson JSON body with pages of 10. mRequestGeneration marks first-page loads so
 * that a load-more page based on an older offset is discarded. The global loading indicator in
 * MainActivity is hidden when any response or error arrives.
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

import com.google.gson.Gson;
import com.dallevik.okhttp.OkHttpClientManager;
import com.dallevik.okhttp.OkHttpUtils;
import com.dallevik.okhttp.Page;
import com.dallevik.uiview.utils.ToastUtil;
import com.dallevik.utils.StringUtil;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.activity.MainActivity;
import com.dallevik.ycemployee.activity.StudentsDetailActivity;
import com.dallevik.ycemployee.adapter.EnrollStudentsAdapter;
import com.dallevik.ycemployee.entity.PreStudentEntity;
import com.dallevik.ycemployee.entity.http.PreStudentResult;
import com.dallevik.ycemployee.http.HttpConstants;
import com.dallevik.ycemployee.utils.RefreshViewHolderUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description : * 学生列表内容
 */
public class EnrollStudentsContentFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private View view = null;
    private BGARefreshLayout mRefreshLayout;
    private ListView mListView; //显示的ListView
    private List<PreStudentEntity> mDatas = null;
    private EnrollStudentsAdapter mAdapter = null;
    /**
     * Raised by every first-page request. A load-more page started before the latest one is not
     * appended.
     */
    private int mRequestGeneration = 0;

    public static EnrollStudentsContentFragment newInstance(Bundle bundle) {
        EnrollStudentsContentFragment fragment = new EnrollStudentsContentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is inflated once here, not in onCreateView, so the same list and adapter are
        // reused every time the view is requested again.
        view = View.inflate(getActivity(), R.layout.refresh_listview, null);
        mListView = (ListView) view.findViewById(R.id.listView);

        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.refreshLayout);
        // 为BGARefreshLayout 设置代理
        mRefreshLayout.setDelegate(this);
        // 设置下拉刷新和上拉加载更多的风格
        RefreshViewHolderUtil.setRefreshHeader(getActivity(), 1, mRefreshLayout, R.mipmap.bga_refresh_stickiness, R.color.colorPrimaryText);

        mDatas = new ArrayList<PreStudentEntity>();
        mAdapter = new EnrollStudentsAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent it = new Intent(getContext(), StudentsDetailActivity.class);
                // The row entity is cast to Serializable and passed as a whole to the detail
                // screen, not as an id.
                it.putExtra("preStudentEntity", (Serializable) mDatas.get(i));
                startActivity(it);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return view;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        mRefreshLayout.endLoadingMore();
        // User gestures force a request; only the visibility path passes false.
        syncEnrollInfo(false, true);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        mRefreshLayout.endRefreshing();
        syncEnrollInfo(true, true);
        return true;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Passing false lets rows already held be shown again at once, while the request still
            // goes out.
            syncEnrollInfo(false, false);
        }
    }

    //选择不同的状态请求数据
    public void syncEnrollInfo(final boolean isMore, boolean isMustRequest) {
        // When the call is not forced and rows are held, the adapter is refilled from mDatas at
        // once; the request below still runs and replaces them.
        if (!isMustRequest && mDatas != null && mDatas.size() > 0) {
            mAdapter.clear();
            mAdapter.addNewData(mDatas);
        }
        ReqBean bean = new ReqBean();
        String preStatusId = EnrollStudentsFragment.mInstance.getPreStatus();
        // An empty id or "all" sends no status filter; otherwise the filter is a one-item list.
        if (!StringUtil.isNull(preStatusId) && !preStatusId.equals("all")) {//不是全部
            List<String> preStatusIdList = new ArrayList<>();
            preStatusIdList.add(preStatusId);
            bean.setPreStatusIdList(preStatusIdList);
        }

        if (!StringUtil.isNull(EnrollStudentsFragment.searchKey)) {
            bean.setSearchText(EnrollStudentsFragment.searchKey);
        }
        // Only first-page requests raise the generation; a load-more request captures the current
        // value without changing it.
        if (!isMore) {
            mRequestGeneration++;
        }
        // Example: a load-more request captures generation 3, and a refresh then raises it to 4.
        // When the older page returns, 3 does not equal 4, so its rows are not appended to the
        // refreshed list.
        final int generation = mRequestGeneration;
        Page page = new Page();
        page.setLength(10);
        page.setBegin(isMore ? mDatas.size() : 0);
        bean.setPage(page);

        // A time of 0 means unset and is left out; set times are sent as their decimal string.
        if (EnrollStudentsFragment.mInstance.beginTime != 0) {
            bean.setCreateStartTime(EnrollStudentsFragment.mInstance.beginTime + "");
        }
        if (EnrollStudentsFragment.mInstance.endTime != 0) {
            bean.setCreateEndTime(EnrollStudentsFragment.mInstance.endTime + "");
        }

        OkHttpUtils.postAsync(getActivity(), HttpConstants.getServer_Url() + "/marketingStudent/getPhoneListV2", new OkHttpClientManager.ResultCallback<PreStudentResult>() {
            @Override
            public void onError(String response, Exception e) {
                ToastUtil.show(getActivity(), "失败," + e.getMessage());
                // Called on errors as well as responses, so the global loading indicator never
                // stays on after a request ends.
                MainActivity.mInstance.hideLoading();
                // The null checks let the callback finish even when the refresh layout is not set.
                if (mRefreshLayout != null) {
                    mRefreshLayout.endLoadingMore();
                    mRefreshLayout.endRefreshing();
                }
                if (HttpConstants.isLoginOtherDevice(getActivity(), response)) {
                    return;
                }
            }

            @Override
            public void onResponse(PreStudentResult response) {
                if (response == null || response.getCode() != 200 || !response.isSuccess()) {
                    if (response == null) {
                        ToastUtil.show(getActivity(), "获取失败,原因未知");
                    } else {
                        ToastUtil.show(getActivity(), "[" + response.getCode() + "]" + response.getMessage());
                    }
                } else { //访问成功
                    if (response.getData() != null && response.getData().getDataList() != null) {
                        if (isMore) { //加载更多
                            if (generation != mRequestGeneration) {
                                // 列表已重新加载,这一页属于旧的偏移,不再追加
                            } else if (response.getData().getDataList().size() == 0) {
                                ToastUtil.show(getActivity(), "已经到底了");
                            } else {
                                mDatas.addAll(response.getData().getDataList());
                                mAdapter.addMoreData(response.getData().getDataList());
                            }
                        } else {
                            // A first-page result replaces both mDatas and the adapter contents.
                            mDatas.clear();
                            mAdapter.clear();
                            mDatas.addAll(response.getData().getDataList());
                            mAdapter.addNewData(response.getData().getDataList());
                            // The parent fragment's showData is called only when the first page
                            // has at least one row.
                            if (response.getData().getDataList().size() != 0) {
                                EnrollStudentsFragment.mInstance.showData();
                            }
                        }
                    } else {
                        // A successful response without a data list empties the list instead of
                        // showing a toast.
                        mDatas.clear();
                        mAdapter.clear();
                    }
                }
                MainActivity.mInstance.hideLoading();
                if (mRefreshLayout != null) {
                    mRefreshLayout.endLoadingMore();
                    mRefreshLayout.endRefreshing();
                }
            }
        }, new Gson().toJson(bean));
    }

    /**
     * Holds the JSON request body; Gson uses the field names as keys, and fields that are not set
     * stay null.
     */
    private class ReqBean {
        private List<String> preStatusIdList = null;

        private String searchText = null;

        private Page page = null;

        private String createStartTime = null;

        private String createEndTime = null;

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
}
