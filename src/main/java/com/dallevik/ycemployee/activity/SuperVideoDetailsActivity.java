/*
 * Plays one video described by Intent extras and lists other training videos under it, any of
 * which can be tapped to switch playback. onCreate reads the extras; initPlayer then configures
 * the SuperPlayer, registers its callbacks and starts playback, while initOtherVideo binds the
 * list and loads its first page through syncInfo. Reaching the bottom of the scroll view loads
 * further pages. SharedPreferences carry the playback spot across launches: onPrepared stores the
 * url, title and type, onPause stores the position, and initPlayer resumes near that position when
 * the same url is opened again. Lifecycle, configuration and back-press events are passed on to
 * the player.
 */
package com.dallevik.ycemployee.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.superplayer.library.SuperPlayer;
import com.umeng.analytics.MobclickAgent;
import com.dallevik.okhttp.OkHttpClientManager;
import com.dallevik.okhttp.OkHttpUtils;
import com.dallevik.okhttp.Page;
import com.dallevik.uiview.ObservableScrollView;
import com.dallevik.uiview.utils.ToastUtil;
import com.dallevik.utils.AppStatusBarUtil;
import com.dallevik.utils.SharedPreferencesUtil;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.adapter.StudyInfoAdapter;
import com.dallevik.ycemployee.entity.TrainingDataEntity;
import com.dallevik.ycemployee.entity.http.TrainingDataResult;
import com.dallevik.ycemployee.http.HttpConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频学习
 */
public class SuperVideoDetailsActivity extends BaseActivity implements SuperPlayer.OnNetChangeListener {
    private SuperPlayer player;
    private boolean isLive = false;
    private String url = null;
    private String title = null;
    private int learnNumber = 0;
    private int viewersNumber = 0;
    /**
     * Overwritten in onCreate before initPlayer reads it; it comes out true when the Intent has no
     * "isHideControl" extra.
     */
    private boolean isHideControl = false;

    private ListView mListView;
    /**
     * Items of the video list, in the same order as the adapter, so a list position indexes
     * straight into it.
     */
    private List<TrainingDataEntity> mDatas = null;
    private StudyInfoAdapter mAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_super_video_details);
        setTitle("视频学习");
        setTopNavigationVisibility(View.GONE, R.color.colorPrimary);
        AppStatusBarUtil.setStatusBar(this, R.color.colorBlack, false);

        LinearLayout linear_img_left1 = (LinearLayout) findViewById(R.id.linear_img_left1);
        linear_img_left1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        isLive = getIntent().getBooleanExtra("isLive", false);
        // Read from the "videoUr" extra; initPlayer calls url.equals, so this extra must be
        // present.
        url = getIntent().getStringExtra("videoUr");
        title = getIntent().getStringExtra("title");
        isLive = getIntent().getBooleanExtra("isLive", isLive);
        isHideControl = getIntent().getBooleanExtra("isHideControl", true);
        learnNumber = getIntent().getIntExtra("learnNumber", 0);
        viewersNumber = getIntent().getIntExtra("viewersNumber", 0);

        // Must come after the extras are read, because initPlayer applies url, title, isLive and
        // isHideControl to the player.
        initPlayer();
        initOtherVideo();

        // The content container is stretched to fill its parent in both width and height.
        LinearLayout contentView = (LinearLayout) findViewById(R.id.contentView);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        contentView.setLayoutParams(layoutParams);

        String intro = getIntent().getStringExtra("intro");
        String typeName = getIntent().getStringExtra("typeName");

        TextView txt_name = (TextView) findViewById(R.id.txt_name);
        txt_name.setText(title);
        TextView txt_type = (TextView) findViewById(R.id.txt_type);
        txt_type.setText(typeName);
        TextView txt_desc = (TextView) findViewById(R.id.txt_desc);
        txt_desc.setText(intro);
        TextView txt_study_count = (TextView) findViewById(R.id.txt_study_count);
        txt_study_count.setText(Html.fromHtml("学习人数：" + learnNumber + "      播放次数：" + viewersNumber + "次"));
    }

    private void initOtherVideo() {
        mDatas = new ArrayList<>();
        mListView = (ListView) findViewById(R.id.listView);
        mListView.setBackgroundColor(getResources().getColor(R.color.colorWhite));

        mAdapter = new StudyInfoAdapter(this);
        mAdapter.addNewData(mDatas);
        mListView.setAdapter(mAdapter);
        syncInfo(false);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // Tapping an item switches the player to that item's video and updates url, so the
                // next onPrepared records the new url as the last video played.
                if (player != null) {
                    url = mDatas.get(pos).getVideoUrl();
                    player.playSwitch(url);
                }
            }
        });

        ObservableScrollView scrollView = (ObservableScrollView) findViewById(R.id.scrollView);
        scrollView.setOnScrollViewBottomListener(new ObservableScrollView.ScrollViewBottomListener() {
            @Override
            public void onScrollBottom() {
                // Each bottom-of-scroll event requests the next page starting at mDatas.size().
                syncInfo(true);
            }
        });
    }

    public void syncInfo(final boolean isMore) {
        Page page = new Page();
        // Pages are 20 items long; after 20 items are held, load-more asks for items from offset
        // 20, while a refresh restarts at 0.
        page.setBegin(isMore ? mDatas.size() : 0);
        page.setLength(20);

        List<OkHttpClientManager.Param> params = HttpConstants.getParam();
        // The list is requested with type "2", the same value onPrepared stores as pre_video_type.
        params.add(new OkHttpClientManager.Param("type", "2"));

        OkHttpUtils.postAsync(SuperVideoDetailsActivity.this, HttpConstants.getServer_Url() + "/employee/getTrainingDataList", new OkHttpClientManager.ResultCallback<TrainingDataResult>() {
            @Override
            public void onError(String response, Exception e) {
                // Failures show no toast; only the login-on-another-device check runs.
                if (HttpConstants.isLoginOtherDevice(SuperVideoDetailsActivity.this, response)) {
                    return;
                }
            }

            @Override
            public void onResponse(TrainingDataResult response) {
                if (response != null && response.getCode() == 200 && response.isSuccess()) {
                    if (response.getData() != null && response.getData().getDataList() != null) {
                        // Load-more with an empty page only shows the "reached the bottom" toast;
                        // a non-empty page is appended to the adapter and mDatas together.
                        if (isMore) {
                            if (response.getData().getDataList().size() == 0) {
                                ToastUtil.show(SuperVideoDetailsActivity.this, "已经到底了");
                            } else {
                                mAdapter.addMoreData(response.getData().getDataList());
                                mDatas.addAll(response.getData().getDataList());
                            }
                        } else {
                            mDatas.clear();
                            mDatas.addAll(response.getData().getDataList());
                            mAdapter.clear();
                            mAdapter.addNewData(response.getData().getDataList());
                        }
                    } else {
                        // With no data or no list, load-more just toasts, while a refresh empties
                        // mDatas and the adapter before saying no data was found.
                        if (isMore) {
                            ToastUtil.show(SuperVideoDetailsActivity.this, "已经到底了");
                        } else {
                            mDatas.clear();
                            mAdapter.clear();
                            ToastUtil.show(SuperVideoDetailsActivity.this, "没有获取到数据");
                        }
                    }
                } else {
                    // A null response and a code 200 with success false get toasts; other codes
                    // are ignored.
                    if (response == null) {
                        ToastUtil.show(SuperVideoDetailsActivity.this, "获取失败,原因未知");
                    } else {
                        if (response.getCode() == 200 && !response.isSuccess()) {
                            ToastUtil.show(SuperVideoDetailsActivity.this, "没有获取到数据");
                        }
                    }
                }
            }
        }, params, page);
    }

    /**
     * isPrepared becomes true once onPrepared fires and isComplete once playback finishes; onPause
     * saves the position only if one of them is set.
     */
    private boolean isPrepared = false;
    private boolean isComplete = false;

    private void initPlayer() {
        player = (SuperPlayer) findViewById(R.id.view_super_player);
        player.setHideControl(isHideControl);
        player.setSupportGesture(true);
        player.setShowNavIcon(false);
        player.setVideoTitle(false);
        player.setTitle(title);
        player.setLive(isLive);
        player.setNetChangeListener(true)//设置监听手机网络的变化
                //设置网络变化的监听
                .setOnNetChangeListener(this)
                //设置播放准备完毕监听
                .onPrepared(new SuperPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared() {
                        isPrepared = true;
                        // pre_video_url is what initPlayer compares against the next time the
                        // activity opens, to decide whether to resume.
                        SharedPreferencesUtil.getInstance().put("pre_video_url", url);
                        SharedPreferencesUtil.getInstance().put("pre_video_name", title);
                        SharedPreferencesUtil.getInstance().put("pre_video_type", 2);
                    }
                })
                //播放完成
                .onComplete(new Runnable() {
                    @Override
                    public void run() {
                        isComplete = true;
                    }
                })
                //播放信息
                .onInfo(new SuperPlayer.OnInfoListener() {
                    @Override
                    public void onInfo(int what, int extra) {
                    }
                })
                //播放错误
                .onError(new SuperPlayer.OnErrorListener() {
                    @Override
                    public void onError(int what, int extra) {
                    }
                });
        player.setScaleType("fitXY");

        String pre_video_url = (String) SharedPreferencesUtil.getInstance().get("pre_video_url", "");
        // Resumes only when the same url was played last and its saved position is above 1500,
        // starting 1500 earlier. Example: saved 60000 gives a start at 58500, while a saved 1200
        // plays from the beginning.
        if (url.equals(pre_video_url)) {
            // The stored value is cast to int, so it must have been saved as an Integer, as
            // onPause does with getCurrentPosition.
            int pre_video_duration = (int) SharedPreferencesUtil.getInstance().get("pre_video_duration", 0);
            if (pre_video_duration > 1500) {
                player.setCurrentPosition(pre_video_duration - 1500);
                player.play(url, pre_video_duration - 1500);
            } else {
                player.play(url);
            }
        } else {
            player.play(url);
        }
    }

    /**
     * The network-change callbacks only report the new state in a toast.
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
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(this);

        // Before the player is prepared nothing is written, so a position saved by an earlier
        // session is kept.
        if (isComplete) {
            SharedPreferencesUtil.getInstance().put("pre_video_duration", player.getCurrentPosition());
        } else {
            if (isPrepared) {
                SharedPreferencesUtil.getInstance().put("pre_video_duration", player.getCurrentPosition());
            }
        }
        if (player != null) {
            player.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName());
        MobclickAgent.onResume(this);
        // Resume, pause and destroy are passed on to the player after the activity's own handling.
        if (player != null) {
            player.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.onDestroy();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait restores the initial hidden top bar, black status bar and the player's compact
        // controls, then returns. Every
        // other orientation falls through to the full-screen setup below.
        boolean portrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        if (player != null) {
            player.onConfigurationChanged(newConfig);
            if (portrait) {
                setTopNavigationVisibility(View.GONE, R.color.colorPrimary);
                AppStatusBarUtil.setStatusBar(this, R.color.colorBlack, false);
                player.setHideControl(isHideControl);
                player.setSupportGesture(true);
                player.setShowNavIcon(false);
                player.setVideoTitle(false);
                player.setTitle(title);
                return;
            }
        }
        // Unlike portrait, the status bar switches to the primary color with the flag set to true,
        // and the player shows its nav icon and video title.
        setTopNavigationVisibility(View.GONE, R.color.colorPrimary);
        AppStatusBarUtil.setStatusBar(this, R.color.colorPrimary, true);
        player.setHideControl(isHideControl);
        player.setSupportGesture(true);
        player.setShowNavIcon(true);
        player.setVideoTitle(true);
        player.setTitle(title);
    }

    @Override
    public void onBackPressed() {
        // The player gets the back press first; the activity handles it only when there is no
        // player or the player's onBackPressed returns false.
        if (player == null || !player.onBackPressed()) {
            super.onBackPressed();
        }
    }

}
