/*
 * Shows a paged, pull-to-refresh list of training material fetched from the server, filtered by a
 * category picked in a right-hand drawer. Tapping an entry stores its fields in shared preferences
 * and opens either a video details screen or a web page. On every resume, a header row built from
 * those stored values offers to continue the last item, and for videos reports a view record to
 * the server. A small floating video player can be attached through the window manager by
 * showWindow; closePlay tears it down and runs before any item is opened and on destroy. mDatas
 * must stay in step with the adapter, the type field feeds each syncInfo request, and the drawer
 * is created lazily, so initDrawerLayout must run before openDrawer or closeDrawer.
 */
package com.dallevik.ycemployee.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.superplayer.library.SuperPlayer;
import com.umeng.analytics.MobclickAgent;
import com.dallevik.okhttp.OkHttpClientManager;
import com.dallevik.okhttp.OkHttpUtils;
import com.dallevik.okhttp.Page;
import com.dallevik.uiview.datePicker.utils.ConvertUtils;
import com.dallevik.uiview.utils.ToastUtil;
import com.dallevik.utils.AppStatusBarUtil;
import com.dallevik.utils.DeviceUtil;
import com.dallevik.utils.SharedPreferencesUtil;
import com.dallevik.utils.StringUtil;
import com.dallevik.ycemployee.MyApplication;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.adapter.MultipleListViewAdapter;
import com.dallevik.ycemployee.adapter.StudyInfoAdapter;
import com.dallevik.ycemployee.entity.MultipleEntity;
import com.dallevik.ycemployee.entity.TeachingLogTypeEntity;
import com.dallevik.ycemployee.entity.TrainingDataEntity;
import com.dallevik.ycemployee.entity.http.TeachingLogTypeResult;
import com.dallevik.ycemployee.entity.http.TrainingDataResult;
import com.dallevik.ycemployee.http.HttpConstants;
import com.dallevik.ycemployee.utils.RefreshViewHolderUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 学习园地
 */

public class StudyInfoListActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate, SuperPlayer.OnNetChangeListener {

    /**
     * Static handle to the live instance, set in onCreate and cleared in onDestroy, so other code
     * can reach this activity only while it exists.
     */
    public static StudyInfoListActivity mInstance = null;
    private ListView mListView;
    private ListView mListViewType;
    private BGARefreshLayout mRefreshLayout;
    /**
     * Mirrors the adapter's rows; item clicks index into it and load-more uses its size as the
     * paging offset.
     */
    private List<TrainingDataEntity> mDatas = null;                                 //基础数据适配列表
    private StudyInfoAdapter mAdapter = null;                                       //基础适配器
    /**
     * Stays null until the category list is fetched, and the title-bar button uses that null to
     * decide whether to fetch or just open the drawer.
     */
    private List<MultipleEntity> listMultipleEntity = null;
    private MultipleListViewAdapter multipleListViewAdapter = null;
    private SuperPlayer player;
    private String url = null;
    private String title = null;
    /**
     * Header row for continuing the last item; once non-null it sits at list position 0 and shifts
     * every data row down by one.
     */
    TextView textView = null;

    private RelativeLayout mRelative;
    // 窗体管理器
    private WindowManager mWindowManager;
    // 窗体参数
    private WindowManager.LayoutParams mLayout;
    // 定义浮动窗口布局
    private View mWindowsView;
    /**
     * Latest raw touch coordinates of the floating window drag, rewritten on every touch event.
     */
    private float x;
    private float y;
    /**
     * Only ever false in this class; forwarded to the video details screen as an extra.
     */
    private boolean isHideControl = false;
    /**
     * Category filter; -1 means no filter and keeps the type parameter out of the list request,
     * otherwise it holds the selected category code.
     */
    private int type = -1;

    @Override
    public void onPause() {
        super.onPause();
        // Closes the analytics page timing that onResume opens with onPageStart.
        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_studyinfo_list);
        mInstance = this;
        setTitle("学习园地");
        setLeftImg(0, R.mipmap.icon_back_white, null);
        setTopNavigationVisibility(0, R.color.colorPrimary);
        // The first tap fetches the categories, and that fetch opens the drawer when it succeeds;
        // later taps reuse the cached list and only build the drawer if needed.
        setRightText(0, "分类", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listMultipleEntity == null) {
                    getTrainingDataTypeList();
                } else {
                    if (drawerLayout == null) {
                        initDrawerLayout();
                    }
                    openDrawer();
                }
            }
        });

        mDatas = new ArrayList<>();
        mListView = (ListView) findViewById(R.id.listView);
        mListViewType = (ListView) findViewById(R.id.listViewSchool);
        mListView.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        mRefreshLayout.setDelegate(this);
        // 为BGARefreshLayout 设置自定义的下拉刷新和上拉加载更多的提示视图
        RefreshViewHolderUtil.setRefreshHeader(this, 1, mRefreshLayout, R.mipmap.bga_refresh_stickiness, R.color.colorPrimaryText);
        mAdapter = new StudyInfoAdapter(this);
        // The adapter starts with the still-empty list; syncInfo below fills both it and mDatas.
        mAdapter.addNewData(mDatas);
        mListView.setAdapter(mAdapter);

        // Loads the first page with no category filter.
        syncInfo(false);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With the continue header present, a tap at position 3 maps to mDatas index 2;
                // without it, positions and indices match.
                int pos = position;
                if (textView != null) {
                    pos = position - 1;
                }
                // Type "2" marks a video entry; every other value is opened as a web page.
                if ("2".equals(mDatas.get(pos).getType())) {      //视频
                    if (player != null) {
                        // Saves the floating player's position before closePlay releases it,
                        // because the player is gone afterwards.
                        SharedPreferencesUtil.getInstance().put("pre_video_duration", player.getCurrentPosition());
                    }
                    closePlay();
                    // These keys are read back in onResume to build the continue header, and
                    // isVideo decides whether addTrainingDataViewRecord sends a duration.
                    SharedPreferencesUtil.getInstance().put("pre_video_id", mDatas.get(pos).getId());
                    SharedPreferencesUtil.getInstance().put("pre_video_intro", mDatas.get(pos).getIntro());
                    SharedPreferencesUtil.getInstance().put("pre_video_typeName", mDatas.get(pos).getType());
                    SharedPreferencesUtil.getInstance().put("pre_video_learnNumber", mDatas.get(pos).getLearnNumber());
                    SharedPreferencesUtil.getInstance().put("pre_video_viewersNumber", mDatas.get(pos).getViewersNumber());
                    SharedPreferencesUtil.getInstance().put("isVideo", true);
                    Intent it = new Intent(StudyInfoListActivity.this, SuperVideoDetailsActivity.class);
                    it.putExtra("title", mDatas.get(pos).getTitle());
                    it.putExtra("intro", mDatas.get(pos).getIntro());
                    it.putExtra("typeName", mDatas.get(pos).getType());
                    it.putExtra("learnNumber", mDatas.get(pos).getLearnNumber());
                    it.putExtra("viewersNumber", mDatas.get(pos).getViewersNumber());
                    it.putExtra("isHideControl", isHideControl);
                    it.putExtra("videoUr", mDatas.get(pos).getVideoUrl());
                    startActivity(it);
                } else {                                                //网页
                    SharedPreferencesUtil.getInstance().put("pre_video_id", mDatas.get(pos).getId());
                    SharedPreferencesUtil.getInstance().put("isVideo", false);
                    Intent it = new Intent(StudyInfoListActivity.this, WebActivity.class);
                    it.putExtra("title", mDatas.get(pos).getTitle());
                    // The page address is built from the entry's id and its content field.
                    it.putExtra("url", HttpConstants.getFlowWeb_Url(mDatas.get(pos).getId(), mDatas.get(pos).getContent()));
                    startActivity(it);
                }
            }
        });

        mListViewType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Single selection: every entry is cleared and then only the tapped one is marked;
                // the list is not reloaded until the drawer's confirm button is pressed.
                for (int j = 0; j < listMultipleEntity.size(); j++) {
                    listMultipleEntity.get(j).setSelected(false);
                }
                // The category code must be numeric text, because Integer.valueOf throws
                // NumberFormatException otherwise.
                type = Integer.valueOf(listMultipleEntity.get(i).getId());
                listMultipleEntity.get(i).setSelected(true);
                multipleListViewAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Runs before the instance is cleared so the overlay view added in showWindow is removed
        // from the window manager rather than left attached.
        closePlay();
        mInstance = null;
        super.onDestroy();
    }

    /**
     * 显示悬浮框
     */
    public void showWindow() {

        // Fixed clip and title; initPlayer reads both, so they must be set before the player is
        // configured.
        url = "http://media.example/video/2017/v_sample_2/%E5%9D%A1%E9%81%93%E5%AE%9A%E7%82%B9%E5%81%9C%E8%BD%A6%E5%92%8C%E8%B5%B7%E6%AD%A51.mp4";
        title = "学习资料";

        // When both the window and the player already exist, the clip is replayed in place without
        // adding a second overlay.
        if (mWindowManager != null && mWindowsView != null) {//利用所给的两个控件是否为空来判断是否是第一次点击
            if (player != null) {
                player.play(url);
                return;
            }
        } else {
            // Drops any half-built state so a fresh window manager and view are created below.
            mWindowsView = null;
            mWindowManager = null;
        }
        // 赋值WindowManager&LayoutParams.
        mWindowManager = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);

        mLayout = new WindowManager.LayoutParams();
        // A system alert window type, which the platform only allows when the app holds the
        // overlay permission.
        mLayout.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        // Not focusable, so key input keeps going to the activity underneath.
        mLayout.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mLayout.format = PixelFormat.RGBA_8888;     // 设置图片格式，效果为背景透明
        mLayout.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;     // 调整悬浮窗显示的停靠位置
        mLayout.width = WindowManager.LayoutParams.WRAP_CONTENT;  // 设置悬浮窗口长宽数据
        mLayout.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Starts the overlay just below the top navigation bar, converted to pixels.
        mLayout.y = ConvertUtils.toPx(StudyInfoListActivity.this, DeviceUtil.getDimen(this, R.dimen.height_top_navigation));

        // 获取浮动窗口视图所在布局
        mWindowsView = View.inflate(this, R.layout.small_video, null);
        // Attaches the overlay; closePlay is the matching removal.
        mWindowManager.addView(mWindowsView, mLayout);

        //关闭窗口
        ImageView img_close = (ImageView) mWindowsView.findViewById(R.id.img_close);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closePlay();
            }
        });

        //拖动悬浮窗
        mWindowsView.setOnTouchListener(new View.OnTouchListener() {
            // 触屏监听
            float mTouchStartX;
            float mTouchStartY;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                x = event.getRawX();
                y = event.getRawY() - 25; // 25是系统状态栏的高度
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Remembers where inside the view the finger landed, so ACTION_MOVE can
                        // keep that point under the finger.
                        mTouchStartX = event.getX();
                        mTouchStartY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Subtracting the touch-down offset inside the view keeps the grabbed
                        // point under the finger. For example, raw y 525 with a down offset of 10
                        // gives y = 525 - 25 - 10 = 490. x also drops half the free width, because
                        // the centred gravity measures it from the middle of the screen.
                        mLayout.x = (int) (x - mTouchStartX - (getResources().getDisplayMetrics().widthPixels - mWindowsView.getWidth()) / 2f);
                        mLayout.y = (int) (y - mTouchStartY);
                        mWindowManager.updateViewLayout(mWindowsView, mLayout);  // 刷新
                        break;
                }
                // Consumes every event; returning false on ACTION_DOWN would stop the moves that
                // follow from being delivered.
                return true;
            }
        });

        // The player is looked up and configured only once, and initPlayer starts playback of the
        // url set above.
        if (player == null) {
            player = (SuperPlayer) mWindowsView.findViewById(R.id.view_super_player);
            initPlayer();
        }
    }

    // 关闭悬浮窗并释放播放器
    private void closePlay() {
        // Stops and releases the player first, then detaches the overlay; repeated calls find
        // nulls and change nothing.
        if (player != null) {
            player.stop();
            player.onDestroy();
            player = null;
        }
        if (mWindowManager != null && mWindowsView != null) {
            mWindowManager.removeView(mWindowsView);
        }
        // Cleared unconditionally so showWindow's first-time check builds a new window next time.
        mWindowsView = null;
        mWindowManager = null;
    }

    /**
     * Configures the floating player with compact controls and empty listeners, then starts
     * playback; url must already be set, or url.equals throws NullPointerException.
     */
    private void initPlayer() {
        //播放器配置
        player.setSupportGesture(false);                //设置是否支持快进快退滑动 ，true支持，false不支持
        player.setShowNavIcon(false);           //设置是否显示底部控制栏，true有,false无
        player.setVideoTitle(false);
        player.setTitle(title);
        player.setLive(false);
        player
                .setNetChangeListener(true)//设置监听手机网络的变化
                .setOnNetChangeListener(this)//实现网络变化的回调
                .onPrepared(new SuperPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared() {

                    }
                })//准备完成监听
                .onComplete(new Runnable() {
                    @Override
                    public void run() {
                    }
                })//播放完成回调
                .onInfo(new SuperPlayer.OnInfoListener() {
                    @Override
                    public void onInfo(int what, int extra) {

                    }
                })//获取信息回调
                .onError(new SuperPlayer.OnErrorListener() {
                    @Override
                    public void onError(int what, int extra) {

                    }
                });//错误回调

        player.setScaleType("fitXY");
        //恢复视频播放上一次退出时候的时长
        String pre_video_url = (String) SharedPreferencesUtil.getInstance().get("pre_video_url", "");
        // Resume applies only when the stored url matches this clip; it restarts 1.5 seconds
        // early, so a stored 61500 ms plays from 60000 ms, and 1500 ms or less starts from the
        // beginning.
        if (url.equals(pre_video_url)) {
            int pre_video_duration = (int) SharedPreferencesUtil.getInstance().get("pre_video_duration", 0);
            if (pre_video_duration > 1500) {
                player.play(url, pre_video_duration - 1500);
            } else {
                player.play(url);
            }
        } else {
            player.play(url);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The portrait branch returns early only when a player exists; the code below runs in
        // landscape and on any change while no player exists.
        boolean isPortrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        if (player != null) {
            player.onConfigurationChanged(newConfig);
            if (isPortrait) {
                setTopNavigationVisibility(0, R.color.colorPrimary);
                AppStatusBarUtil.setStatusBar(this, R.color.colorPrimary, false);
                player.setSupportGesture(false);                //设置是否支持快进快退滑动 ，true支持，false不支持
                player.setShowNavIcon(false);           //设置是否显示底部控制栏，true有,false无
                player.setVideoTitle(false);
                player.setTitle(title);
                return;
            }
        }
        // Hides the top navigation and switches the status bar mode, then gives the player its
        // full controls and title.
        setTopNavigationVisibility(8, R.color.colorPrimary);
        AppStatusBarUtil.setStatusBar(this, R.color.colorPrimary, true);
        if (player != null) {
            player.setSupportGesture(false);                //设置是否支持快进快退滑动 ，true支持，false不支持
            player.setShowNavIcon(true);           //设置是否显示底部控制栏，true有,false无
            player.setVideoTitle(true);
            player.setTitle(title);
        }
    }

    /**
     * These four callbacks come from the player because initPlayer enabled its network-change
     * listening with this activity as the listener.
     */
    @Override
    public void onWifi() {
        Toast.makeText(this, "当前网络环境是WIFI", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onMobile() {
        Toast.makeText(this, "当前网络环境是手机网络", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDisConnect() {
        Toast.makeText(this, "网络链接断开", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNoAvailable() {
        Toast.makeText(this, "无网络链接", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName());
        MobclickAgent.onResume(this);
        // Reads the last opened item from shared preferences, with defaults that leave the header
        // hidden when nothing has been stored.
        int pre_video_type = (int) SharedPreferencesUtil.getInstance().get("pre_video_type", 1);
        String pre_video_url = (String) SharedPreferencesUtil.getInstance().get("pre_video_url", "");
        String pre_video_name = (String) SharedPreferencesUtil.getInstance().get("pre_video_name", "");
        int pre_video_duration = (int) SharedPreferencesUtil.getInstance().get("pre_video_duration", 0);
        String pre_video_id = (String) SharedPreferencesUtil.getInstance().get("pre_video_id", "");
        String pre_video_intro = (String) SharedPreferencesUtil.getInstance().get("pre_video_intro", "");
        String pre_video_typeName = (String) SharedPreferencesUtil.getInstance().get("pre_video_typeName", "");
        int learnNumber = (int) SharedPreferencesUtil.getInstance().get("pre_video_learnNumber", 0);
        int viewersNumber = (int) SharedPreferencesUtil.getInstance().get("pre_video_viewersNumber", 0);
        // The header only appears once a url has been stored; otherwise the list is left
        // untouched.
        if (!StringUtil.isNull(pre_video_url)) {
            // The header is inflated and added once, so repeated resumes reuse it instead of
            // stacking rows.
            if (textView == null) {
                View view = View.inflate(getApplicationContext(), R.layout.textview_width_match, null);
                textView = (TextView) view.findViewById(R.id.text);
                mListView.addHeaderView(textView);
            }
            if (pre_video_type == 2) {
                // Splits milliseconds into minutes and seconds; for example, 125000 gives minute 2
                // and second (125000 − 120000) / 1000 = 5, shown as (2分5秒).
                int minute = pre_video_duration / 1000 / 60;
                int second = (pre_video_duration - minute * 60 * 1000) / 1000;
                // A stored position under one second gives 0 and 0, and the time suffix is left
                // off.
                if (minute == 0 && second == 0) {
                    textView.setText("继续视频学习：" + pre_video_name);
                } else {
                    textView.setText("继续视频学习：" + pre_video_name + "(" + minute + "分" + second + "秒" + ")");
                }
            } else {
                textView.setText("继续学习：" + pre_video_name);
            }
            // The listener is replaced on every resume, so it always captures this resume's stored
            // values.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pre_video_type == 2) {      //视频
                        // Same hand-off as an item click: saves and releases any floating player,
                        // then opens the detail screen with the stored fields.
                        if (player != null) {
                            SharedPreferencesUtil.getInstance().put("pre_video_duration", player.getCurrentPosition());
                        }
                        closePlay();
                        SharedPreferencesUtil.getInstance().put("pre_video_id", pre_video_id);
                        SharedPreferencesUtil.getInstance().put("isVideo", true);
                        Intent it = new Intent(StudyInfoListActivity.this, SuperVideoDetailsActivity.class);
                        it.putExtra("title", pre_video_name);
                        it.putExtra("intro", pre_video_intro);
                        it.putExtra("typeName", pre_video_typeName);
                        it.putExtra("learnNumber", learnNumber);
                        it.putExtra("viewersNumber", viewersNumber);
                        it.putExtra("isHideControl", isHideControl);
                        it.putExtra("videoUr", pre_video_url);
                        startActivity(it);
                    } else {                                                //网页
                        SharedPreferencesUtil.getInstance().put("pre_video_id", pre_video_id);
                        SharedPreferencesUtil.getInstance().put("isVideo", false);
                        Intent it = new Intent(StudyInfoListActivity.this, WebActivity.class);
                        it.putExtra("title", pre_video_name);
                        it.putExtra("url", pre_video_url);
                        startActivity(it);
                    }
                }
            });
            // Each resume reports a view record for a stored video that has an id, sending the
            // stored position as the duration.
            if (pre_video_type == 2 && !StringUtil.isNull(pre_video_id)) {
                addTrainingDataViewRecord(pre_video_id, pre_video_duration);
            }
        }
    }

    /**
     * Posts a view record for the item; the server's reply is ignored in both callbacks.
     */
    public void addTrainingDataViewRecord(String id, int duration) {
        List<OkHttpClientManager.Param> params = HttpConstants.getParam();
        boolean isVideo = (boolean) SharedPreferencesUtil.getInstance().get("isVideo", false);
        // Duration is sent only when the last opened item was a video, as flagged by the item
        // click handlers.
        if (isVideo) {
            params.add(new OkHttpClientManager.Param("viewDuration", duration + ""));
        }
        params.add(new OkHttpClientManager.Param("dataId", id));
        // View time is the current epoch time in milliseconds.
        params.add(new OkHttpClientManager.Param("viewTime", (new Date().getTime()) + ""));
        // Requires a logged-in user in MyApplication.mUser; a null user or account here throws
        // NullPointerException.
        params.add(new OkHttpClientManager.Param("viewUserId", MyApplication.mUser.getUser().getId()));
        params.add(new OkHttpClientManager.Param("viewUserName", MyApplication.mUser.getUser().getName()));
        OkHttpUtils.postAsync(this, HttpConstants.getServer_Url() + "/employee/addTrainingDataViewRecord", new OkHttpClientManager.ResultCallback<TrainingDataResult>() {
            @Override
            public void onError(String eCode, Exception e) {
            }

            @Override
            public void onResponse(TrainingDataResult response) {
            }
        }, params, null);
    }

    /**
     * Fetches one page of twenty items; a refresh starts at 0 and replaces the list, while
     * load-more starts at the number already held, such as 40 after two pages, and appends.
     */
    public void syncInfo(final boolean isMore) {
        Page page = new Page();
        page.setBegin(isMore ? (mDatas.size()) : 0);
        page.setLength(20);

        List<OkHttpClientManager.Param> params = HttpConstants.getParam();
        // The category parameter is sent only when a filter is chosen in the drawer.
        if (type != -1) {
            params.add(new OkHttpClientManager.Param("type", type + ""));
        }
        OkHttpUtils.postAsync(this, HttpConstants.getServer_Url() + "/employee/getTrainingDataList", new OkHttpClientManager.ResultCallback<TrainingDataResult>() {
            @Override
            public void onError(String eCode, Exception e) {
                ToastUtil.show(StudyInfoListActivity.this, "获取失败," + e.getMessage());
                // Both indicators are ended because the failed request may have come from either a
                // refresh or a load-more.
                mRefreshLayout.endLoadingMore();
                mRefreshLayout.endRefreshing();
                if (HttpConstants.isLoginOtherDevice(StudyInfoListActivity.this, eCode)) {
                    return;
                }
            }

            @Override
            public void onResponse(TrainingDataResult response) {
                if (response != null) {
                    if (response.getCode() == 200) {
                        if (response.isSuccess()) {
                            if (response.getData() != null && response.getData().getDataList() != null) {
                                // Load-more appends the same page to the adapter and to mDatas,
                                // keeping click positions and the next offset aligned.
                                if (isMore) {
                                    // An empty page while loading more means the end of the list
                                    // was reached.
                                    if (response.getData().getDataList().size() == 0) {
                                        ToastUtil.show(StudyInfoListActivity.this, "已经到底了");
                                    } else {
                                        mAdapter.addMoreData(response.getData().getDataList());
                                        mDatas.addAll(response.getData().getDataList());
                                    }
                                } else {
                                    // A refresh empties both the mirror list and the adapter
                                    // before adding the new page.
                                    mDatas.clear();
                                    mDatas.addAll(response.getData().getDataList());
                                    mAdapter.clear();
                                    mAdapter.addNewData(response.getData().getDataList());
                                }
                            } else {
                                // A missing data list is treated like an empty page: the end of
                                // the list for load-more, and a cleared list for a refresh.
                                if (isMore) {
                                    ToastUtil.show(StudyInfoListActivity.this, "已经到底了");
                                } else {
                                    mDatas.clear();
                                    mAdapter.clear();
                                    ToastUtil.show(StudyInfoListActivity.this, "没有获取到数据");
                                }
                            }
                        } else {
                            ToastUtil.show(StudyInfoListActivity.this, "没有获取到数据");
                        }
                    }
                } else {
                    ToastUtil.show(StudyInfoListActivity.this, "获取失败,原因未知");
                }
                // Reached on every response path, so the refresh and load-more spinners always
                // stop.
                mRefreshLayout.endLoadingMore();
                mRefreshLayout.endRefreshing();
            }
        }, params, page);
    }

    /**
     * 获取培训类型
     */
    private void getTrainingDataTypeList() {
        // The loading dialog is hidden in both callbacks.
        showLoading("查询数据...");
        List<OkHttpClientManager.Param> params = HttpConstants.getParam();
        OkHttpUtils.postAsync(this, HttpConstants.getServer_Url() + "/employee/getTrainingDataTypeList", new OkHttpClientManager.ResultCallback<TeachingLogTypeResult>() {
            @Override
            public void onError(String eCode, Exception e) {
                ToastUtil.show(StudyInfoListActivity.this, "查询失败，" + e.getMessage());
                hideLoading();

                if (HttpConstants.isLoginOtherDevice(StudyInfoListActivity.this, eCode)) {
                }
            }

            @Override
            public void onResponse(TeachingLogTypeResult response) {
                hideLoading();
                // Succeeds only with code 200, a success flag and at least one category; anything
                // else shows the server message, or an unknown-reason text when the response is
                // null.
                if (response != null && response.getCode() == 200 && response.isSuccess() && response.getData() != null && response.getData().size() > 0) {
                    List<TeachingLogTypeEntity> data = response.getData();
                    // Builds fresh selection entities from each category's code and name, all
                    // unselected, and replaces any earlier list and adapter.
                    listMultipleEntity = new ArrayList<>();
                    for (int i = 0; i < data.size(); i++) {
                        MultipleEntity multipleEntity = new MultipleEntity();
                        multipleEntity.setSelected(false);
                        multipleEntity.setId(data.get(i).getCode());
                        multipleEntity.setName(data.get(i).getName());
                        listMultipleEntity.add(multipleEntity);
                    }
                    multipleListViewAdapter = new MultipleListViewAdapter(StudyInfoListActivity.this);
                    multipleListViewAdapter.addNewData(listMultipleEntity);
                    mListViewType.setAdapter(multipleListViewAdapter);
                    // The drawer is created on first use, then opened so the user can pick a
                    // category.
                    if (drawerLayout == null) {
                        initDrawerLayout();
                    }
                    openDrawer();
                } else {
                    ToastUtil.show(StudyInfoListActivity.this, "查询失败，" + (response != null ? response.getMessage() : "原因未知"));
                }
            }
        }, params, null);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Ends any running load-more so only the refresh request drives the list.
        mRefreshLayout.endLoadingMore();
        syncInfo(false);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Ends any running refresh; returning true tells the layout loading is in progress, and
        // syncInfo's callbacks end it.
        mRefreshLayout.endRefreshing();
        syncInfo(true);
        return true;
    }

    /***
     * 打开抽屉
     */
    public void openDrawer() {
        // Needs drawerLayout to exist; each caller runs initDrawerLayout first when it is null.
        if (!drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.openDrawer(GravityCompat.END);
        }
    }

    /***
     * 关闭抽屉
     */
    public void closeDrawer() {
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        }
    }

    /***
     * 侧滑筛选是否为打开状态
     *
     * @return 是否这 open状态
     */
    public boolean isDrawerOpen() {
        // Unlike openDrawer and closeDrawer, this returns false instead of failing when the drawer
        // has not been built.
        return drawerLayout != null ? drawerLayout.isDrawerOpen(GravityCompat.END) : false;
    }

    /**
     * Created lazily by initDrawerLayout, the first time the category drawer is needed.
     */
    private DrawerLayout drawerLayout = null;

    /**
     * 初始化侧滑的drawerLayout
     */
    private void initDrawerLayout() {
        // Confirm reloads the first page with the chosen category and closes the drawer; reset
        // clears the selection and filter and reloads while the drawer stays open.
        TextView txt_commit = (TextView) findViewById(R.id.txt_commit);
        txt_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                syncInfo(false);
                closeDrawer();
            }
        });

        TextView txt_reset = (TextView) findViewById(R.id.txt_reset);
        txt_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset relies on the category list and adapter existing, which holds because the
                // drawer is only built after they are fetched.
                for (int j = 0; j < listMultipleEntity.size(); j++) {
                    listMultipleEntity.get(j).setSelected(false);
                }
                multipleListViewAdapter.notifyDataSetChanged();
                type = -1;
                syncInfo(false);
                ToastUtil.show(StudyInfoListActivity.this, "已重置");
            }
        });
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Locked closed, so the user cannot swipe the drawer open; it opens only through
        // openDrawer.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.setScrimColor(getResources().getColor(R.color.color2HalfTransparent));
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerClosed(View drawerView) {
                // The state check inside closeDrawer, and inside openDrawer below, makes the call
                // do nothing once the drawer is already in that state.
                closeDrawer();
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                openDrawer();
                super.onDrawerOpened(drawerView);
            }
        });
    }
}
