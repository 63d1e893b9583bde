/*
 * Shows a paged list of student follow-up records that can be filtered by a follow-up type and a
 * follow-up status, each picked from a bottom popup. onCreate starts the first load and wires the
 * views, and the pull-to-refresh and load-more callbacks both go through syncFollowUpInfo, which
 * either replaces or appends to mDatas and the adapter. The two filter headers call syncConfig,
 * which fetches the dictionary for data type "18" or "19", caches it as id/name maps once a
 * non-empty reply arrives, and opens the popup. Picking an entry stores its id and reloads from
 * offset zero, while mListGeneration keeps load-more replies tied to the list they were requested
 * for.
 */
package com.dallevik.ycemployee.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.umeng.analytics.MobclickAgent;
import com.dallevik.okhttp.OkHttpClientManager;
import com.dallevik.okhttp.OkHttpUtils;
import com.dallevik.okhttp.Page;
import com.dallevik.uiview.popupwindow.PopupWindowView;
import com.dallevik.uiview.utils.ToastUtil;
import com.dallevik.utils.StringUtil;
import com.dallevik.ycemployee.MyApplication;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.adapter.AllVisitAdapter;
import com.dallevik.ycemployee.entity.PlatformDataDictionaryEntity;
import com.dallevik.ycemployee.entity.StudentFollowUpEntity;
import com.dallevik.ycemployee.entity.http.FollowUpResult;
import com.dallevik.ycemployee.entity.http.PlatformDataDictionaryResult;
import com.dallevik.ycemployee.http.HttpConstants;
import com.dallevik.ycemployee.utils.RefreshViewHolderUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>描述：所有跟进界面 </p>
 */
public class AllVisitActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Mirrors the rows the adapter shows, and its size is the begin offset of the next load-more
     * page, so every adapter change must be matched here.
     */
    private List<StudentFollowUpEntity> mDatas = null;
    /**
     * Bumped on every refresh or filter change, so a load-more reply from an older list is dropped.
     */
    private int mListGeneration = 0;
    /**
     * Cached type-popup entries, each a map with "id" and "name", with the "-1" all-types entry at
     * index 0. It stays null until a non-empty dictionary reply arrives, so clicks keep refetching
     * until then.
     */
    private List<Map<String, String>> list18 = null;
    /**
     * Cached status-popup entries, with the same layout and null rule as list18 and the "-1"
     * all-states entry at index 0.
     */
    private List<Map<String, String>> list19 = null;

    private ListView mListView;

    private BGARefreshLayout mRefreshLayout;//刷新

    /**
     * Selected filter ids. Both null at start and "-1" for an "all" entry are treated by
     * syncFollowUpInfo as no filter.
     */
    private String typeId = null;
    private String stateId = null;
    /**
     * Names are only written into the header texts and never sent to the server.
     */
    private String typeName = null;
    private String stateName = null;

    private AllVisitAdapter mAdapter = null;

    /**
     * Header views that switch between a highlighted and an idle look as a popup opens and closes.
     */
    private TextView txt_type = null;
    private TextView txt_state = null;
    private ImageView img_type = null;
    private ImageView img_type_arrow = null;
    private ImageView img_state = null;
    private ImageView img_state_arrow = null;

    /**
     * 友盟统计
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(this);
    }

    /**
     * 友盟统计
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_all_visit);
        setTitle("所有跟进");
        setTopNavigationVisibility(0, R.color.colorPrimary);
        setLeftImg(0, R.mipmap.icon_back_white, null);
        // mDatas must exist before the first request, because the reply handler clears and fills
        // it.
        mDatas = new ArrayList<>();
        // First load with null filters, so no filter params are sent, and as a refresh it bumps
        // the generation to 1.
        syncFollowUpInfo(false,typeId,stateId);
        mListView = (ListView) findViewById(R.id.listView);
        img_type = (ImageView) findViewById(R.id.img_type);
        img_type_arrow = (ImageView) findViewById(R.id.img_type_arrow);
        img_state = (ImageView) findViewById(R.id.img_state);
        img_state_arrow = (ImageView) findViewById(R.id.img_state_arrow);
        txt_type = (TextView) findViewById(R.id.txt_type);
        txt_state = (TextView) findViewById(R.id.txt_state);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        mRefreshLayout.setDelegate(this);
        // RefreshViewHolderUtil supplies the pull-to-refresh header style for this layout.
        RefreshViewHolderUtil.setRefreshHeader(this, 1, mRefreshLayout, R.mipmap.bga_refresh_stickiness, R.color.colorPrimaryText);
        mAdapter = new AllVisitAdapter(this);
        mAdapter.addNewData(mDatas);
        mListView.setAdapter(mAdapter);

        RelativeLayout linear_type = (RelativeLayout) findViewById(R.id.linear_type);
        linear_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "18" asks for the dictionary whose popup sets typeId.
                syncConfig("18");
            }
        });

        RelativeLayout linear_state = (RelativeLayout) findViewById(R.id.linear_state);
        linear_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "19" asks for the dictionary whose popup sets stateId.
                syncConfig("19");
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Stops any running load-more indicator. The refresh below bumps the generation, so a
        // pending load-more reply is then dropped.
        mRefreshLayout.endLoadingMore();
        syncFollowUpInfo(false,typeId,stateId);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Stops the refresh indicator before asking for the next page with the current filters.
        mRefreshLayout.endRefreshing();
        syncFollowUpInfo(true,typeId,stateId);
        // Returns true so the layout keeps its loading-more state, which the reply handler ends in
        // every case.
        return true;
    }

    /**
     * Http请求，
     * 获取跟进列表
     *
     * @param isMore 是否加载更多？false:刷新 /true:加载更多
     */
    private void syncFollowUpInfo(final boolean isMore, String followTypeId, String followStatusId) {

        // Only a refresh starts a new list generation, and a load-more captures the current one
        // unchanged. For example, a load-more sent at generation 2 followed by a filter pick
        // (generation 3) has its late reply ignored rather than appended to the filtered list.
        // Refresh replies are not checked, so the last refresh reply to arrive wins.
        if (!isMore) {
            mListGeneration++;
        }
        final int generation = mListGeneration;
        Page page = new Page();
        // A refresh always starts at 0, and a load-more starts after the rows already held. For
        // example, after two full pages begin is 60 and the next page asks for rows 60 to 89.
        page.setBegin(isMore ? mDatas.size() : 0);
        page.setLength(30);
        // Base params carry the logged-in user's area id, so MyApplication.mUser must be set
        // before this screen loads.
        List<OkHttpClientManager.Param> params = HttpConstants.getParam(MyApplication.mUser.getAdditionalProperties().getAreaId());
        // A filter param is added only for a real id, so null, empty and the "-1" all entry all
        // fetch unfiltered.
        if (!StringUtil.isNull(followTypeId) && !"-1".equals(followTypeId)) {
            params.add(new OkHttpClientManager.Param("followTypeId", followTypeId));
        }

        if (!StringUtil.isNull(followStatusId) && !"-1".equals(followStatusId)) {
            params.add(new OkHttpClientManager.Param("followStatusId", followStatusId));
        }

        OkHttpUtils.postAsync(AllVisitActivity.this, HttpConstants.getServer_Url() + "/marketingStudent/getUserMarketingStudentFollowUpList", new OkHttpClientManager.ResultCallback<FollowUpResult>() {
            @Override
            public void onError(String url, Exception e) {
                ToastUtil.show(AllVisitActivity.this, "失败," + e.getMessage());
                mRefreshLayout.endLoadingMore();
                mRefreshLayout.endRefreshing();
                hideLoading();
                if (HttpConstants.isLoginOtherDevice(AllVisitActivity.this, url)) {
                }
            }

            @Override
            public void onResponse(FollowUpResult response) {
                if (response != null) {
                    if (response.getCode() == 200 && response.isSuccess()) {
                        if (response.getData() != null) {
                            // A null data list changes nothing, and a load-more reply applies only
                            // if no refresh happened since it was sent.
                            if (response.getData().getDataList() != null && (!isMore || generation == mListGeneration)) {
                                if (isMore) {
                                    // The adapter and mDatas are both appended so the next begin
                                    // offset matches what is shown.
                                    mAdapter.addMoreData(response.getData().getDataList());
                                    mDatas.addAll(response.getData().getDataList());
                                    // An empty page leaves mDatas unchanged, so another load-more
                                    // asks for the same offset again.
                                    if (response.getData().getDataList().size() == 0) {
                                        ToastUtil.show(AllVisitActivity.this, "已经到底了");
                                    }
                                } else {
                                    // A refresh replaces the whole list in both mDatas and the
                                    // adapter.
                                    mDatas.clear();
                                    mDatas.addAll(response.getData().getDataList());
                                    mAdapter.clear();
                                    mAdapter.addNewData(response.getData().getDataList());
                                }
                            }
                        }
                    } else if (response.getCode() == 200 && !response.isSuccess()) {
                        ToastUtil.show(AllVisitActivity.this, "没有获取到数据");
                    }
                } else {
                    ToastUtil.show(AllVisitActivity.this, "获取失败,原因未知");
                }
                // Runs for every non-error reply, including dropped stale ones, so the indicators
                // never stay spinning.
                mRefreshLayout.endLoadingMore();
                mRefreshLayout.endRefreshing();
                hideLoading();
            }
        }, params, page);
    }

    private void syncConfig(final String dataType) {
        // Uses the cached list without a network call. The size test passes for any list, so a
        // non-null cache is enough.
        if ("18".equals(dataType) ){
            if (list18 != null && list18.size() >= 0) {
                PopupWindowView.popupWindowBottom(this, list18, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // position indexes the list directly, so position 0 selects the "-1"
                        // all-types entry.
                        typeId = list18.get(position).get("id");
                        typeName = list18.get(position).get("name");
                        txt_type.setText(typeName);
                        // Reloads from offset zero with the new type and the current state filter.
                        syncFollowUpInfo(false,typeId,stateId);
                        PopupWindowView.dismiss(AllVisitActivity.this);
                    }
                });
                // Highlights the type header and puts the state header in its idle look while the
                // popup is open.
                txt_type.setTextColor(getResources().getColor(R.color.colorPrimaryText));
                txt_state.setTextColor(getResources().getColor(R.color.colorBlack));
                img_type.setImageResource(R.mipmap.icon_all_visit_type_pressed);
                img_type_arrow.setImageResource(R.mipmap.icon_arrow_up_blue);
                img_state.setImageResource(R.mipmap.icon_all_visit_status);
                img_state_arrow.setImageResource(R.mipmap.icon_arrow_down);
                // Restores both headers to the idle look whenever the popup closes, whether by a
                // pick or otherwise.
                PopupWindowView.getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        txt_type.setTextColor(getResources().getColor(R.color.colorBlack));
                        txt_state.setTextColor(getResources().getColor(R.color.colorBlack));
                        img_type.setImageResource(R.mipmap.icon_all_visit_type);
                        img_type_arrow.setImageResource(R.mipmap.icon_arrow_down);
                        img_state.setImageResource(R.mipmap.icon_all_visit_status);
                        img_state_arrow.setImageResource(R.mipmap.icon_arrow_down);
                    }
                });
                // Returning here skips the dictionary request below.
                return;
            }
        }else if ("19".equals(dataType)){
            // Same cached path for the status popup, guarded only by list19 being non-null.
            if (list19 != null && list19.size() >= 0) {
                PopupWindowView.popupWindowBottom(this, list19, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Position 0 gives the "-1" all-states id.
                        stateId = list19.get(position).get("id");
                        stateName = list19.get(position).get("name");
                        txt_state.setText(stateName);
                        // Reloads from offset zero keeping the current type filter.
                        syncFollowUpInfo(false,typeId,stateId);
                        PopupWindowView.dismiss(AllVisitActivity.this);
                    }
                });
                // Highlights the state header and idles the type header while the status popup is
                // open.
                txt_type.setTextColor(getResources().getColor(R.color.colorBlack));
                txt_state.setTextColor(getResources().getColor(R.color.colorPrimaryText));
                img_type.setImageResource(R.mipmap.icon_all_visit_type);
                img_type_arrow.setImageResource(R.mipmap.icon_arrow_down);
                img_state.setImageResource(R.mipmap.icon_all_visit_status_pressed);
                img_state_arrow.setImageResource(R.mipmap.icon_arrow_up_blue);
                PopupWindowView.getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        txt_type.setTextColor(getResources().getColor(R.color.colorBlack));
                        txt_state.setTextColor(getResources().getColor(R.color.colorBlack));
                        img_type.setImageResource(R.mipmap.icon_all_visit_type);
                        img_type_arrow.setImageResource(R.mipmap.icon_arrow_down);
                        img_state.setImageResource(R.mipmap.icon_all_visit_status);
                        img_state_arrow.setImageResource(R.mipmap.icon_arrow_down);
                    }
                });
                return;
            }
        }

        // Reached when the matching cache is still null, or for any other dataType. These params
        // omit the area id, and the request goes to the franchise server.
        List<OkHttpClientManager.Param> params = HttpConstants.getParam();
        params.add(new OkHttpClientManager.Param("dataType",dataType));

        // No Page is passed, so the whole dictionary comes back in one reply.
        OkHttpUtils.postAsync(AllVisitActivity.this, HttpConstants.getFranchiseServer_Url() + "/dataDictionary/getList", new OkHttpClientManager.ResultCallback<PlatformDataDictionaryResult>() {
            @Override
            public void onError(String url, Exception e) {
                ToastUtil.show(AllVisitActivity.this, "失败," + e.getMessage());
                hideLoading();
                if (HttpConstants.isLoginOtherDevice(AllVisitActivity.this, url)) {
                }
            }

            @Override
            public void onResponse(PlatformDataDictionaryResult response) {
                if (response != null) {
                    if (response.getCode() == 200 && response.isSuccess()) {
                        List<PlatformDataDictionaryEntity> platformDataDictionaryEntityList = response.getData().getDataList();
                        if ("18".equals(dataType)){
                            // A non-empty reply becomes the cache. The all-types entry with id
                            // "-1" comes first, then one map per entity with its id and dataValue,
                            // so three entities give four popup rows and position 1 is the first
                            // entity.
                            if (platformDataDictionaryEntityList != null && platformDataDictionaryEntityList.size() != 0) {
                                list18 = new ArrayList<Map<String, String>>();
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("id", "-1");
                                map.put("name", "全部类型");
                                list18.add(map);
                                for (int i = 0; i < platformDataDictionaryEntityList.size(); i++) {
                                    map = new HashMap<String, String>();
                                    map.put("id", platformDataDictionaryEntityList.get(i).getId());
                                    map.put("name", platformDataDictionaryEntityList.get(i).getDataValue());
                                    list18.add(map);
                                }
                                // Opens the same popup and pick handler as the cached path, now
                                // backed by the fresh list.
                                PopupWindowView.popupWindowBottom(AllVisitActivity.this, list18, new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        typeId = list18.get(position).get("id");
                                        typeName = list18.get(position).get("name");
                                        txt_type.setText(typeName);
                                        syncFollowUpInfo(false,typeId,stateId);
                                        PopupWindowView.dismiss(AllVisitActivity.this);
                                    }
                                });
                                // Same header highlighting as the cached type path.
                                txt_type.setTextColor(getResources().getColor(R.color.colorPrimaryText));
                                txt_state.setTextColor(getResources().getColor(R.color.colorBlack));
                                img_type.setImageResource(R.mipmap.icon_all_visit_type_pressed);
                                img_type_arrow.setImageResource(R.mipmap.icon_arrow_up_blue);
                                img_state.setImageResource(R.mipmap.icon_all_visit_status);
                                img_state_arrow.setImageResource(R.mipmap.icon_arrow_down);
                                // Same idle reset on dismiss as the cached type path.
                                PopupWindowView.getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
                                    @Override
                                    public void onDismiss() {
                                        txt_type.setTextColor(getResources().getColor(R.color.colorBlack));
                                        txt_state.setTextColor(getResources().getColor(R.color.colorBlack));
                                        img_type.setImageResource(R.mipmap.icon_all_visit_type);
                                        img_type_arrow.setImageResource(R.mipmap.icon_arrow_down);
                                        img_state.setImageResource(R.mipmap.icon_all_visit_status);
                                        img_state_arrow.setImageResource(R.mipmap.icon_arrow_down);
                                    }
                                });
                            } else {
                                // An empty or missing list leaves list18 null, so the next header
                                // tap fetches again.
                                ToastUtil.show(AllVisitActivity.this, "没有获取到跟进类型参数");
                            }
                        }else if ("19".equals(dataType)){
                            // Builds list19 the same way, with id "-1" and the all-states label
                            // first.
                            if (platformDataDictionaryEntityList != null && platformDataDictionaryEntityList.size() != 0) {
                                list19 = new ArrayList<Map<String, String>>();
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("id", "-1");
                                map.put("name", "全部状态");
                                list19.add(map);
                                for (int i = 0; i < platformDataDictionaryEntityList.size(); i++) {
                                    map = new HashMap<String, String>();
                                    map.put("id", platformDataDictionaryEntityList.get(i).getId());
                                    map.put("name", platformDataDictionaryEntityList.get(i).getDataValue());
                                    list19.add(map);
                                }
                                // Opens the status popup, whose pick stores stateId and reloads
                                // the list.
                                PopupWindowView.popupWindowBottom(AllVisitActivity.this, list19, new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        stateId = list19.get(position).get("id");
                                        stateName = list19.get(position).get("name");
                                        txt_state.setText(stateName);
                                        syncFollowUpInfo(false,typeId,stateId);
                                        PopupWindowView.dismiss(AllVisitActivity.this);
                                    }
                                });
                                // Same header highlighting as the cached status path.
                                txt_type.setTextColor(getResources().getColor(R.color.colorBlack));
                                txt_state.setTextColor(getResources().getColor(R.color.colorPrimaryText));
                                img_type.setImageResource(R.mipmap.icon_all_visit_type);
                                img_type_arrow.setImageResource(R.mipmap.icon_arrow_down);
                                img_state.setImageResource(R.mipmap.icon_all_visit_status_pressed);
                                img_state_arrow.setImageResource(R.mipmap.icon_arrow_up_blue);
                                // Same idle reset on dismiss as the cached status path.
                                PopupWindowView.getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
                                    @Override
                                    public void onDismiss() {
                                        txt_type.setTextColor(getResources().getColor(R.color.colorBlack));
                                        txt_state.setTextColor(getResources().getColor(R.color.colorBlack));
                                        img_type.setImageResource(R.mipmap.icon_all_visit_type);
                                        img_type_arrow.setImageResource(R.mipmap.icon_arrow_down);
                                        img_state.setImageResource(R.mipmap.icon_all_visit_status);
                                        img_state_arrow.setImageResource(R.mipmap.icon_arrow_down);
                                    }
                                });
                            } else {
                                // list19 stays null here, so the next tap on the status header
                                // requests the dictionary again.
                                ToastUtil.show(AllVisitActivity.this, "没有获取到跟进状态参数");
                            }
                        }
                    } else {
                        // Any non-200 code, or 200 with a failure flag, shows the server code and
                        // message.
                        ToastUtil.show(AllVisitActivity.this, "获取失败,[" + response.getCode() + "]" + response.getMessage());
                    }
                } else {
                    ToastUtil.show(AllVisitActivity.this, "获取失败,原因未知");
                }

                // Hides the loading state after every reply, whatever its outcome.
                hideLoading();
            }
        }, params, null);
    }
}
