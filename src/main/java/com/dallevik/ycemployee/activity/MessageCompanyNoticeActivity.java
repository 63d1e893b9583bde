/*
 * Lists either internal bulletins or notices in a pull-to-refresh list that loads 30 items per
 * request, chosen by the intent's type extra (1 or 2). onCreate reads the type, starts the first
 * load, wires the list so a tapped item opens in WebActivity, and clears the stored push payload
 * and the new-message flag. syncMessage picks the endpoint from type, then either replaces the
 * rows or appends the next page, and mDatas serves as the paging offset. Each response or error
 * stops both refresh states, and emptyDataCalc shows either the list or an empty panel with the
 * label for the current type.
 */
package com.dallevik.ycemployee.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.umeng.analytics.MobclickAgent;
import com.dallevik.getui.GeTuiIntentService;
import com.dallevik.okhttp.OkHttpClientManager;
import com.dallevik.okhttp.OkHttpUtils;
import com.dallevik.okhttp.Page;
import com.dallevik.uiview.datePicker.utils.ConvertUtils;
import com.dallevik.uiview.utils.ToastUtil;
import com.dallevik.utils.DeviceUtil;
import com.dallevik.ycemployee.MyApplication;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.adapter.MessageCompanyNoticeAdapter;
import com.dallevik.ycemployee.entity.MessageNoticeEntity;
import com.dallevik.ycemployee.entity.http.MessageNoticeResult;
import com.dallevik.ycemployee.http.HttpConstants;
import com.dallevik.ycemployee.utils.RefreshViewHolderUtil;

import java.util.ArrayList;
import java.util.List;

public class MessageCompanyNoticeActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private ListView mListView;
    private List<MessageNoticeEntity> mDatas = null;
    private MessageCompanyNoticeAdapter mAdapter = null;
    private BGARefreshLayout mRefreshLayout;
    /**
     * Selects the endpoint, the web page title and the empty label. Type 1 uses getBulletinList
     * and type 2 uses getNoticeList.
     */
    private int type = 1;//1.内部通报 2.通知公告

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
        setContentLayout(R.layout.activity_message);

        this.setTitle(getIntent().getStringExtra("title"));
        this.setLeftImg(0, R.mipmap.icon_back_white, null);

        setTopNavigationVisibility(View.VISIBLE, R.color.colorPrimary);

        // Must be read before syncMessage picks its URL and before the adapter is built with it.
        // It defaults to 1 when no type is passed; MessageTypeListActivity sends 2 for its first
        // row and 1 for its second.
        type = getIntent().getIntExtra("type", 1);

        mDatas = new ArrayList<MessageNoticeEntity>();
        syncMessage(false);

        mListView = (ListView) this.findViewById(R.id.listView);
        mListView.setBackgroundColor(getResources().getColor(R.color.colorBackground));

        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        mRefreshLayout.setDelegate(this);
        RefreshViewHolderUtil.setRefreshHeader(this,1,mRefreshLayout, R.mipmap.bga_refresh_stickiness,R.color.colorPrimaryText);

        mAdapter = new MessageCompanyNoticeAdapter(this, type);
        // mDatas is empty at this point, so the list starts blank until the first response
        // arrives.
        mAdapter.addNewData(mDatas);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent it = new Intent(MessageCompanyNoticeActivity.this, WebActivity.class);
                it.putExtra("title",type == 1 ? "内部通报" : "通知公告");
                it.putExtra("isAllowUpdateTitle",false);
                // Position i indexes mDatas directly. This holds because mDatas and the adapter
                // are always filled with the same rows in the same order. The item's id and
                // content build the page address.
                it.putExtra("url", HttpConstants.getFlowWeb_Url(mDatas.get(i).getId(), mDatas.get(i).getContent()));
                startActivity(it);
            }
        });

        //清空数据
        GeTuiIntentService.cleanPayLoadData(this);
        //清空新消息标记
        SharedPreferences sharedPreferences = getSharedPreferences("GTIntentService", 0);
        // Uses the same preference file and key as MessageTypeListActivity, so opening either
        // screen resets the flag; mode 0 is private to the app.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("hasNewMessage", false);
        // commit writes synchronously, so the cleared flag is stored before onCreate goes on.
        editor.commit();

        LinearLayout linear_empty_data = (LinearLayout) findViewById(R.id.linear_empty_data);
        linear_empty_data.setBackgroundColor(getResources().getColor(R.color.colorBackground));
    }

    private void syncMessage(final boolean isMore) {
        String URL = "";

        // Only types 1 and 2 map to an endpoint; no server path is set for any other value.
        if (type == 1) {
            URL = HttpConstants.getServer_Url() + "/employee/getBulletinList";
        } else if (type == 2) {
            URL = HttpConstants.getServer_Url() + "/employee/getNoticeList";
        }

        Page page = new Page();
        // Load-more starts at the count already loaded, for example 30 after one page, while a
        // refresh restarts at 0.
        page.setBegin(isMore ? mDatas.size() : 0);
        page.setLength(30);

        List<OkHttpClientManager.Param> params = HttpConstants.getParam();
        params.add(new OkHttpClientManager.Param("remindUserId", MyApplication.mUser.getUser().getId()));

        OkHttpUtils.postAsync(this,
                URL,
                new OkHttpClientManager.ResultCallback<MessageNoticeResult>() {
                    @Override
                    public void onError(String response,Exception e) {
                        // The toast shows the raw error response text.
                        ToastUtil.show(MessageCompanyNoticeActivity.this, "获取失败，" + response);
                        emptyDataCalc();
                        // Either refresh state may have started this request, so both are ended.
                        mRefreshLayout.endLoadingMore();
                        mRefreshLayout.endRefreshing();
                        if(HttpConstants.isLoginOtherDevice(MessageCompanyNoticeActivity.this,response)){

                        }
                    }

                    @Override
                    public void onResponse(MessageNoticeResult response) {
                        if (response != null && response.getCode() == 200 && response.isSuccess()) {
                            //根据实际情况处理返回结果
                            if (response.getData() != null && response.getData().getDataList() != null && response.getData().getDataList().size() > 0) {
                                if (isMore) {
                                    // The page is appended to mDatas and the adapter together, so
                                    // the offset keeps matching the rows shown.
                                    mDatas.addAll(response.getData().getDataList());
                                    mAdapter.addNewData(response.getData().getDataList());
                                } else {
                                    // A refresh drops the old rows from both lists before adding
                                    // the first page, so they stay in step.
                                    mDatas.clear();
                                    mAdapter.clear();
                                    mDatas.addAll(response.getData().getDataList());
                                    mAdapter.addNewData(response.getData().getDataList());
                                    if (mDatas.size() == 0) {
                                        ToastUtil.show(MessageCompanyNoticeActivity.this, "没有获取到数据");
                                    }
                                }
                            }
                        } else {
                            if (response == null) {
                                ToastUtil.show(MessageCompanyNoticeActivity.this, "获取失败,原因未知");
                            } else {
                                // Shows the server's code in brackets before its message when the
                                // result is present but unsuccessful.
                                ToastUtil.show(MessageCompanyNoticeActivity.this, "[" + response.getCode() + "]" + response.getMessage());
                            }
                        }
                        // These run after both branches, so the indicators stop on every response,
                        // then the empty check sees the final mDatas.
                        mRefreshLayout.endLoadingMore();
                        mRefreshLayout.endRefreshing();
                        emptyDataCalc();
                    }
                }, params, page);

    }

    // 空列表数据处理
    private void emptyDataCalc() {
        LinearLayout linear_empty_data = (LinearLayout) findViewById(R.id.linear_empty_data);

        // A non-empty list hides the empty panel and makes the refresh layout visible again after
        // an earlier empty state.
        if (mDatas != null && mDatas.size() != 0) {
            linear_empty_data.setVisibility(View.GONE);
            findViewById(R.id.refreshLayout).setVisibility(View.VISIBLE);
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linear_empty_data.getLayoutParams();
            layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            // The top margin comes from a third of the screen height. A 2400-pixel-high screen
            // gets a margin of 800 pixels.
            layoutParams.setMargins(0, DeviceUtil.getHeightPixels(MessageCompanyNoticeActivity.this) / 3, 0, 0);
            linear_empty_data.setLayoutParams(layoutParams);

            //空没有数据的时候
            ((TextView) findViewById(R.id.txt_empty_data)).setText(Html.fromHtml("没有" + (type == 1 ? "内部通报" : "通知公告")));
            // The label follows type, so an empty bulletin list and an empty notice list read
            // differently.
            linear_empty_data.setVisibility(View.VISIBLE);
            findViewById(R.id.refreshLayout).setVisibility(android.view.View.INVISIBLE);
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Stops any load-more in progress so that only the refresh from offset 0 is shown as
        // running.
        mRefreshLayout.endLoadingMore();

        syncMessage(false);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Ends a running refresh before requesting the page after the rows already loaded.
        mRefreshLayout.endRefreshing();

        syncMessage(true);

        // Returning true tells the layout that loading more has started; the callback ends it with
        // endLoadingMore.
        return true;
    }
}
