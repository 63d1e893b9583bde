/*
 * Runs a two-channel live video screen for one in-vehicle device: channel 1 shows the outside
 * camera and channel 2 the inside one. onCreate reads the device and plate numbers, initialises
 * the player SDK, registers surface callbacks and starts LiveVideoService. When a surface is
 * created, its player is built and the stream URL is fetched and played. Tapping a start image
 * asks the server to start that channel and then tells the service. Outcomes come back as messages
 * to VideoStatusHandler, and error listeners post to handler; both reset the UI and drop the
 * player so a later surface creation rebuilds it.
 */
package com.dallevik.ycemployee.live;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alivc.player.AccessKey;
import com.alivc.player.AccessKeyCallback;
import com.alivc.player.AliVcMediaPlayer;
import com.alivc.player.MediaPlayer;
import com.dallevik.okhttp.OkHttpClientManager;
import com.dallevik.okhttp.OkHttpUtils;
import com.dallevik.utils.L;
import com.dallevik.utils.StringUtil;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.activity.BaseActivity;
import com.dallevik.ycemployee.entity.http.BaseResult;
import com.dallevik.ycemployee.entity.http.LiveResult;
import com.dallevik.ycemployee.http.HttpConstants;

import java.util.List;

public class LiveVideoActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "LiveVideoActivity:: %s";

    /**
     * Extra keys shared by actionView, onCreate and the intents sent to LiveVideoService, which
     * receives the device number under KEY_DEV_NUM.
     */
    private static final String KEY_DEV_NUM = "devNum";
    private static final String KEY_PALTE_NO = "plateNo";

    /**
     * Channel ids are sent to the server as the "channel" parameter and used as Message.what for
     * VideoStatusHandler. Some callbacks below write the literals 1 and 2, which equal channelOut
     * and channelInside.
     */
    public static final int channelOut = 1;
    private String channelOne_url;
    public static final int channelInside = 2;
    private String channelTwo_url;
    private static final int PERMISSION_REQUEST_CODE = 101;
    /**
     * Requested at runtime only on API 23 and above; see permissionGranted for how the three
     * results are combined.
     */
    private static final String[] permissionManifest = { //危险权限
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    //车内车外播放器
    private AliVcMediaPlayer mPlayerChannelOne = null;
    /**
     * A null player means "not built yet or dropped". The surface callbacks build a new one
     * through initChannelOne/initChannelTwo, while the error, failure and destroy paths set it
     * back to null.
     */
    private AliVcMediaPlayer mPlayerChannelTwo = null;
    /**
     * Created lazily by acquireWakeLock in onCreate and released in onDestroy.
     */
    private PowerManager.WakeLock mWakeLock = null;
    private SurfaceView channel_one;
    private SurfaceView channel_two;
    private ImageView img_start1;
    private ImageView img_start2;
    private Surface surface_one;
    private Surface surface_two;
    private TextView text1;
    private TextView text2;
    private ProgressBar progress1;
    private ProgressBar progress2;
    private boolean channelOneIsPlay = false;
    private boolean channelTwoIsPlay = false;
    //阿里云秘钥
    private String accessKeyId = "YOUR_ACCESS_KEY_ID";
    private String accessKeySecret = "YOUR_ACCESS_KEY_SECRET";

    private String devNum;//车载设备号
    /**
     * Points at the live activity between onCreate and onDestroy, so outside code can reach the
     * public VideoStatusHandler; it is null at other times.
     */
    public static LiveVideoActivity mInstance = null;
    private String platNo;//车牌号码

    /**
     * Builds the launch intent; onCreate reads both extras back with the same keys.
     */
    public static Intent actionView(Context context, String devNum, String platNo) {
        Intent intent = new Intent(context, LiveVideoActivity.class);
        intent.putExtra(KEY_DEV_NUM, devNum);
        intent.putExtra(KEY_PALTE_NO, platNo);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.vehicle_activity_livevideo);
        setTopNavigationVisibility(View.VISIBLE, R.color.colorPrimary);
        setLeftImg(View.VISIBLE, R.mipmap.icon_back_white, null);

        // Either extra is null if the caller did not go through actionView.
        devNum = getIntent().getStringExtra(KEY_DEV_NUM);
        platNo = getIntent().getStringExtra(KEY_PALTE_NO);
        setTitle(platNo);

        mInstance = this;

        // requestPermissions is asynchronous; onCreate continues and sets up the players without
        // waiting for the user's answer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//android6.0以上要判断权限
            if (!permissionGranted()) {
                ActivityCompat.requestPermissions(this, permissionManifest,   //请求权限,
                        PERMISSION_REQUEST_CODE);
            }
        }

        // Must run before any AliVcMediaPlayer is constructed, which happens later in the surface
        // callbacks. The callback hands the SDK an AccessKey built from the two key fields each
        // time it asks.
        AliVcMediaPlayer.init(this, "video_live", new AccessKeyCallback() {//初始化播放器
            @Override
            public AccessKey getAccessToken() {
                return new AccessKey(accessKeyId, accessKeySecret);
            }
        });

        // initView must come first because it registers the surface callbacks that create the
        // players. startLiveService may call finish() when there is no device number, but the wake
        // lock is still acquired afterwards.
        initView();
        initListener();
        startLiveService();
        acquireWakeLock();

    }

    /**
     * Looks up all widgets; the holder callbacks are only added after the SurfaceViews are found,
     * since they read channel_one and channel_two.
     */
    private void initView() {
        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);
        channel_one = (SurfaceView) findViewById(R.id.channel_one);
        channel_two = (SurfaceView) findViewById(R.id.channel_two);
        img_start1 = (ImageView) findViewById(R.id.img_start1);
        img_start2 = (ImageView) findViewById(R.id.img_start2);
        progress1 = (ProgressBar) findViewById(R.id.progress1);
        progress2 = (ProgressBar) findViewById(R.id.progress2);

        channel_two.getHolder().addCallback(mSurfaceHolderTwo);

        channel_one.getHolder().addCallback(mSurfaceHolderOne);

    }

    private void initListener() {
        img_start1.setOnClickListener(this);
        img_start2.setOnClickListener(this);
    }

    /**
     * Starts LiveVideoService with the device number. If StringUtil.isNull reports devNum missing,
     * it shows a toast and closes the screen instead.
     */
    private void startLiveService() {
        if (StringUtil.isNull(devNum)) {
            Toast.makeText(this, "没有获取到车载设备号", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Intent intent = new Intent(this, LiveVideoService.class);
            intent.putExtra(KEY_DEV_NUM, devNum);
            startService(intent);
        }
        if (platNo != null) {

        }
    }

    /**
     * Builds the player at most once while the field is null: it binds it to the SurfaceView,
     * attaches the error listener and then asks the server for the stream URL. Playback starts in
     * getCoachCarVideoUrl's onResponse.
     */
    private void initChannelOne() {
        if (mPlayerChannelOne == null) {
            mPlayerChannelOne = new AliVcMediaPlayer(this, channel_one);
            mPlayerChannelOne.setErrorListener(new VideoErrorListenerOne());
            getCoachCarVideoUrl(channelOut);
        }
    }

    /**
     * Same once-per-player rule as initChannelOne.
     */
    private void initChannelTwo() {
        if (mPlayerChannelTwo == null) {
            //初始化,视讯播放器
            mPlayerChannelTwo = new AliVcMediaPlayer(this, channel_two);
            mPlayerChannelTwo.setErrorListener(new VideoErrorListenerTwo());
            getCoachCarVideoUrl(channelInside);
        }
    }

    /**
     * Each start image hides itself, shows the progress bar and asks the server to start that
     * channel; the handlers restore the image on failure.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_start1) {
            img_start1.setVisibility(View.GONE);
            progress1.setVisibility(View.VISIBLE);
            text1.setText("车外 正在启动与设备的连接...");
            startCoachCarVideo(channelOut);
        } else if (id == R.id.img_start2) {
            img_start2.setVisibility(View.GONE);
            progress2.setVisibility(View.VISIBLE);
            text2.setText("车内 正在启动与设备的连接...");
            startCoachCarVideo(channelInside);
        }
    }

    /**
     * Reuses an existing lock if there is one. SCREEN_BRIGHT_WAKE_LOCK keeps the screen on and
     * bright, and acquire() without a timeout holds it until releaseWakeLock.
     */
    private void acquireWakeLock() {
        if (null == mWakeLock) {
            PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "SmsSyncService.sync() wakelock.");
        }
        mWakeLock.acquire();
    }

    /**
     * Setting the field to null lets a later acquireWakeLock create a fresh lock.
     */
    private void releaseWakeLock() {
        mWakeLock.release();
        mWakeLock = null;
    }

    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseWakeLock();
        // An intent with action "stop_service" is delivered to the already-running service's
        // onStartCommand rather than starting a new service.
        Intent intent = new Intent(this, LiveVideoService.class);
        intent.setAction("stop_service");
        startService(intent);
        // Each player is stopped before destroy(), and the field is nulled so late callbacks that
        // check for null do nothing.
        if (mPlayerChannelOne != null) {
            mPlayerChannelOne.stop();
            mPlayerChannelOne.destroy();
            mPlayerChannelOne = null;
        }
        if (mPlayerChannelTwo != null) {
            mPlayerChannelTwo.stop();
            mPlayerChannelTwo.destroy();
            mPlayerChannelTwo = null;
        }
        mInstance = null;
    }

    /**
     * PERMISSION_GRANTED is 0 and denial values are negative, so the sum stays 0 only when every
     * permission is granted. Example: granted, denied (-1), granted gives 0 + 0 - 1 + 0 = -1,
     * which returns false.
     */
    private boolean permissionGranted() {
        int permissionCheck = PackageManager.PERMISSION_GRANTED;
        for (String permission : permissionManifest) {
            permissionCheck = permissionCheck +
                    PermissionChecker.checkSelfPermission(this, permission);
        }
        return (permissionCheck == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * 播放器错误监听事件
     * <p>
     * media player errorListener.
     */
    private class VideoErrorListenerOne implements MediaPlayer.MediaPlayerErrorListener {

        @Override
        public void onError(int what, int extra) {
            // Schedules message -1 on handler 3000 ms later, which stops and drops this player and
            // shows the start image again. The switch below only logs the SDK error code.
            if (mPlayerChannelOne != null) {
                handler.sendEmptyMessageDelayed(-1, 3000);
                switch (mPlayerChannelOne.getErrorCode()) {
                    case 400:
                        L.i(TAG, "非法状态");
                        break;
                    case 401:
                        L.i(TAG, "视频资源或者网络不可用");
                        break;
                    case 402:
                        L.i(TAG, "操作无权限");
                        break;
                    case 501:
                        L.i(TAG, "未知错误");
                        break;
                    case 502:
                        L.i(TAG, "未设置视频源");
                        break;
                    case 503:
                        L.i(TAG, "no surface");
                        break;
                    case 504:
                        L.i(TAG, "视频资源或者网络不可用");
                        break;
                    case 505:
                        L.i(TAG, "no codec");
                        break;
                    case 509:
                        L.i(TAG, "未鉴权");
                        break;
                    case 510:
                        L.i(TAG, "资源访问失败,请重试");
                        break;
                    case 511:
                        L.i(TAG, "缓冲超时,请确认网络连接正常后重试");
                        break;
                    default:
                        break;
                }
            }
        }

    }

    /**
     * Mirrors VideoErrorListenerOne for channel 2 and posts -2; codes 503 and 505 have no case
     * here and fall to default without a log.
     */
    private class VideoErrorListenerTwo implements MediaPlayer.MediaPlayerErrorListener {

        @Override
        public void onError(int what, int extra) {
            if (mPlayerChannelTwo != null) {
                handler.sendEmptyMessageDelayed(-2, 3000);
                switch (mPlayerChannelTwo.getErrorCode()) {
                    case 400:
                        L.i(TAG, "非法状态");
                        break;
                    case 401:
                        L.i(TAG, "视频资源或者网络不可用");
                        break;
                    case 402:
                        L.i(TAG, "操作无权限");
                        break;
                    case 501:
                        L.i(TAG, "未知错误");
                        break;
                    case 502:
                        L.i(TAG, "未设置视频源");
                        break;
                    case 504:
                        L.i(TAG, "视频资源或者网络不可用");
                        break;
                    case 509:
                        L.i(TAG, "未鉴权");
                        break;
                    case 510:
                        L.i(TAG, "资源访问失败,请重试");
                        break;
                    case 511:
                        L.i(TAG, "缓冲超时,请确认网络连接正常后重试");
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Links channel_one's surface lifecycle to its player. The surface is created when the view
     * first lays out and again when it becomes VISIBLE after being GONE.
     */
    private SurfaceHolder.Callback mSurfaceHolderOne = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            holder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
            holder.setKeepScreenOn(true);
            // 实例化一个视频播放器
            Log.d(TAG, "AlivcPlayer onSurfaceCreated.");
            surface_one = channel_one.getHolder().getSurface();

            // An existing player only needs the new surface. A null one (first time, or dropped
            // after an error) is built here, which also fetches the URL again.
            if (mPlayerChannelOne != null) {
                mPlayerChannelOne.setVideoSurface(surface_one);
            } else {
                initChannelOne();
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
            Log.d(TAG,
                    "onSurfaceChanged is valid ? "
                            + holder.getSurface().isValid());
            // Lets the player adapt to the new surface size; w and h are not passed on.
            if (mPlayerChannelOne != null) {
                mPlayerChannelOne.setSurfaceChanged();
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            Log.d(TAG, "onSurfaceDestroy.");
            // Only the surface is released; the player object is kept, so the next surfaceCreated
            // just rebinds it.
            if (mPlayerChannelOne != null) {
                mPlayerChannelOne.releaseVideoSurface();
            }
        }
    };
    /**
     * Same lifecycle handling as mSurfaceHolderOne, for channel_two and mPlayerChannelTwo.
     */
    private SurfaceHolder.Callback mSurfaceHolderTwo = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            holder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
            holder.setKeepScreenOn(true);
            // 实例化一个视频播放器
            Log.d(TAG, "AlivcPlayer onSurfaceCreated.");
            surface_two = channel_two.getHolder().getSurface();

            if (mPlayerChannelTwo != null) {
                mPlayerChannelTwo.setVideoSurface(surface_two);
            } else {
                initChannelTwo();
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
            Log.d(TAG,
                    "onSurfaceChanged is valid ? "
                            + holder.getSurface().isValid());
            if (mPlayerChannelTwo != null) {
                mPlayerChannelTwo.setSurfaceChanged();
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            Log.d(TAG, "onSurfaceDestroy.");
            if (mPlayerChannelTwo != null) {
                mPlayerChannelTwo.releaseVideoSurface();
            }
        }
    };
    /**
     * Receives the delayed -1 and -2 messages from the error listeners. Because of the 3000 ms
     * delay, the player may already be null by then, and that case is skipped.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Hiding channel_one destroys its surface. Together with nulling the player, this
                // means showing the view again builds a fresh player through surfaceCreated.
                case -1:
                    if (mPlayerChannelOne != null) {
                        mPlayerChannelOne.stop();
                        img_start1.setVisibility(View.VISIBLE);
                        progress1.setVisibility(View.GONE);
                        channel_one.setVisibility(View.GONE);
                        mPlayerChannelOne = null;
                    }
                    break;
                case -101:
                    img_start1.setVisibility(View.VISIBLE);
                    progress1.setVisibility(View.GONE);
                    break;
                case -2:
                    if (mPlayerChannelTwo != null) {
                        mPlayerChannelTwo.stop();
                        img_start2.setVisibility(View.VISIBLE);
                        progress2.setVisibility(View.GONE);
                        channel_two.setVisibility(View.GONE);
                        mPlayerChannelTwo = null;
                    }
                    break;
                case -102:
                    img_start2.setVisibility(View.VISIBLE);
                    progress2.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Message.what selects the channel (1 outside, 2 inside) and arg1 the status: 1 playing, 2
     * failed, 3 timed out. Any other value changes nothing.
     */
    public Handler VideoStatusHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg != null) {
                int videoStatus = msg.arg1;
                int channel = msg.what;
                switch (channel) {
                    case channelOut:
                        switch (videoStatus) {
                            case 1://播放成功
                                progress1.setVisibility(View.GONE);
                                channelOneIsPlay = true;
                                // Making the view visible creates its surface. If the player was
                                // dropped earlier, surfaceCreated then rebuilds it and fetches the
                                // URL.
                                channel_one.setVisibility(View.VISIBLE);
                                text1.setText("车外 连接成功，开始直播");
                                break;
                            case 2://播放失败
                                // Tells the service to stop channel 1 via action "onStop1", drops
                                // the player without destroy(), and restores the start image.
                                Intent intent = new Intent(LiveVideoActivity.this, LiveVideoService.class);
                                intent.setAction("onStop1");
                                startService(intent);
                                if (mPlayerChannelOne != null) {
                                    mPlayerChannelOne.stop();
                                    mPlayerChannelOne = null;
                                }
                                img_start1.setVisibility(View.VISIBLE);
                                progress1.setVisibility(View.GONE);
                                channel_one.setVisibility(View.GONE);
                                text1.setText("车外 连接失败，请重试");
                                break;
                            // Same teardown as status 2; only the message text differs.
                            case 3://播放不成功
                                Intent intent2 = new Intent(LiveVideoActivity.this, LiveVideoService.class);
                                intent2.setAction("onStop1");
                                startService(intent2);
                                if (mPlayerChannelOne != null) {
                                    mPlayerChannelOne.stop();
                                    mPlayerChannelOne = null;
                                }
                                img_start1.setVisibility(View.VISIBLE);
                                progress1.setVisibility(View.GONE);
                                channel_one.setVisibility(View.GONE);
                                text1.setText("车外 连接超时，请重试");
                                break;
                        }
                        break;
                    // Same three statuses as channelOut, using the channel 2 widgets, player and
                    // the "onStop2"/"onStart2" service actions.
                    case channelInside:
                        switch (videoStatus) {
                            case 1://播放成功
                                progress2.setVisibility(View.GONE);
                                channelTwoIsPlay = true;
                                channel_two.setVisibility(View.VISIBLE);
                                text2.setText("车内 连接成功，开始直播");
                                break;
                            case 2://播放失败
                                Intent intent = new Intent(LiveVideoActivity.this, LiveVideoService.class);
                                intent.setAction("onStop2");
                                startService(intent);
                                if (mPlayerChannelTwo != null) {
                                    mPlayerChannelTwo.stop();
                                    mPlayerChannelTwo = null;
                                }
                                img_start2.setVisibility(View.VISIBLE);
                                progress2.setVisibility(View.GONE);
                                channel_two.setVisibility(View.GONE);
                                text2.setText("车内 连接失败，请重试");
                                break;
                            case 3://播放不成功
                                Intent intent2 = new Intent(LiveVideoActivity.this, LiveVideoService.class);
                                intent2.setAction("onStop2");
                                startService(intent2);
                                if (mPlayerChannelTwo != null) {
                                    mPlayerChannelTwo.stop();
                                    mPlayerChannelTwo = null;
                                }
                                img_start2.setVisibility(View.VISIBLE);
                                progress2.setVisibility(View.GONE);
                                channel_two.setVisibility(View.GONE);
                                text2.setText("车内 连接超时，请重试");
                                break;
                        }
                        break;
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 开始播放
     */
    private void startCoachCarVideo(final int channel) {
        // Asks the server to start the device's stream for one channel. On success it sends
        // "onStart1" or "onStart2" with the device number to LiveVideoService. On any failure it
        // posts status 2 to VideoStatusHandler, which tears the channel down.
        List<OkHttpClientManager.Param> params = HttpConstants.getParam();
        // String concatenation turns a null devNum into the text "null" and the channel into "1"
        // or "2".
        params.add(new OkHttpClientManager.Param("deviceid", devNum + ""));
        params.add(new OkHttpClientManager.Param("channel", channel + ""));
        OkHttpUtils.postAsync(this, HttpConstants.getServer_Url()
                        + "/principl/startCoachCarVideo",
                new OkHttpClientManager.ResultCallback<BaseResult>() {
                    @Override
                    public void onError(String errorJson, Exception e) {
                        Message msg = new Message();
                        if (channel == channelOut) {
                            msg.what = channelOut;
                        } else {
                            msg.what = channelInside;
                        }
                        msg.arg1 = 2;
                        VideoStatusHandler.sendMessage(msg);
                        if (HttpConstants.isLoginOtherDevice(LiveVideoActivity.this, errorJson)) {

                        }
                    }

                    @Override
                    public void onResponse(BaseResult response) {
                        // Success requires all three: a non-null result, isSuccess(), and code
                        // 200. Anything else takes the failure branch below.
                        if (response != null && response.isSuccess() && response.getCode() == 200) {//服务器启动成功
                            Intent intent = new Intent(LiveVideoActivity.this, LiveVideoService.class);
                            if (channel == channelOut) {
                                text1.setText("车外 与车载设备连接成功，启动播放服务...");
                                intent.setAction("onStart1");
                            } else {
                                text2.setText("车内 与车载设备连接成功，启动播放服务...");
                                intent.setAction("onStart2");
                            }
                            intent.putExtra(KEY_DEV_NUM, devNum);
                            startService(intent);
                        } else {
                            // what = 1 or 2 is the same as channelOut or channelInside here.
                            Message msg = new Message();
                            if (channel == channelOut) {
                                text1.setText("车外 启动播放服务失败");
                                msg.what = 1;
                            } else {
                                text2.setText("车内 启动播放服务失败");
                                msg.what = 2;
                            }
                            msg.arg1 = 2;
                            VideoStatusHandler.sendMessage(msg);
                        }
                    }
                },
                params,
                null);
    }

    /**
     * 获取播放地址
     */
    private void getCoachCarVideoUrl(final int channel) {
        // Fetches the playable URL for one channel and hands it to that channel's player. It runs
        // from initChannelOne/initChannelTwo right after the player is built, so it runs again
        // each time a dropped player is rebuilt.
        List<OkHttpClientManager.Param> params = HttpConstants.getParam();
        params.add(new OkHttpClientManager.Param("deviceid", devNum + ""));
        params.add(new OkHttpClientManager.Param("channel", channel + ""));
        OkHttpUtils.postAsync(this, HttpConstants.getServer_Url()
                        + "/principl/getCoachCarVideoUrl",
                new OkHttpClientManager.ResultCallback<LiveResult>() {
                    @Override
                    public void onError(String errorJson, Exception e) {
                        // A network or server error shows "cannot play" and posts status 2. That
                        // stops the service channel and hides the view, so the channel waits for
                        // another start tap.
                        Message msg = new Message();
                        if (channel == channelOut) {
                            text1.setText("车外 无法播放");
                            msg.what = 1;
                        } else {
                            text2.setText("车内 无法播放");
                            msg.what = 2;
                        }

                        msg.arg1 = 2;
                        VideoStatusHandler.sendMessage(msg);
                        if (HttpConstants.isLoginOtherDevice(LiveVideoActivity.this, errorJson)) {

                        }
                    }

                    @Override
                    public void onResponse(LiveResult response) {
                        // getData() is read unchecked once the result counts as successful. A
                        // player dropped meanwhile (reset or screen closed) plays nothing.
                        if (response != null && response.isSuccess() && response.getCode() == 200) {
                            if (channel == channelOut) {
                                text1.setText("车外 正在获取直播地址...");
                                if (mPlayerChannelOne != null) {
                                    mPlayerChannelOne.prepareAndPlay(response.getData().getUrl());
                                }
                            } else {
                                text2.setText("车内 正在获取直播地址...");
                                if (mPlayerChannelTwo != null) {
                                    mPlayerChannelTwo.prepareAndPlay(response.getData().getUrl());
                                }
                            }
                        } else {
                            // A result that fails the success test is handled like an error, with
                            // its own status text.
                            Message msg = new Message();
                            if (channel == channelOut) {
                                text1.setText("车外 获取直播地址失败");
                                msg.what = 1;
                            } else {
                                text2.setText("车内 获取直播地址失败");
                                msg.what = 2;
                            }
                            msg.arg1 = 2;
                            VideoStatusHandler.sendMessage(msg);
                        }
                    }
                },
                params,
                null);
    }

}
