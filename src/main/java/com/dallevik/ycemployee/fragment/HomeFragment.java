/*
 * Builds the home tab: a pull-to-refresh news list whose header is a promotion banner, a rotating
 * reminder line, four shortcut tiles and a message label. onCreateView sends three separate
 * asynchronous requests (first news page, banner promotions, reminders). Pull-down refresh sends
 * the same three again, while load-more appends only the next news page. A Timer posts message 0
 * to mHandler every six seconds, so the reminder text advances through the Handler rather than on
 * the timer thread; onDestroyView cancels the timer and drops queued messages. Taps on a news
 * item, banner page or reminder read the shared lists mData, listBannerEntity or messageEntityList
 * at the tapped or current position and open the matching detail screen.
 */
package com.dallevik.ycemployee.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.dallevik.getui.GeTuiIntentService;
import com.dallevik.okhttp.OkHttpClientManager;
import com.dallevik.okhttp.OkHttpUtils;
import com.dallevik.okhttp.Page;
import com.dallevik.uiview.utils.RefreshViewHolderUtil;
import com.dallevik.uiview.utils.ToastUtil;
import com.dallevik.utils.AppStatusBarUtil;
import com.dallevik.utils.DeviceUtil;
import com.dallevik.ycemployee.MyApplication;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.activity.ClassTypeActivity;
import com.dallevik.ycemployee.activity.MainActivity;
import com.dallevik.ycemployee.activity.MessageActivity;
import com.dallevik.ycemployee.activity.PromotionalActivity;
import com.dallevik.ycemployee.activity.PromotionalDetailActivity;
import com.dallevik.ycemployee.activity.StudentsDetailActivity;
import com.dallevik.ycemployee.activity.WebActivity;
import com.dallevik.ycemployee.adapter.BaseRecyclerViewAdapter;
import com.dallevik.ycemployee.adapter.NewsRecyclerViewAdapter;
import com.dallevik.ycemployee.entity.BannerModel;
import com.dallevik.ycemployee.entity.MessageEntity;
import com.dallevik.ycemployee.entity.NewsEntity;
import com.dallevik.ycemployee.entity.PromotionalEntity;
import com.dallevik.ycemployee.entity.http.BannerResult;
import com.dallevik.ycemployee.entity.http.MessageResult;
import com.dallevik.ycemployee.entity.http.NewsResult;
import com.dallevik.ycemployee.entity.http.PreStudentSingleResult;
import com.dallevik.ycemployee.http.HttpConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HomeFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private View view = null;
    /**
     * Static handle set in onCreateView and cleared in onDestroy, so it is null before the first
     * view is created and after the fragment is destroyed.
     */
    public static HomeFragment mInstance = null;
    private BGARefreshLayout mRefreshLayout;
    private RecyclerView mDataLv;
    /**
     * Shared by reference with dynamicAdapter; syncNews changes this list in place and then
     * notifies the adapter, so assigning a new list here would leave the adapter showing the old
     * one.
     */
    private List<NewsEntity> mData = null;
    private NewsRecyclerViewAdapter dynamicAdapter = null;
    private LinearLayout linear_bg = null;
    private LinearLayout linear_navView = null;
    private RelativeLayout relative_message = null;
    /**
     * Promotions from the last successful banner response, in the same order as the banner pages;
     * null or empty while the single placeholder page is shown.
     */
    private List<PromotionalEntity> listBannerEntity = null;
    private BGABanner banner = null;
    /**
     * Replaced by a new empty list on every syncMessage call and filled only when that request
     * answers, so it can be empty at any time in between.
     */
    private List<MessageEntity> messageEntityList = null;
    private TextSwitcher textSwitcher;
    private Timer timer;

    /**
     * Position of the reminder shown in textSwitcher; updateNews advances it and the switcher
     * click handler reads it.
     */
    private int index = 0;
    private Rect rect = null;
    private int status_bar_height = 0;

    public static HomeFragment newInstance(Bundle bundle) {
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the analytics page session that onResume opens with onPageStart.
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because setMessageCount looks up its label through it later; calling
        // setMessageCount before this line runs would fail on the null view.
        view = inflater.inflate(R.layout.fragment_home, null);
        mInstance = this;
        Point p = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(p);
        int screenWidth = p.x;
        int screenHeight = p.y;
        rect = new Rect(0, 0, screenWidth, screenHeight);
        status_bar_height = AppStatusBarUtil.getInternalDimensionSize(getActivity(), "status_bar_height");

        // Must exist before the adapter is built with it and before any news callback writes into
        // it.
        mData = new ArrayList<>();
        // The callbacks of these requests use mRefreshLayout and banner, which are only assigned
        // further down in this method.
        syncNews(false);
        syncBanner();
        syncMessage();

        linear_bg = (LinearLayout) view.findViewById(R.id.linear_bg);
        linear_navView = (LinearLayout) view.findViewById(R.id.linear_navView);
        relative_message = (RelativeLayout) view.findViewById(R.id.relative_message);

        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.refreshLayout);
        mDataLv = (RecyclerView) view.findViewById(R.id.data);
        mRefreshLayout.setDelegate(this);
        dynamicAdapter = new NewsRecyclerViewAdapter(getActivity(), mData);
        RefreshViewHolderUtil.setRefreshHeader(getActivity(), 1, mRefreshLayout, R.mipmap.bga_refresh_stickiness, R.color.colorPrimaryText);
        // getCustomHeaderView also assigns the banner field, which the syncBanner callback later
        // fills with pages.
        mRefreshLayout.setCustomHeaderView(getCustomHeaderView(getActivity()), true);

        mDataLv.setLayoutManager(new LinearLayoutManager(getContext()));
        mDataLv.setAdapter(dynamicAdapter);
        dynamicAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onLongClick(int position) {

            }

            @Override
            public void onClick(int position) {
                Intent it = new Intent(getActivity(), WebActivity.class);
                it.putExtra("title", mData.get(position).getName());
                // Each item opens in the web screen, titled with its name, at an address that
                // HttpConstants.getWeb_Url builds from the item id.
                it.putExtra("url", HttpConstants.getWeb_Url(3, mData.get(position).getId()));
                startActivity(it);
            }
        });
        mDataLv.setFocusable(false);


        textSwitcher = (TextSwitcher) view.findViewById(R.id.textSwitcher);
        // TextSwitcher calls this factory for the two views it swaps between; each one is a single
        // line cut off with an ellipsis at the end.
        textSwitcher.setFactory(new ViewSwitcher.ViewFactory() {

            @Override
            public View makeView() {
                float size = DeviceUtil.getDimen(getActivity(), R.dimen.size_text_normal);
                TextView tv = new TextView(getActivity());
                tv.setEllipsize(TextUtils.TruncateAt.END);
                tv.setSingleLine();
                tv.setTextSize(size);
                tv.setTextColor(getResources().getColor(R.color.colorBlackNext));
                return tv;
            }
        });
        textSwitcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bounds check guards against syncMessage having swapped in a shorter or empty
                // list while index still points further on; placeholder reminders have a null
                // dataId, so tapping them does nothing.
                if (index < messageEntityList.size() && messageEntityList.get(index).getDataId() != null) {
                    syncEnrollInfo(messageEntityList.get(index).getDataId());
                }
            }
        });
        // 每 6 秒切换一条提醒
        timer = new Timer();
        // The first run comes after 1 ms and then one every 6000 ms; run only posts message 0, and
        // mHandler then calls updateNews on the Handler's thread.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                mHandler.obtainMessage(0).sendToTarget();
            }
        }, 1, 1000 * 6);

        LinearLayout linear_top_menu1 = (LinearLayout) view.findViewById(R.id.linear_top_menu1);
        linear_top_menu1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(getActivity(), ClassTypeActivity.class);
                startActivity(it);
            }
        });

        LinearLayout linear_top_menu2 = (LinearLayout) view.findViewById(R.id.linear_top_menu2);
        linear_top_menu2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resets the status bar colour before MainActivity switches to bottom tab 3.
                AppStatusBarUtil.setStatusBar(getActivity(), R.color.colorPrimary, false);
                MainActivity.mInstance.clickBottomMenu(3);
            }
        });

        LinearLayout linear_top_menu3 = (LinearLayout) view.findViewById(R.id.linear_top_menu3);
        linear_top_menu3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(getActivity(), PromotionalActivity.class);
                startActivity(it);
            }
        });

        LinearLayout linear_top_menu4 = (LinearLayout) view.findViewById(R.id.linear_top_menu4);
        linear_top_menu4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(getActivity(), MessageActivity.class);
                startActivity(it);
                // Opening the message screen clears the stored push payloads, hides the red point
                // on tab 0 and resets the label count, so none of them stays out of step with the
                // others.
                GeTuiIntentService.cleanPayLoadData(getActivity());
                MainActivity.mInstance.setRedPointVisibility(0, View.GONE, "");
                setMessageCount(0);
            }
        });

        TextView txt_news_more = (TextView) view.findViewById(R.id.txt_news_more);
        txt_news_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(getActivity(), MessageActivity.class);
                startActivity(it);
                // Same clearing steps as the fourth shortcut tile, because both open the same
                // message screen.
                GeTuiIntentService.cleanPayLoadData(getActivity());
                MainActivity.mInstance.setRedPointVisibility(0, View.GONE, "");
                setMessageCount(0);
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        // The label count is refreshed from the number of stored push payloads every time the
        // fragment resumes.
        setMessageCount(GeTuiIntentService.getPayLoadData().size());
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(getActivity());

    }

    @Override
    public void onDestroyView() {
        // Cancelling the timer and removing queued message 0 stops updateNews from touching
        // textSwitcher after the view is gone; nulling the field makes a second call skip the
        // cancel.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        mHandler.removeMessages(0);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        mInstance = null;
        super.onDestroy();
    }

    /**
     * The label is looked up on every call, so this only works while the view field is set; for
     * example, 3 shows the message word followed by "(3)" in red, while 0 shows the plain word.
     */
    public void setMessageCount(int count) {
        TextView txt_message_count = (TextView) view.findViewById(R.id.txt_message_count);
        if (count == 0) {
            txt_message_count.setText(Html.fromHtml(("消息")));
        } else {
            txt_message_count.setText(Html.fromHtml("消息<font color='red'>(" + count + ")</font>"));
        }
    }

    /**
     * Steps round the list in a loop: with three reminders, index goes 1, 2, 0, 1, and with one it
     * stays at 0. It does nothing while the list is empty, for example before the reminder request
     * has answered.
     */
    private void updateNews() {
        if (messageEntityList.size() > 0) {
            index++;
            if (index >= messageEntityList.size()) {
                index = 0;
            }
            textSwitcher.setText(messageEntityList.get(index).getContent());
        }
    }

    /**
     * Every message it receives calls updateNews, whatever its what value.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            updateNews();
        }
    };

    public View getCustomHeaderView(final Context context) {
        View headerView = View.inflate(context, R.layout.custom_header_home, null);
        banner = (BGABanner) headerView.findViewById(R.id.banner);
        banner.setAdapter(new BGABanner.Adapter<ImageView, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
                // Each banner model is an image address loaded with Glide, centre-cropped with no
                // fade; the empty-photo icon shows while loading and if loading fails.
                Glide.with(itemView.getContext())
                        .load(model)
                        .placeholder(R.mipmap.icon_empty_photo)
                        .error(R.mipmap.icon_empty_photo)
                        .dontAnimate()
                        .centerCrop()
                        .into(itemView);
            }
        });


        banner.setDelegate(new BGABanner.Delegate<ImageView, String>() {
            @Override
            public void onBannerItemClick(BGABanner banner, ImageView imageView, String model, int position) {
                // 默认占位图没有对应的推广
                if (listBannerEntity == null || position >= listBannerEntity.size()) {
                    return;
                }
                // The page position is used as an index into listBannerEntity; this works because
                // syncBanner adds the images in the same order as the entities.
                Intent it = new Intent(getActivity(), PromotionalDetailActivity.class);
                it.putExtra("id", listBannerEntity.get(position).getId());
                startActivity(it);
            }
        });
        return headerView;
    }

    /**
     * Pull-down refresh first stops any load-more in progress, then reloads the first news page,
     * the banner and the reminders.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        mRefreshLayout.endLoadingMore();
        syncNews(false);
        syncBanner();
        syncMessage();
    }

    /**
     * Stops any refresh in progress and asks for the next news page; it returns true on every
     * call, even when the previous page came back empty.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        mRefreshLayout.endRefreshing();
        syncNews(true);
        return true;
    }

    /**
     * 最新播报
     *
     * @param isMore 是否加载更多
     */
    private void syncNews(final boolean isMore) {
        // The loading indicator shown here is hidden in both onError and onResponse.
        MainActivity.mInstance.showLoading();
        Page page = new Page();
        // Load-more starts after the items already held, so with 20 items it asks for up to 10
        // items from offset 20; a refresh always starts at 0.
        page.setBegin(isMore ? mData.size() : 0);
        page.setLength(10);
        List<OkHttpClientManager.Param> params = HttpConstants.getParam();
        OkHttpUtils.postAsync(getActivity(), HttpConstants.getServer_Url() + "/marketingInformation/getSimpleList", new OkHttpClientManager.ResultCallback<NewsResult>() {
            @Override
            public void onError(String response, Exception e) {
                ToastUtil.show(getActivity(), "失败," + e.getMessage());
                // Both end calls are made because either the refresh or the load-more spinner may
                // be running.
                mRefreshLayout.endLoadingMore();
                mRefreshLayout.endRefreshing();
                MainActivity.mInstance.hideLoading();
                if (HttpConstants.isLoginOtherDevice(getActivity(), response)) {
                }
            }

            @Override
            public void onResponse(NewsResult response) {
                // A response counts as successful only when it is non-null, has code 200 and has
                // its success flag set.
                if (response != null && response.getCode() == 200 && response.isSuccess()) {
                    if (response.getData() != null && response.getData().getDataList() != null) {
                        if (isMore) {
                            // An empty page during load-more means there is nothing more to fetch,
                            // so the list is left as it is and a toast says the end has been
                            // reached.
                            if (response.getData().getDataList().size() == 0) {
                                ToastUtil.show(getActivity(), "已经到底了");
                            } else {
                                mData.addAll(response.getData().getDataList());
                                dynamicAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // On refresh an empty first page keeps the old items instead of
                            // clearing the list.
                            if (response.getData().getDataList().size() != 0) {
                                mData.clear();
                                mData.addAll(response.getData().getDataList());
                                dynamicAdapter.notifyDataSetChanged();
                            }

                        }
                    } else {
                        ToastUtil.show(getActivity(), "获取失败,[" + response.getCode() + "]" + response.getMessage());
                    }

                } else {
                    if (response == null) {
                        ToastUtil.show(getActivity(), "获取失败,原因未知");
                    } else {
                        ToastUtil.show(getActivity(), "获取失败,[" + response.getCode() + "]" + response.getMessage());
                    }

                }
                // Both spinners stop and the loading indicator hides on every response path,
                // including the failure toasts above.
                mRefreshLayout.endLoadingMore();
                mRefreshLayout.endRefreshing();
                MainActivity.mInstance.hideLoading();
            }
        }, params, page);
    }

    /**
     * 加载banner数据
     */
    private void syncBanner() {
        // The banner request sends no paging, so every promotion the server returns becomes a
        // page.
        List<OkHttpClientManager.Param> params = HttpConstants.getParam();
        OkHttpUtils.postAsync(getActivity(), HttpConstants.getServer_Url() + "/marketingPromotion/getSimpleList", new OkHttpClientManager.ResultCallback<BannerResult>() {
            @Override
            public void onError(String response, Exception e) {
                if (HttpConstants.isLoginOtherDevice(getActivity(), response)) {
                }
            }

            @Override
            public void onResponse(BannerResult response) {
                // On a failed response the banner keeps whatever pages it already had.
                if (response != null && response.getCode() == 200 && response.isSuccess()) {
                    BannerModel bannerModel = new BannerModel();
                    List<String> imgs = new ArrayList<>();
                    List<String> tips = new ArrayList<>();
                    // Stored so the banner click handler can map a page position back to its
                    // promotion.
                    listBannerEntity = response.getData();
                    // With no promotions, a single placeholder image and caption are shown; the
                    // click handler ignores that page because its position is not below the list
                    // size.
                    if (listBannerEntity == null || listBannerEntity.size() == 0) {
                        imgs.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1522388133&di=101a4c9e642fb9892ed87d09e11e45f3&imgtype=jpg&er=1&src=http%3A%2F%2Fpic1.58cdn.com.cn%2Fwww%2Fn_v26d81d0a6f50343df8fc2c0aa0e98e9d7_efdde1782ea4a28a.jpg");
                        tips.add("星河学车");
                    } else {
                        // Images and captions are added in entity order, so banner page i matches
                        // listBannerEntity.get(i).
                        for (int i = 0; i < listBannerEntity.size(); i++) {
                            imgs.add(listBannerEntity.get(i).getCoverUrl());
                            tips.add(listBannerEntity.get(i).getName());
                        }
                    }
                    bannerModel.imgs = imgs;
                    bannerModel.tips = tips;
                    banner.setData(R.layout.view_image, bannerModel.imgs, bannerModel.tips);
                }
            }
        }, params, null);
    }

    private void syncMessage() {
        // The new list is published at once and the callback fills only this local list, so a
        // slower answer from an earlier call cannot write into the list of a later one.
        final List<MessageEntity> list = new ArrayList<>();
        messageEntityList = list;
        Page page = new Page();
        page.setBegin(0);
        // At most five reminders, always taken from the start.
        page.setLength(5);
        // Parameters are scoped to the signed-in user's area id, so MyApplication.mUser must
        // already be set.
        List<OkHttpClientManager.Param> params = HttpConstants.getParam(MyApplication.mUser.getAdditionalProperties().getAreaId());
        OkHttpUtils.postAsync(getActivity(), HttpConstants.getServer_Url() + "/marketingRemind/getList", new OkHttpClientManager.ResultCallback<MessageResult>() {
            @Override
            public void onError(String response, Exception e) {
                if (HttpConstants.isLoginOtherDevice(getActivity(), response)) {
                }
            }

            @Override
            public void onResponse(MessageResult response) {
                if (response != null && response.getCode() == 200 && response.isSuccess()) {
                    if (response.getData() != null && response.getData().getDataList() != null && response.getData().getDataList().size() > 0) {
                        list.addAll(response.getData().getDataList());

                    } else {
                        // A placeholder with a null dataId gives the switcher something to show,
                        // while the click handler ignores it.
                        MessageEntity messageEntity = new MessageEntity();
                        messageEntity.setDataId(null);
                        messageEntity.setContent("没有新的消息");
                        list.add(messageEntity);
                    }
                } else {
                    // A failed response gets the same placeholder; onError adds nothing, so the
                    // list stays empty and updateNews shows nothing.
                    MessageEntity messageEntity = new MessageEntity();
                    messageEntity.setDataId(null);
                    messageEntity.setContent("没有新的消息");
                    list.add(messageEntity);
                }
            }
        }, params, page);
    }

    /**
     * Loads the full student record for the tapped reminder's id in the user's area and opens the
     * student detail screen with it; the loading indicator is hidden in both callbacks, and failed
     * responses show a toast.
     */
    public void syncEnrollInfo(String id) {
        MainActivity.mInstance.showLoading();
        List<OkHttpClientManager.Param> params = HttpConstants.getParam(MyApplication.mUser.getAdditionalProperties().getAreaId());
        params.add(new OkHttpClientManager.Param("id", id));
        OkHttpUtils.postAsync(getActivity(), HttpConstants.getServer_Url() + "/marketingStudent/getDetailById", new OkHttpClientManager.ResultCallback<PreStudentSingleResult>() {
            @Override
            public void onError(String response, Exception e) {
                MainActivity.mInstance.hideLoading();
                if (HttpConstants.isLoginOtherDevice(getActivity(), response)) {
                }
            }

            @Override
            public void onResponse(PreStudentSingleResult response) {
                MainActivity.mInstance.hideLoading();
                if (response != null && response.getCode() == 200 && response.isSuccess()) {
                    // Only a response that has data opens the detail screen; a successful response
                    // without data does nothing.
                    if (response.getData() != null && response.getData() != null) {
                        Intent it = new Intent(getActivity(), StudentsDetailActivity.class);
                        it.putExtra("preStudentEntity", response.getData());
                        startActivity(it);
                    }
                } else {
                    if (response == null) {
                        ToastUtil.show(getActivity(), "获取学员失败,原因未知");
                    } else {
                        ToastUtil.show(getActivity(), "获取学员失败,[" + response.getCode() + "]" + response.getMessage());
                    }
                }
            }
        }, params, null);
    }

}
