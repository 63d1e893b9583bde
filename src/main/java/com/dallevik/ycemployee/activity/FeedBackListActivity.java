/*
 * Lists complaint and suggestion records in a pull-to-refresh ListView with two tabs: student
 * feedback (typeId 1) and employee feedback (typeId 2). Switching tabs or pulling down calls
 * syncInfo(false), and pulling up calls syncInfo(true), which requests the next 30 rows from the
 * current list size. The POST body is a Gson-serialized ReqBean with the page and a boss flag.
 * mDatas and the adapter are replaced together on a fresh load and appended together on load-more.
 * Tapping a row opens FeedBackDetailActivity with the row's id and the current typeId.
 */
package com.dallevik.ycemployee.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.dallevik.okhttp.OkHttpClientManager;
import com.dallevik.okhttp.OkHttpUtils;
import com.dallevik.okhttp.Page;
import com.dallevik.uiview.utils.ToastUtil;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.adapter.FeedbackListAdapter;
import com.dallevik.ycemployee.entity.FeedbackEntity;
import com.dallevik.ycemployee.entity.http.FeedbackResult;
import com.dallevik.ycemployee.http.HttpConstants;
import com.dallevik.ycemployee.utils.Contacts;
import com.dallevik.ycemployee.utils.RefreshViewHolderUtil;

import java.util.ArrayList;
import java.util.List;

public class FeedBackListActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private BGARefreshLayout mRefreshLayout = null;
    private ListView mListView = null;
    /**
     * Mirrors the adapter's rows; it supplies the paging offset and the item lookup on click, so
     * it must always be changed together with mAdapter.
     */
    private List<FeedbackEntity> mDatas = null;
    private FeedbackListAdapter mAdapter = null;
    private TextView txt_type_employee = null;
    private TextView txt_type_students = null;
    private View v_type_employee = null;
    private View v_type_students = null;

    /**
     * Static, so it is shared by every instance and outlives the activity; onCreate resets it to 1
     * each time.
     */
    public static int typeId = 1;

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
        setContentLayout(R.layout.activity_feedback_list);
        setTitle("投诉建议");
        setTopNavigationVisibility(View.VISIBLE, R.color.colorPrimary);
        setLeftImg(View.VISIBLE, R.mipmap.icon_back_white, null);
        mDatas = new ArrayList<>();
        mListView = (ListView) findViewById(R.id.listView);
        txt_type_employee = (TextView) findViewById(R.id.txt_type_employee);
        txt_type_students = (TextView) findViewById(R.id.txt_type_students);
        v_type_employee = findViewById(R.id.v_type_employee);
        v_type_students = findViewById(R.id.v_type_students);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        mRefreshLayout.setDelegate(this);
        RefreshViewHolderUtil.setRefreshHeader(this, 1, mRefreshLayout, R.mipmap.bga_refresh_stickiness, R.color.colorPrimaryText);
        mAdapter = new FeedbackListAdapter(this);
        mAdapter.addNewData(mDatas);
        mListView.setAdapter(mAdapter);

        // Starts on the student tab, with its underline visible and its text highlighted, and
        // loads that tab at once.
        typeId = 1;
        syncInfo(false);
        v_type_students.setVisibility(View.VISIBLE);
        v_type_employee.setVisibility(View.GONE);
        txt_type_students.setTextColor(getResources().getColor(R.color.colorPrimaryText));
        txt_type_employee.setTextColor(getResources().getColor(R.color.colorBlack));

        txt_type_students.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tab that is already active does nothing, which avoids reloading the
                // same list.
                if (typeId == 1) return;
                // Empties both the local rows and the adapter before the request, so rows from the
                // other tab are not shown while it is in flight.
                mDatas.clear();
                mAdapter.clear();
                mAdapter.addNewData(mDatas);
                txt_type_students.setTextColor(getResources().getColor(R.color.colorPrimaryText));
                txt_type_employee.setTextColor(getResources().getColor(R.color.colorBlack));
                typeId = 1;
                syncInfo(false);
                v_type_students.setVisibility(View.VISIBLE);
                v_type_employee.setVisibility(View.GONE);
            }
        });
        txt_type_employee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard as the student tab: a second tap on the employee tab is ignored.
                if (typeId == 2) return;
                mDatas.clear();
                mAdapter.clear();
                mAdapter.addNewData(mDatas);
                txt_type_students.setTextColor(getResources().getColor(R.color.colorBlack));
                txt_type_employee.setTextColor(getResources().getColor(R.color.colorPrimaryText));
                typeId = 2;
                syncInfo(false);
                v_type_students.setVisibility(View.GONE);
                v_type_employee.setVisibility(View.VISIBLE);
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent it = new Intent(FeedBackListActivity.this, FeedBackDetailActivity.class);
                // position indexes mDatas, which matches the adapter rows because both are updated
                // together in every path.
                it.putExtra("feedBackId", mDatas.get(position).getId());
                it.putExtra("typeId", typeId);
                startActivity(it);
                // Sets the row's view status to 1 and redraws the list at once, without waiting
                // for a reload.
                mDatas.get(position).setViewStatus(1);
                mAdapter.notifyDataSetChanged();
            }
        });


    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Ends any load-more still in progress before a fresh reload, so only one indicator is
        // active.
        mRefreshLayout.endLoadingMore();
        syncInfo(false);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning true tells BGARefreshLayout that loading has started; the endLoadingMore call
        // in the callback finishes it.
        mRefreshLayout.endRefreshing();
        syncInfo(true);
        return true;
    }

    private void syncInfo(final boolean isMore) {
        Page page = new Page();
        // Example: with 30 rows loaded, load-more asks for begin 30 and length 30, while a refresh
        // always starts at 0.
        page.setBegin(isMore ? mDatas.size() : 0);
        page.setLength(30);
        ReqBean reqBean = new ReqBean();
        reqBean.setPage(page);
        // boss is true only when Contacts.mRule equals 1.
        reqBean.setBoss(Contacts.mRule == 1);
        String url = HttpConstants.getServer_Url() + "/employee/feedback/getList";
        if (typeId == 1) {
            url = HttpConstants.getServer_Url() + "/student/feedback/getList";
        }
        // Captures the tab at request time; if the user switches tabs before the reply arrives,
        // the response is dropped by the reqTypeId check below.
        final int reqTypeId = typeId;
        OkHttpUtils.postAsync(this, url, new OkHttpClientManager.ResultCallback<FeedbackResult>() {
            @Override
            public void onError(String response, Exception e) {
                ToastUtil.show(FeedBackListActivity.this, "失败," + e.getMessage());
                FeedBackListActivity.this.mRefreshLayout.endLoadingMore();
                FeedBackListActivity.this.mRefreshLayout.endRefreshing();
                FeedBackListActivity.this.hideLoading();
                if (HttpConstants.isLoginOtherDevice(FeedBackListActivity.this, response)) return;
            }

            @Override
            public void onResponse(FeedbackResult response) {
                // A null response toasts an unknown-cause message, code 200 with success false
                // toasts no data, and other codes show nothing; the indicators are still stopped
                // below.
                if (response == null || response.getCode() != 200 || !response.isSuccess()) {
                    if (response == null) {
                        ToastUtil.show(FeedBackListActivity.this, "获取失败,原因未知");
                    } else if (response.getCode() == 200 && !response.isSuccess()) {
                        ToastUtil.show(FeedBackListActivity.this, "没有获取到数据");
                    }

                } else if (reqTypeId == typeId) {
                    // A null data object or a null list leaves the current rows untouched.
                    if (response.getData() != null) {
                        if (response.getData().getDataList() != null) {
                            // Load-more appends the page to both the adapter and mDatas; an empty
                            // page means the end has been reached and shows a toast saying so.
                            if (isMore) {
                                mAdapter.addMoreData(response.getData().getDataList());
                                mDatas.addAll(response.getData().getDataList());
                                if (response.getData().getDataList().size() == 0) {
                                    ToastUtil.show(FeedBackListActivity.this, "已经到底了");
                                }
                            } else {
                                // A fresh load replaces the rows in both mDatas and the adapter,
                                // so paging restarts from the new list size.
                                mDatas.clear();
                                mDatas.addAll(response.getData().getDataList());
                                mAdapter.clear();
                                mAdapter.addNewData(response.getData().getDataList());
                            }
                        }

                    }
                }
                // Stops both refresh indicators and hides loading for every response, including
                // failed ones and those dropped for a stale tab.
                FeedBackListActivity.this.mRefreshLayout.endLoadingMore();
                FeedBackListActivity.this.mRefreshLayout.endRefreshing();
                FeedBackListActivity.this.hideLoading();
            }
        }, new Gson().toJson(reqBean));

    }

    /**
     * Serialized by Gson into the request body, with the field names page and boss as the JSON
     * keys.
     */
    private class ReqBean {
        private Page page = null;
        private boolean boss = true;

        public Page getPage() {
            return page;
        }

        public void setPage(Page page) {
            this.page = page;
        }

        public boolean isBoss() {
            return boss;
        }

        public void setBoss(boolean boss) {
            this.boss = boss;
        }
    }

}
