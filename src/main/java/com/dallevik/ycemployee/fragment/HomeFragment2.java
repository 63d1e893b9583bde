/*
 * Runs the home news screen: a pull-to-refresh list of news items with a header holding a
 * promotion banner, a rotating reminder line and shortcut menus. onCreateView wires the views and
 * starts three server requests: a paged news list, banner promotions and reminder messages. A
 * pull-to-refresh issues the same three requests again. mData mirrors what the news adapter holds,
 * and its size is the offset for the next page; isRefreshing stops overlapping refreshes and
 * load-more clicks. A Timer posts to mHandler every six seconds so updateNews cycles
 * messageEntityList in the TextSwitcher on the main thread. The loading dialog, tab switching and
 * the red badge go through MainActivity.mInstance, so that activity must exist while these
 * callbacks run.
 */
package com.dallevik.ycemployee.fragment;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.baoyz.widget.PullRefreshLayout;
import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.dallevik.getui.GeTuiIntentService;
import com.dallevik.okhttp.OkHttpClientManager;
import com.dallevik.okhttp.OkHttpUtils;
import com.dallevik.okhttp.Page;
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
import com.dallevik.ycemployee.adapter.NewsAdapter;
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

/**
 * Fragment shown as a home tab; all UI state lives in fields filled by onCreateView and by the
 * request callbacks below.
 */
public class HomeFragment2 extends BaseFragment {

    private View view = null;
    /**
     * News items loaded so far, in display order; a refresh with results replaces it, while
     * load-more appends to it.
     */
    private List<NewsEntity> mData = null;
    private NewsAdapter dynamicAdapter = null;

    private PullRefreshLayout mRefreshLayout;
    private ListView mListView;
    /**
     * Set by pull-to-refresh and cleared when the news request ends, whether by error or by
     * response; while true, further refresh gestures and load-more clicks are ignored.
     */
    private boolean isRefreshing = false;
    private View top_navigation = null;
    private TextView txt_top_navigation = null;
    private View header = null;
    private TextView txt_load_more = null;
    /**
     * Entities behind the banner images, indexed by banner position; replaced on every successful
     * banner response and may be null or empty when the placeholder image is shown.
     */
    private List<PromotionalEntity> listBannerEntity = null;
    private BGABanner banner = null;
    private TextSwitcher textSwitcher;
    /**
     * Reminder messages rotated in the text switcher; syncMessage swaps in a fresh empty list at
     * once, and the response callback fills that same list later.
     */
    private List<MessageEntity> messageEntityList = null;
    private Timer timer;
    /**
     * Position in messageEntityList of the message currently shown; advanced by updateNews and
     * read when the switcher is clicked.
     */
    private int index = 0;
    private Rect rect = null;
    /**
     * Static handle to the fragment whose view was created last; assigned in onCreateView and set
     * back to null in onDestroy.
     */
    public static HomeFragment2 mInstance = null;
    /**
     * Status bar height in pixels, used to size a spacer so the floating top bar starts below the
     * status bar.
     */
    private int status_bar_height = 0;

    /**
     * Created on the thread that builds the fragment, so Timer ticks sent here run updateNews on
     * that thread, where views may be touched.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            updateNews();
        }
    };

    /**
     * Standard factory that attaches the given arguments bundle before the fragment is added.
     */
    public static HomeFragment2 newInstance(Bundle bundle) {
        HomeFragment2 fragment = new HomeFragment2();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Analytics page end and pause calls, paired with the start and resume calls in onResume.
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so root layout params from the XML are not applied against
        // the container.
        view = inflater.inflate(R.layout.fragment_home_two, null);
        mInstance = this;
        Point p = new Point();
        // Full display size in pixels, kept as a screen rectangle.
        getActivity().getWindowManager().getDefaultDisplay().getSize(p);
        int width = p.x;
        int height = p.y;
        rect = new Rect(0, 0, width, height);
        status_bar_height = AppStatusBarUtil.getInternalDimensionSize(getActivity(), "status_bar_height");

        mData = new ArrayList<>();

        // The three requests start before the list, banner and switcher fields below are assigned;
        // their callbacks use those fields, so they depend on results arriving after this method
        // returns.
        syncNews(false, false);
        syncBanner();
        syncMessage();
        mListView = (ListView) view.findViewById(R.id.listView);
        mRefreshLayout = (PullRefreshLayout) view.findViewById(R.id.refreshLayout);

        header = View.inflate(getActivity(), R.layout.fragment_home_header, null);
        View footer = View.inflate(getActivity(), R.layout.fragment_home_footer, null);

        top_navigation = view.findViewById(R.id.top_navigation);
        txt_top_navigation = (TextView) view.findViewById(R.id.txt_top_navigation);
        // Spacer at the top of the floating bar with exactly the status bar's height.
        txt_top_navigation.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, status_bar_height));
        TextView txt_title = (TextView) top_navigation.findViewById(R.id.txt_title);
        txt_title.setText("资讯");

        // Header and footer are added before setAdapter, which older ListView versions require for
        // header views.
        mListView.addHeaderView(header);
        mListView.addFooterView(footer);
        mRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh gesture made while a news request is still running is dropped instead
                // of sending duplicate requests.
                if (isRefreshing == false) {
                    isRefreshing = true;
                    syncNews(false, false);
                    syncBanner();
                    syncMessage();

                }
            }
        });
        // Starts the fragment out of the refreshing state in case the layout began with its
        // spinner showing.
        isRefreshing = false;
        mRefreshLayout.setRefreshing(false);

        dynamicAdapter = new NewsAdapter(getActivity());

        banner = (BGABanner) view.findViewById(R.id.banner);
        banner.setAdapter(new BGABanner.Adapter<ImageView, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
                // Each banner model is an image URL; the same empty-photo image is used while
                // loading and on error, and centerCrop fills the slot.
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

            // Banner positions line up with listBannerEntity because syncBanner adds image URLs in
            // list order.
            @Override
            public void onBannerItemClick(BGABanner banner, ImageView imageView, String model, int position) {
                // The default placeholder banner has no entity behind it
                if (listBannerEntity == null || position >= listBannerEntity.size()) {
                    return;
                }
                Intent it = new Intent(getActivity(), PromotionalDetailActivity.class);
                it.putExtra("id", listBannerEntity.get(position).getId());
                startActivity(it);
            }
        });

        mListView.setAdapter(dynamicAdapter);
        mListView.setFocusable(false);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The top bar appears only once the header row (position 0) has scrolled out of
                // view; e.g. first visible position 0 hides it, 1 shows it.
                if (mListView.getFirstVisiblePosition() > 0 == true) {
                    txt_top_navigation.setVisibility(View.VISIBLE);
                    top_navigation.setVisibility(View.VISIBLE);
                }
                else {
                    txt_top_navigation.setVisibility(View.GONE);
                    top_navigation.setVisibility(View.GONE);
                }
            }
        });

        txt_load_more = (TextView) view.findViewById(R.id.txt_load_more);
        // Stays hidden until a news response leaves at least one item in mData.
        txt_load_more.setVisibility(View.GONE);
        txt_load_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isRefreshing == false) {
                    // Requests the next page with the loading dialog; the offset comes from
                    // mData.size() inside syncNews.
                    syncNews(true, true);
                }
            }
        });
        textSwitcher = (TextSwitcher) view.findViewById(R.id.textSwitcher);
        // The switcher calls this factory for each of its two child views; both use single-line
        // text ellipsized at the end.
        textSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                float textSize = DeviceUtil.getDimen(getActivity(), R.dimen.size_text_normal);
                TextView tv = new TextView(getActivity());
                tv.setEllipsize(TextUtils.TruncateAt.END);
                tv.setSingleLine();
                tv.setTextSize(textSize);
                tv.setTextColor(getResources().getColor(R.color.colorBlackNext));
                return tv;
            }
        });
        textSwitcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The placeholder "no messages" entry has a null data id, so clicking it does
                // nothing; the bounds check covers an empty list before the message response
                // arrives.
                if (index < messageEntityList.size() && messageEntityList.get(index).getDataId() != null) {
                    syncEnrollInfo(messageEntityList.get(index).getDataId());
                }
            }
        });

        timer = new Timer();
        // First tick after 1 ms, then every 6000 ms on the Timer's own thread, which is why it
        // only posts a message rather than touching views.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                mHandler.obtainMessage(0).sendToTarget();
            }
        }, 1, 6000);

        LinearLayout linear_top_menu1 = (LinearLayout) view.findViewById(R.id.linear_top_menu1);
        linear_top_menu1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(getActivity(), ClassTypeActivity.class);
                startActivity(it); }
        });
        LinearLayout linear_top_menu2 = (LinearLayout) view.findViewById(R.id.linear_top_menu2);
        linear_top_menu2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppStatusBarUtil.setStatusBar(getActivity(), R.color.colorPrimary, false);
                // Switches MainActivity to bottom tab index 3 after setting the primary status bar
                // color.
                MainActivity.mInstance.clickBottomMenu(3);
            }
        });
        LinearLayout linear_top_menu3 = (LinearLayout) view.findViewById(R.id.linear_top_menu3);
        linear_top_menu3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(getActivity(), PromotionalActivity.class);
                startActivity(it); }
        });
        LinearLayout linear_top_menu4 = (LinearLayout) view.findViewById(R.id.linear_top_menu4);
        linear_top_menu4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the message screen counts as reading pushes: stored payloads are
                // cleared, the badge on bottom item 0 is hidden and the local count resets.
                Intent it = new Intent(getActivity(), MessageActivity.class);
                startActivity(it);
                GeTuiIntentService.cleanPayLoadData(getActivity());
                MainActivity.mInstance.setRedPointVisibility(0, View.GONE, "");
                setMessageCount(0);
            }
        });

        TextView txt_news_more = (TextView) view.findViewById(R.id.txt_news_more);
        txt_news_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same behaviour as the fourth shortcut menu, reached from the news section's
                // "more" link.
                Intent it = new Intent(getActivity(), MessageActivity.class);
                startActivity(it);
                GeTuiIntentService.cleanPayLoadData(getActivity());
                MainActivity.mInstance.setRedPointVisibility(0, View.GONE, "");
                setMessageCount(0);
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        // The unread count shown is the number of push payloads stored by the push service.
        setMessageCount(GeTuiIntentService.getPayLoadData().size());
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onDestroyView() {
        // Stops the rotation timer with the view; the next onCreateView creates a new Timer.
        timer.cancel();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        mInstance = null;
        super.onDestroy(); }

    /**
     * Uses HTML so a nonzero count is appended in red, e.g. 3 gives the label followed by a red
     * "(3)"; zero shows the plain label. Needs view, so only valid after onCreateView.
     */
    public void setMessageCount(int count) {
        final TextView txt_message_count = (TextView) view.findViewById(R.id.txt_message_count);
        if (count == 0) {
            txt_message_count.setText(Html.fromHtml("消息"));
        }
        else {
            txt_message_count.setText(Html.fromHtml("消息<font color='red'>(" + count + ")</font>"));
        }
    }

    /**
     * Moves to the next message before showing it and wraps to 0 at the end; with 5 messages index
     * 4 becomes 5, then 0. While the list is empty nothing changes.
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
     * Fetches ten news items: a refresh starts at offset 0, load-more at mData.size(), e.g. 20
     * loaded items gives begin 20 and length 10.
     */
    private void syncNews(final boolean isMore, boolean isShowLoading) {
        if (isShowLoading) {
            MainActivity.mInstance.showLoading();
        }
        Page page = new Page();
        page.setBegin(isMore ? mData.size():0);
        page.setLength(10);
        List<OkHttpClientManager.Param> params = HttpConstants.getParam();
        OkHttpUtils.postAsync(getActivity(), HttpConstants.getServer_Url() + "/marketingInformation/getSimpleList", new OkHttpClientManager.ResultCallback<NewsResult>() {

            @Override
            public void onError(String response, Exception e) {
                // Request failure still ends the refreshing state and the loading dialog so the
                // screen does not stay blocked.
                MainActivity.mInstance.hideLoading();
                isRefreshing = false;
                mRefreshLayout.setRefreshing(false);
                if (HttpConstants.isLoginOtherDevice(getActivity(), response)) {

                }
            }

            @Override
            public void onResponse(NewsResult response) {
                // Only code 200 together with the success flag counts as success; other responses
                // fall through to the error toasts below.
                if (response != null && response.getCode() == 200 && response.isSuccess()) {
                    if (response.getData() != null && response.getData().getDataList() != null) {
                        if (isMore) {
                            // An empty page on load-more means no more items, so only a toast is
                            // shown and the lists stay as they are.
                            if (response.getData().getDataList().size() == 0) {
                                ToastUtil.show(getActivity(), "已经到底了");
                            }
                            else {
                                mData.addAll(response.getData().getDataList());
                                dynamicAdapter.addMoreData(response.getData().getDataList());
                            }
                        }
                        else {
                            // A refresh that returns no items keeps the current list instead of
                            // clearing it; mData and the adapter are replaced together so offsets
                            // stay in step.
                            if (response.getData().getDataList().size() != 0) {
                                mData.clear();
                                mData.addAll(response.getData().getDataList());
                                dynamicAdapter.clear();
                                dynamicAdapter.addMoreData(response.getData().getDataList());
                            }
                        }
                    }
                    else {
                        ToastUtil.show(getActivity(), "获取失败,[" + response.getCode() + "]" + response.getMessage());
                    }
                }
                else {
                    if (response == null) {
                        ToastUtil.show(getActivity(), "获取失败,原因未知");
                    }
                    else {
                        ToastUtil.show(getActivity(), "获取失败,[" + response.getCode() + "]" + response.getMessage());
                    }
                }

                // Runs for every response, successful or not, ending refresh state and revealing
                // load-more once any item is present.
                isRefreshing = false;
                mRefreshLayout.setRefreshing(false);
                if (mData.size() > 0) {
                    txt_load_more.setVisibility(View.VISIBLE);
                }
                MainActivity.mInstance.hideLoading();
            }
        }, params, page);
    }

    /**
     * Fetches promotions and feeds the banner parallel lists of cover URLs and names; an empty or
     * missing list becomes a single fixed placeholder image and caption, which is why item clicks
     * check bounds. A non-success response leaves the banner as it was.
     */
    private void syncBanner() {
        List<OkHttpClientManager.Param> params = HttpConstants.getParam();
        OkHttpUtils.postAsync(getActivity(), HttpConstants.getServer_Url() + "/marketingPromotion/getSimpleList", new OkHttpClientManager.ResultCallback<BannerResult>() {

            @Override
            public void onError(String response, Exception e) {
                if (HttpConstants.isLoginOtherDevice(getActivity(), response)) {

                }
            }

            @Override
            public void onResponse(BannerResult response) {
                if (response != null && response.getCode() == 200 && response.isSuccess()) {
                    BannerModel bannerModel = new BannerModel();
                    List<String> imgs = new ArrayList<>();
                    List<String> tips = new ArrayList<>();
                    // Replaced before the emptiness check, so after an empty response it holds
                    // that null or empty list.
                    listBannerEntity = response.getData();
                    if (listBannerEntity != null && listBannerEntity.size() != 0) {
                        for (int i = 0; i < listBannerEntity.size(); i++) {
                            imgs.add(listBannerEntity.get(i).getCoverUrl());
                            tips.add(listBannerEntity.get(i).getName());
                        }
                    }
                    else {
                        imgs.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1522388133&di=101a4c9e642fb9892ed87d09e11e45f3&imgtype=jpg&er=1&src=http%3A%2F%2Fpic1.58cdn.com.cn%2Fwww%2Fn_v26d81d0a6f50343df8fc2c0aa0e98e9d7_efdde1782ea4a28a.jpg");
                        tips.add("示例机构");
                    }
                    bannerModel.imgs = imgs;
                    bannerModel.tips = tips;
                    banner.setData(R.layout.view_image, bannerModel.imgs, bannerModel.tips);
                }
            }
        }, params, null);
    }

    /**
     * Requests up to five reminders for the user's area. messageEntityList is replaced at once by
     * the list captured here, so rotation shows nothing until the callback fills it; on error it
     * stays empty.
     */
    private void syncMessage() {
        final List<MessageEntity> list = new ArrayList<>();
        messageEntityList = list;
        Page page = new Page();
        page.setBegin(0);
        page.setLength(5);
        List<OkHttpClientManager.Param> params = HttpConstants.getParam(MyApplication.mUser.getAdditionalProperties().getAreaId());
        OkHttpUtils.postAsync(getActivity(), HttpConstants.getServer_Url() + "/marketingRemind/getList", new OkHttpClientManager.ResultCallback<MessageResult>() {

            @Override
            public void onError(String response, Exception e) {
                if (HttpConstants.isLoginOtherDevice(getActivity(), response)) {

                }
            }

            @Override
            public void onResponse(MessageResult response) {
                if (response != null && response.getCode() == 200 && response.isSuccess()
                        && response.getData() != null && response.getData().getDataList() != null && response.getData().getDataList().size() > 0) {
                    list.addAll(response.getData().getDataList());
                }
                else {
                    // Failure or an empty result yields one entry with a null data id, which the
                    // switcher click ignores.
                    MessageEntity messageEntity = new MessageEntity();
                    messageEntity.setDataId(null);
                    messageEntity.setContent("没有新的消息");
                    list.add(messageEntity);
                }
            }
        }, params, page);
    }

    /**
     * Loads a student's detail by id and opens StudentsDetailActivity with the returned entity as
     * the "preStudentEntity" extra; the loading dialog is hidden on both the error and the
     * response path.
     */
    public void syncEnrollInfo(String id) {
        MainActivity.mInstance.showLoading();
        List<OkHttpClientManager.Param> params = HttpConstants.getParam(MyApplication.mUser.getAdditionalProperties().getAreaId());
        // The id is added to the area-scoped parameters that syncMessage also uses.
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
                    // A successful response without data opens nothing and shows no message.
                    if (response.getData() != null && response.getData() != null) {
                        Intent it = new Intent(getActivity(), StudentsDetailActivity.class);
                        it.putExtra("preStudentEntity", response.getData());
                        startActivity(it);
                    }
                }
                else {
                    // A missing response and a failed response give different toasts; the second
                    // includes the server code and message.
                    if (response == null) {
                        ToastUtil.show(getActivity(), "获取学员失败,原因未知");
                    }
                    else {
                        ToastUtil.show(getActivity(), "获取学员失败,[" + response.getCode() + "]" + response.getMessage());
                    }
                }
            }
        }, params, null);
    }
}
