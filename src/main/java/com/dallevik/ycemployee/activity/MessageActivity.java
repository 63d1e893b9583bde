/*
 * Shows the logged-in user's remind records in a pull-to-refresh list that loads 30 records per
 * request. onCreate sets up the list and starts a first load. After that, pulling down calls
 * syncMessage(false) to replace the rows, and reaching the end calls syncMessage(true) to append
 * the next page. mDatas is filled in step with the adapter, and its size is the offset of the next
 * page. Every response or error ends both refresh states, then emptyDataCalc switches between the
 * list and the empty-data panel.
 */
package com.dallevik.ycemployee.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.umeng.analytics.MobclickAgent;
import com.dallevik.okhttp.OkHttpClientManager;
import com.dallevik.okhttp.OkHttpUtils;
import com.dallevik.okhttp.Page;
import com.dallevik.uiview.datePicker.utils.ConvertUtils;
import com.dallevik.uiview.utils.ToastUtil;
import com.dallevik.utils.DeviceUtil;
import com.dallevik.ycemployee.MyApplication;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.adapter.MessageAdapter;
import com.dallevik.ycemployee.entity.MessageEntity;
import com.dallevik.ycemployee.entity.http.MessageResult;
import com.dallevik.ycemployee.http.HttpConstants;
import com.dallevik.ycemployee.utils.RefreshViewHolderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own refresh delegate, so after onCreate the two BGARefreshLayout callbacks
 * at the end are the only triggers for new requests.
 */
public class MessageActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private ListView mListView;
    /**
     * Holds the rows loaded so far. Its size is the begin offset of the next load-more request, so
     * it must grow by exactly each appended page.
     */
    private List<MessageEntity> mDatas = null;
    private MessageAdapter mAdapter = null;
    private BGARefreshLayout mRefreshLayout;

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are reported under the same class name in onResume and onPause, so
        // each visible period of the screen is paired.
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
        setContentLayout(R.layout.activity_message);

        // The title comes from the launching intent; MessageTypeListActivity passes it for its
        // third row.
        this.setTitle(getIntent().getStringExtra("title"));
        this.setLeftImg(0, R.mipmap.icon_back_white, null);

        setTopNavigationVisibility(View.VISIBLE, R.color.colorPrimary);

        mDatas = new ArrayList<MessageEntity>();
        // Requests the first page at offset 0 in the replacing mode used by pull-down refresh.
        syncMessage(false);

        mListView = (ListView) this.findViewById(R.id.listView);
        mListView.setBackgroundColor(getResources().getColor(R.color.colorBackground));

        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        mRefreshLayout.setDelegate(this);
        RefreshViewHolderUtil.setRefreshHeader(this, 1, mRefreshLayout, R.mipmap.bga_refresh_stickiness, R.color.colorPrimaryText);

        mAdapter = new MessageAdapter(this);
        // mDatas is still empty here, so the adapter starts with no rows; syncMessage fills both
        // later.
        mAdapter.addNewData(mDatas);
        mListView.setAdapter(mAdapter);

        LinearLayout linear_empty_data = (LinearLayout) findViewById(R.id.linear_empty_data);
        linear_empty_data.setBackgroundColor(getResources().getColor(R.color.colorBackground));
    }

    private void syncMessage(final boolean isMore) {
        Page page = new Page();
        // Load-more continues after the rows already held. With 60 rows loaded, the next request
        // begins at 60 and asks for 30 more, while a refresh always begins at 0.
        page.setBegin(isMore ? mDatas.size() : 0);
        page.setLength(30);

        List<OkHttpClientManager.Param> params = HttpConstants.getParam();
        // The shared base parameters get the current user's id as remindUserId, so the server
        // returns that user's records.
        params.add(new OkHttpClientManager.Param("remindUserId", MyApplication.mUser.getUser().getId()));

        OkHttpUtils.postAsync(this,
                HttpConstants.getServer_Url() + "/employee/getRemindRecordList",
                new OkHttpClientManager.ResultCallback<MessageResult>() {
                    @Override
                    public void onError(String response,Exception e) {
                        ToastUtil.show(MessageActivity.this, "获取失败," + e.getMessage());
                        emptyDataCalc();
                        // Both states are ended because the failed request may have come from
                        // either a refresh or a load-more.
                        mRefreshLayout.endLoadingMore();
                        mRefreshLayout.endRefreshing();
                        if(HttpConstants.isLoginOtherDevice(MessageActivity.this,response)){

                        }
                    }

                    @Override
                    public void onResponse(MessageResult response) {
                        // Only a non-null result with code 200 and the success flag is used;
                        // anything else falls through to the toast branch.
                        if (response != null && response.getCode() == 200 && response.isSuccess()) {
                            //根据实际情况处理返回结果
                            if (response.getData() != null && response.getData().getDataList() != null) {
                                if (isMore) {
                                    // Appending the same page to mDatas and the adapter keeps the
                                    // next offset equal to the number of rows shown.
                                    mDatas.addAll(response.getData().getDataList());
                                    mAdapter.addNewData(response.getData().getDataList());
                                } else {
                                    // An empty list clears the old rows; a missing list keeps
                                    // them.
                                    mDatas.clear();
                                    mAdapter.clear();
                                    mDatas.addAll(response.getData().getDataList());
                                    mAdapter.addNewData(response.getData().getDataList());
                                    if (mDatas.size() == 0) {
                                        ToastUtil.show(MessageActivity.this, "没有获取到数据");
                                    }
                                }
                            }
                        } else {
                            if (response == null) {
                                ToastUtil.show(MessageActivity.this, "获取失败,原因未知");
                            } else {
                                // Shows the server's code and message, for example a result with
                                // code 500 appears as "[500]" followed by its message.
                                ToastUtil.show(MessageActivity.this, "[" + response.getCode() + "]" + response.getMessage());
                            }
                        }
                        // These run after both branches, so the refresh indicators stop on every
                        // response, and emptyDataCalc sees the updated mDatas.
                        mRefreshLayout.endLoadingMore();
                        mRefreshLayout.endRefreshing();
                        emptyDataCalc();
                    }
                }, params, page);
    }

    // 空列表数据处理
    private void emptyDataCalc() {
        LinearLayout linear_empty_data = (LinearLayout) findViewById(R.id.linear_empty_data);

        // Any loaded row shows the list; a null or empty mDatas shows the empty-data panel
        // instead.
        if (mDatas != null && mDatas.size() != 0) {
            linear_empty_data.setVisibility(View.GONE);
            findViewById(R.id.refreshLayout).setVisibility(View.VISIBLE);
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linear_empty_data.getLayoutParams();
            layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            // The panel starts a third of the way down the screen. On a 1920-pixel-high screen,
            // the top margin is 640 pixels.
            layoutParams.setMargins(0, DeviceUtil.getHeightPixels(MessageActivity.this) / 3, 0, 0);
            linear_empty_data.setLayoutParams(layoutParams);

            //空没有数据的时候
            ((TextView) findViewById(R.id.txt_empty_data)).setText(Html.fromHtml("没有" + "系统消息"));
            linear_empty_data.setVisibility(View.VISIBLE);
            // Hides the list while the empty panel is shown; INVISIBLE keeps its place in the
            // layout.
            findViewById(R.id.refreshLayout).setVisibility(android.view.View.INVISIBLE);
        }
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Ends any load-more still in progress before the refresh reloads from offset 0.
        mRefreshLayout.endLoadingMore();

        syncMessage(false);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        mRefreshLayout.endRefreshing();
        syncMessage(true);

        // Returning true tells the layout that loading more has started; the request callback
        // finishes it with endLoadingMore.
        return true;
    }
}
