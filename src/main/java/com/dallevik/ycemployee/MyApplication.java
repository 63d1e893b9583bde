/*
 * Application subclass that starts the app-wide SDKs (analytics and share, map and location once
 * location permission is granted, camera and talk) and copies a bundled demo video into the video
 * folder. After login, regGeTuiClientId binds the push alias to the user id and then uploads the
 * push client id. It also runs a schedule-reminder loop: startCalendarRemind fetches the current
 * month's reminders, keeps the ones still in the future in dataList, and re-checks them through
 * the main-thread handler every 20 s. When a reminder's window opens, it is sent to MainActivity's
 * handler and shown as a notification that opens ScheduleActivity. The loop's state is dataList,
 * preReqTime and isStop, and setting isStop ends the loop at its next scheduled message.
 */
package com.dallevik.ycemployee;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDex;
import android.support.v4.app.NotificationCompat;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.hik.mcrsdk.MCRSDK;
import com.hik.mcrsdk.rtsp.RtspClient;
import com.hik.mcrsdk.talk.TalkClientSDK;
import com.hikvision.sdk.VMSNetSDK;
import com.hikvision.sdk.utils.FileUtils;
import com.igexin.sdk.PushManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.dallevik.getui.GeTuiIntentService;
import com.dallevik.okhttp.OkHttpClientManager;
import com.dallevik.okhttp.OkHttpUtils;
import com.dallevik.uiview.App;
import com.dallevik.uiview.utils.DateUtil;
import com.dallevik.utils.L;
import com.dallevik.utils.SharedPreferencesUtil;
import com.dallevik.utils.StringUtil;
import com.dallevik.ycemployee.activity.MainActivity;
import com.dallevik.ycemployee.activity.ScheduleActivity;
import com.dallevik.ycemployee.entity.CalendarRemindEntity;
import com.dallevik.ycemployee.entity.User;
import com.dallevik.ycemployee.entity.http.CalendarRemindResult;
import com.dallevik.ycemployee.entity.http.OperatorBooleanResult;
import com.dallevik.ycemployee.http.HttpConstants;
import com.dallevik.ycemployee.service.LocationService;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The single instance is kept in the inherited mInstance, which is set in onCreate; getInstance
 * casts that field back to this type.
 */
public class MyApplication extends App {

    /**
     * Stays null until the location permission callback succeeds, so callers have to check it
     * before use.
     */
    public LocationService locationService;

    static {
        // Runs when the class loads, so the share platforms are configured before onCreate
        // initializes the share API.
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        //微信 appid appsecret
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        //QQ和Qzone appid appkey
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET", "http://sns.whalecloud.com");
        //新浪微博 appkey appsecret
    }

    /**
     * 用户信息
     */
    public static User mUser = null;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext so that classes in secondary dex files can load before
        // onCreate first touches them.
        MultiDex.install(this);   //方法数超过64K时使用
    }

    /**
     * Becomes true only when bindAlias reports success; from then on regGeTuiClientId does
     * nothing.
     */
    public boolean isBindAlias = false;//是否有绑定账号的别名

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so getInstance works for any code that runs during the SDK setup below.
        mInstance = this;

        L.debug = false;
        // The preferences file is named after the package and has to be set before any preference
        // is read or written.
        SharedPreferencesUtil.FILE_NAME = getPackageName();

        UMShareAPI.get(this);
        UMConfigure.setLogEnabled(false);
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.openActivityDurationTrack(true);

        /*** 注册地图 自定义定位 ***/
        AndPermission.with(this)
                .requestCode(100)
                .permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                        // This guard keeps a repeated grant callback from initializing the map SDK
                        // again or creating a second LocationService.
                        if (locationService == null) {
                            /*** 百度地图	init*/
                            SDKInitializer.initialize(getApplicationContext());
                            //注册高精度定位及自定义定位功能
                            locationService = new LocationService(getApplicationContext());
                            SDKInitializer.setCoordType(CoordType.BD09LL);
                        }
                    }

                    // If the permission is denied, nothing is set up and locationService stays
                    // null.
                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                    }
                })
                .start();

        /***注册摄像头**/
        //初始化SDK
        MCRSDK.init();
        // The camera, stream and talk libraries are initialized on every launch, before the demo
        // video copy.
        RtspClient.initLib();
        //设置输出日志级别
        MCRSDK.setPrint(1, null);
        //对讲初始化
        TalkClientSDK.initLib();
        VMSNetSDK.init(this);
        // Runs on the main thread during startup and returns at once if the video was already
        // copied.
        releaseDemoVideo();
    }

    public void regGeTuiClientId(){
        // The alias is bound once, after a client id has arrived.
        // mUser must be non-null here, because its id is used as the alias.
        if (!isBindAlias && !StringUtil.isNull(GeTuiIntentService.geTuiClientId)) {
            if (!isBindAlias) {
                // The alias is the user id. A failed bind leaves isBindAlias false, so a later
                // call tries again.
                isBindAlias = PushManager.getInstance().bindAlias(getApplicationContext(), mUser.getUser().getId());
                L.e("GTIntentService", "绑定别名是否成功：" + isBindAlias + ",cid = " + GeTuiIntentService.geTuiClientId + ",别名id = " + mUser.getUser().getId());
                if (isBindAlias) {
                    // The client id is uploaded only after a successful bind, using the shared
                    // request parameters plus "clientId".
                    List<OkHttpClientManager.Param> params = HttpConstants.getParam();
                    params.add(new OkHttpClientManager.Param("clientId", GeTuiIntentService.geTuiClientId));
                    OkHttpUtils.postAsync(getApplicationContext(), HttpConstants.Action_reg_geTui_clientId, new OkHttpClientManager.ResultCallback<OperatorBooleanResult>() {
                        // Errors are ignored, and the upload is not retried because isBindAlias is
                        // already true.
                        @Override
                        public void onError(String response, Exception e) {
                        }

                        @Override
                        public void onResponse(OperatorBooleanResult response) {
                            // Success is logged only when the code is 200 and the result also
                            // reports success.
                            if (response != null && response.getCode() == 200) {
                                if (response.isSuccess()) {
                                    L.e("GTIntentService", "个推的clientId上传成功");
                                }
                            }
                        }
                    }, params, null);
                }
            }
        }
    }

    /**
     * 信鸽推送
     */
    public void initXinGe(){
    }

    public static MyApplication getInstance() {
        return (MyApplication) mInstance;
    }

    /**
     * Returns the Wi-Fi connection's MAC string, or "" when the platform gives null, so callers
     * never get null.
     */
    public String getMacAddress() {
        WifiManager wm = (WifiManager) getSystemService(Context.WIFI_SERVICE);

        WifiInfo wi = wm.getConnectionInfo();
        //获得 MAC 地址
        String MAC = wi.getMacAddress();
        if (MAC == null) MAC = "";
        return MAC;
    }


    //判断assets/demo.mp4是否存在， 不存在则释放
    private void releaseDemoVideo() {
        // The existence check makes the copy happen once: after one complete copy, later launches
        // return here.
        File videoFile = new File(FileUtils.getVideoDirPath() + "/demo.mp4");
        if (videoFile.exists())
            return;

        //assets 文件夹下的文件是 只读文件，不能操作
        AssetManager assetManager = this.getAssets();
        InputStream intputStream = null;
        FileOutputStream outputStream = null;
        boolean copied = false;
        try {
            intputStream = assetManager.open("demo.mp4");
            // Passing false overwrites any existing file, rather than appending to it.
            outputStream = new FileOutputStream(videoFile, false);
            byte[] buffer = new byte[1024];
            int len;
            // Copies in 1024-byte chunks until read returns -1 at the end of the asset.
            while ((len = intputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len); //读取assets
            }
            intputStream.close();
            outputStream.close();
            // copied becomes true only after every byte was written and both streams closed
            // without an exception.
            copied = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing here covers the exception path, where the streams may still be open.
            closeQuietly(intputStream);
            closeQuietly(outputStream);
            // A partial file is deleted so that the next launch's exists check does not find a
            // truncated video and skip the copy.
            if (!copied) {
                videoFile.delete();
            }
        }
    }

    private static void closeQuietly(Closeable closeable) {
        // Null is allowed because open or the stream constructor may fail before a stream is
        // assigned.
        if (closeable == null)
            return;
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Holds reminders whose remind time was later than the moment of the last successful fetch.
     * calc removes each one as it is notified, and the list stays null until the first successful
     * response.
     */
    private List<CalendarRemindEntity> dataList = null;
    /**
     * Created on the thread that builds the Application, so delayed messages run on the main
     * looper. Each message starts another pass of getCalendarRemindList unless isStop is set, and
     * in that case no new message is scheduled and the loop ends.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isStop) {
                getCalendarRemindList();
            } else {
                L.e("是否有需要提醒的日程 线程结束 isStop = " + isStop);
                super.handleMessage(msg);
            }
        }
    };

    /**
     * 是否停止调用定时器请求执行程勒
     */
    public boolean isStop = false;
    /**
     * Each call starts its own chain of delayed messages, and it does not reset isStop.
     */
    public void startCalendarRemind(){
        L.e("是否有需要提醒的日程 线程开始");
        getCalendarRemindList();
    }

    /**
     * Time in milliseconds of the last reminder request. It is set when the request is sent, so a
     * failed request still counts.
     */
    public long preReqTime = 0;

    private void getCalendarRemindList() {
        L.e("是否有需要提醒的日程 getCalendarRemindList");
        // The cached list is used only within 180000 ms of the last request and only when it is
        // non-empty. For example, after a request at 0 s, ticks at 20 s up to 180 s just run calc,
        // and the tick at 200 s fetches again. An empty list makes every 20 s tick fetch again.
        if (preReqTime != 0 && new Date().getTime() - preReqTime <= 180000 && dataList != null && dataList.size() > 0) {//小于180秒
            calc();
            handler.sendEmptyMessageDelayed(0, 20000);//20秒循环计算是否有需要发通知的日程提醒
        } else {
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);//获得年份
            // Calendar.MONTH is zero-based, so adding 1 sends March as 3.
            int month = calendar.get(Calendar.MONTH) + 1;//获得月份
            List<OkHttpClientManager.Param> params = HttpConstants.getParam();
            if (year != 0) {
                params.add(new OkHttpClientManager.Param("year", year + ""));
            }
            if (month != 0) {
                params.add(new OkHttpClientManager.Param("month", month + ""));
            }
            // Recorded before the asynchronous post, so the 180 s window counts from the send and
            // not from the reply.
            preReqTime = new Date().getTime();

            OkHttpUtils.postAsync(this, HttpConstants.getServer_Url() + "/employee/getCalendarRemindList", new OkHttpClientManager.ResultCallback<CalendarRemindResult>() {

                @Override
                public void onError(String response, Exception e) {
                    // After a network error, the whole fetch is tried again in 180 s.
                    handler.sendEmptyMessageDelayed(0, 180000);//远程请求错误三分钟后重新请求
                }

                @Override
                public void onResponse(CalendarRemindResult response) {
                    if (response != null && response.getCode() == 200) {
                        if (response.isSuccess()) {
                            if (response.getData() != null && response.getData().getDataList() != null) {
                                List<CalendarRemindEntity> list = response.getData().getDataList();
                                // Each successful fetch replaces dataList with a fresh list
                                // instead of merging with the old one.
                                dataList = new ArrayList<CalendarRemindEntity>();
                                if (list != null && list.size() > 0) {
                                    long time = new Date().getTime();
                                    for (int i = 0; i < list.size(); i++) {
                                        // Keeps only reminders whose remind time is strictly after
                                        // now. A reminder that is already due when it is fetched
                                        // is dropped and never notified.
                                        if (list.get(i).getRemindTime() > time) {//如果开始提醒时间小于当前时间，则不需要在做提醒
                                            dataList.add(list.get(i));
                                        }
                                    }
                                    // Both branches schedule the next check in 20 s; calc runs
                                    // only when there is something to check.
                                    if (dataList.size() > 0) {
                                        calc();
                                        handler.sendEmptyMessageDelayed(0, 20000);//20秒循环计算是否有需要发通知的日程提醒
                                    } else {
                                        handler.sendEmptyMessageDelayed(0, 20000);//20秒循环计算是否有需要发通知的日程提醒
                                    }
                                } else {
                                    // When the server returns an empty list, the next fetch comes
                                    // in 180 s instead of 20 s.
                                    handler.sendEmptyMessageDelayed(0, 180000);//三分钟后重新请求
                                }
                            } else {
                                handler.sendEmptyMessageDelayed(0, 180000);//三分钟后重新请求
                            }
                        } else {
                            handler.sendEmptyMessageDelayed(0, 180000);//三分钟后重新请求
                        }
                    } else {
                        handler.sendEmptyMessageDelayed(0, 180000);//三分钟后重新请求
                    }
                }
            }, params, null);
        }
    }

    private void calc() {
        // Only the first reminder in its window is handled on each call, because of the break. Two
        // reminders due together are therefore shown on two ticks 20 s apart. The break also keeps
        // the loop from skipping an index after the removal.
        for (int i = 0; i < dataList.size(); i++) {
            Calendar calendar = Calendar.getInstance();
            // Builds the current time with the seconds set to 0 through DateUtil.getTime. A
            // reminder fires when this time is between its remind time and its begin time, both
            // ends included.
            long noeTime = DateUtil.getTime(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), 0);
            if (noeTime >= dataList.get(i).getRemindTime() && noeTime <= dataList.get(i).getBeginTime()) {
                // MainActivity is told only when its instance and handler exist; the notification
                // below is posted either way.
                if (MainActivity.mInstance != null && MainActivity.mInstance.handler != null) {
                    Message msg = new Message();
                    msg.obj = dataList.get(i);
                    MainActivity.mInstance.handler.sendMessage(msg);
                }
                showNotification(dataList.get(i), dataList.get(i).getBeginTime());
                // Removing the entry stops it from being notified again on later ticks until the
                // next fetch.
                dataList.remove(i);
                break;
            }
        }
    }

    /**
     * 在通知栏显示消息
     *
     * @param calendarRemindEntity
     * @param beginTime
     */
    private void showNotification(CalendarRemindEntity calendarRemindEntity, long beginTime) {
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification notification;

        //Android 8.0以上，必须创建 Notification Channel
        //Android 7.1 以下版本调用的都不是此api，不影响以下版本运行
        String id = "my_channel_01";
        String name = "我是渠道名字";
        // From API 26 a notification needs a channel; creating the channel again with the same id
        // on each reminder keeps one channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_LOW);
            mNotificationManager.createNotificationChannel(mChannel);

            Notification.Builder builder = new Notification.Builder(this).setChannelId(id)  // 必须
                    .setContentTitle("日程提醒：" + calendarRemindEntity.getTitle())     // 必须
                    .setContentText("开始时间：" + DateUtil.formatDate("yyyy年MM月dd日 HH:mm", beginTime))
                    .setTicker("日程提醒：" + calendarRemindEntity.getTitle())
                    .setWhen(System.currentTimeMillis())// 作用：通知产生的时间，会在通知信息里显示，一般是系统获取到的时间
                    .setAutoCancel(true)
                    .setContentIntent(getDefaultIntent(Notification.FLAG_AUTO_CANCEL))     // 作用：点击实现页面的跳转
                    .setSmallIcon(R.mipmap.ic_launcher_round)     // 作用：设置的是通知的小图标
                    .setOngoing(false);     // 作用：左右滑动可删除通知

            notification = builder.build();
        } else {
            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(this).setContentTitle("日程提醒：" + calendarRemindEntity.getTitle())     // 必须
                            .setContentText("开始时间：" + DateUtil.formatDate("yyyy年MM月dd日 HH:mm", beginTime))            // 必须
                            .setTicker("日程提醒：" + calendarRemindEntity.getTitle())
                            .setWhen(System.currentTimeMillis())// 作用：通知产生的时间，会在通知信息里显示，一般是系统获取到的时间
                            .setAutoCancel(true)
                            .setContentIntent(getDefaultIntent(Notification.FLAG_AUTO_CANCEL))     // 作用：点击实现页面的跳转
                            .setSmallIcon(R.mipmap.ic_launcher_round)     // 作用：设置的是通知的小图标
                            .setOngoing(false);     // 作用：左右滑动可删除通知

            notification = notificationBuilder.build();
        }
        // The fixed id makes each new reminder replace the notification shown before it.
        mNotificationManager.notify(1111, notification);     // 作用：设置通知在手机通知栏

    }

    /**
     * Uses request code 1 and an Intent that is the same on every call, so every reminder
     * notification gets the same PendingIntent, which opens ScheduleActivity with the "title"
     * extra.
     */
    public PendingIntent getDefaultIntent(int flags) {
        Intent it = new Intent(this, ScheduleActivity.class);
        it.putExtra("title", "我的日程");
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, it, flags);
        return pendingIntent;
    }
}
