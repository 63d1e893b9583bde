/*
 * Runs the live-video status and keep-alive cycle for two camera channels, channel 1 (front) and
 * channel 2 (rear), with one background thread per channel. Each start action in onStartCommand
 * sets that channel's running flag and starts a thread if none is alive. The thread first polls
 * the server for the room status every 1.5 s and, once the status is 1, 2 or 3, switches to
 * posting a keep-alive every 20 s. Stop actions clear the flag, interrupt the thread and drop the
 * reference. Results and errors reach LiveVideoActivity as Handler messages: what is the
 * CaptureChannel value and arg1 is the status.
 */
package com.dallevik.ycemployee.live;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import com.dallevik.okhttp.OkHttpClientManager;
import com.dallevik.okhttp.OkHttpUtils;
import com.dallevik.ycemployee.entity.http.LiveResult;
import com.dallevik.ycemployee.http.HttpConstants;

import java.util.List;

/**
 * Function: 视频service
 */

public class LiveVideoService extends Service {

    /**
     * 启动后置摄像头
     */
    public static final String ON_START_CHANNEL_TWO = "onStart2";
    /**
     * 停止后置摄像头
     */
    public static final String ON_STOP_CHANNEL_TWO = "onStop2";
    /**
     * 启动前置摄像头
     */
    public static final String ON_START_CHANNEL_ONE = "onStart1";
    /**
     * 停止前置摄像头
     */
    public static final String ON_STOP_CHANNEL_ONE = "onStop1";
    /**
     * 前置摄像头切换
     */
    public static final String CHANGE_UI_CHANNEL_ONE="changeUI1";
    /**
     * 后置摄像头切换
     */
    public static final String CHANGE_UI_CHANNEL_TWO="changeUI2";
    /**
     * 关闭服务
     */
    public static final String STOP_SERVICE="stop_service";
    /**
     * Loop conditions for the two threads. Start actions set them on the main thread, stop actions
     * clear them, and the worker threads read them, so they are volatile.
     */
    private volatile boolean isFrontRun;
    private volatile boolean isRearRun;
    /**
     * True means the thread polls the room status; false means it sends keep-alives. The HTTP
     * callbacks set it to false, and every start action sets it back to true, so a restarted
     * channel checks the status again before it resumes keep-alives.
     */
    private volatile boolean needCheckFrontStatus=true;
    private volatile boolean needCheckRearStatus=true;
    private String devNum;
    //上传前置摄像头保活线程
    private volatile UploadFrontHeart uploadFrontHeart;
    //上传后置摄像头保活线程
    private volatile UploadRearHeart uploadRearHeart;
    /**
     * Rebuilt on every start action from the current devNum, with channel 1 or 2.
     */
    private LiveVideoRequest liveVideoRequestOne;
    private LiveVideoRequest liveVideoRequestTwo;
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; it is driven only by intents passed to
        // startService.
        return null;
    }
    @Override
    public void onCreate() {
        super.onCreate();
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Both threads read this field when they build each request. Stop actions carry no device
        // id, so an intent without one keeps the last.
        if(intent.hasExtra("devNum")){
            devNum=intent.getStringExtra("devNum");
        }
        //两路视频进行每次request请求封装
        if(ON_START_CHANNEL_ONE.equals(intent.getAction())){
            isFrontRun=true;
            needCheckFrontStatus=true;
            liveVideoRequestOne=new LiveVideoRequest();
            liveVideoRequestOne.setDeviceid(devNum);
            liveVideoRequestOne.setChannel(1);
            //保活线程未运行时才启动
            if(uploadFrontHeart==null||!uploadFrontHeart.isAlive()){
                // A new thread is created whenever no live thread is held. Stop actions null the
                // field when the thread was alive.
                uploadFrontHeart = new UploadFrontHeart();
                uploadFrontHeart.start();
            }
        }else if(ON_STOP_CHANNEL_ONE.equals(intent.getAction())){
            isFrontRun=false;
            // The interrupt wakes the thread from its sleep. With the flag already cleared and the
            // field nulled, the thread's loop condition fails and it ends. If the thread is no
            // longer alive, the field is kept, and the next start replaces it anyway.
            if(uploadFrontHeart!=null&&uploadFrontHeart.isAlive()){
                uploadFrontHeart.interrupt();
                uploadFrontHeart=null;
            }
        }else if(ON_START_CHANNEL_TWO.equals(intent.getAction())){
            isRearRun=true;
            needCheckRearStatus=true;
            liveVideoRequestTwo=new LiveVideoRequest();
            liveVideoRequestTwo.setDeviceid(devNum);
            liveVideoRequestTwo.setChannel(2);
            //保活线程未运行时才启动
            if(uploadRearHeart==null||!uploadRearHeart.isAlive()){
                uploadRearHeart = new UploadRearHeart();
                uploadRearHeart.start();
            }
        }else if(ON_STOP_CHANNEL_TWO.equals(intent.getAction())){
            isRearRun=false;
            if(uploadRearHeart!=null&&uploadRearHeart.isAlive()){
                uploadRearHeart.interrupt();
                uploadRearHeart=null;
            }

        }else if(STOP_SERVICE.equals(intent.getAction())){
            isFrontRun=false;
            isRearRun=false;
            if(uploadFrontHeart!=null&&uploadFrontHeart.isAlive()){
                uploadFrontHeart.interrupt();
                uploadFrontHeart=null;
            }
            if(uploadRearHeart!=null&&uploadRearHeart.isAlive()){
                uploadRearHeart.interrupt();
                uploadRearHeart=null;
            }
            stopSelf();
        }
        /**
         * 如果Service被终止，重启时重新投递最后的Intent
         */
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    /**
     * 发送直播间保活请求
     */
    private class UploadRearHeart extends Thread {
        @Override
        public void run() {
            super.run();
            // The identity check ends a thread that has been replaced. For example, if a stop and
            // then a start arrive while the old thread is asleep, isRearRun is true again, but the
            // field now holds the new thread, so the old one exits after it wakes.
            while (isRearRun && uploadRearHeart == this){
                if(needCheckRearStatus){
                    try {
                        // The sleep comes before the request, so the status is polled at most once
                        // every 1.5 s. An interrupt raised here skips the request and goes to the
                        // catch.
                        Thread.sleep(1500);
                        //Post请求--deviceid
                          List<OkHttpClientManager.Param> params= HttpConstants.getParam();
                        params.add(new OkHttpClientManager.Param("deviceid","" + devNum));
                        params.add(new OkHttpClientManager.Param("channel","2"));

                        // The status reply arrives later in the callback, so the loop keeps its
                        // 1.5 s pace whether or not a reply has come back.
                        OkHttpUtils.postAsync(this, HttpConstants.getServer_Url()+"/principl/getCoachCarVideoStatus", new OkHttpClientManager.ResultCallback<LiveResult>() {
                            @Override
                            public void onError(String response, Exception e) {

                                // Any request error is reported to the activity as CREATE_FAILED
                                // on the rear channel. The flag does not change, so polling
                                // continues.
                                Message msg=new Message();
                                msg.what= CaptureChannel.BACK;
                                msg.arg1= LiveStatus.CREATE_FAILED;

                                // If the activity instance or its handler is absent, the message
                                // is dropped; nothing is queued for later.
                                if(LiveVideoActivity.mInstance!=null&&LiveVideoActivity.mInstance.VideoStatusHandler!=null) {
                                    LiveVideoActivity.mInstance.VideoStatusHandler.sendMessage(msg);
                                }

                            }

                            @Override
                            public void onResponse(LiveResult response) {
                                // A reply that is null, not successful, or has a code other than
                                // 200 produces no message, and polling continues.
                                if(response != null && response.isSuccess()){
                                    if(response.getCode() == 200){
                                        // Statuses 1, 2 and 3 (CREATE_SUCCESS, CREATE_FAILED and
                                        // TIME_OUT in LiveStatus) end polling; status 0 (CREATE)
                                        // keeps it going. For example, status 0 sends a message
                                        // with arg1 0 and the thread asks again after 1.5 s, while
                                        // status 1 makes the next pass send a keep-alive.
                                        switch (response.getData().getStatus()){
                                            case 1:
                                            case 2:
                                            case 3:
                                                needCheckRearStatus = false;
                                                break;
                                        }

                                        // Every status that passes the checks above is forwarded,
                                        // 0 included, with the raw value in arg1.
                                        Message msg=new Message();
                                        msg.what= CaptureChannel.BACK;
                                        msg.arg1= response.getData().getStatus();

                                        if(LiveVideoActivity.mInstance!=null&&LiveVideoActivity.mInstance.VideoStatusHandler!=null) {
                                           LiveVideoActivity.mInstance.VideoStatusHandler.sendMessage(msg);
                                        }

                                    }
                                }
                            }
                        },params,null);

                    } catch (InterruptedException e) {
                        // Catching the interrupt does not exit the loop; the while condition
                        // decides whether the thread stops.
                        e.printStackTrace();
                    }
                }else{
                    try {
                          List<OkHttpClientManager.Param> params=HttpConstants.getParam();
                          params.add(new OkHttpClientManager.Param("deviceid", "" + devNum));
                          params.add(new OkHttpClientManager.Param("channel","2"));
                        // Keep-alive post. A successful reply body is ignored; only failures are
                        // reported, again as CREATE_FAILED.
                        OkHttpUtils.postAsync(this, HttpConstants.getServer_Url()+"/principl/appaintainCoachCarVideo", new OkHttpClientManager.ResultCallback<String>() {
                            @Override
                            public void onError(String response, Exception e) {

                                Message msg=new Message();
                                msg.what=CaptureChannel.BACK;
                                msg.arg1=LiveStatus.CREATE_FAILED;

                                if(LiveVideoActivity.mInstance!=null&&LiveVideoActivity.mInstance.VideoStatusHandler!=null) {
                                    LiveVideoActivity.mInstance.VideoStatusHandler.sendMessage(msg);
                                }

                            }

                            @Override
                            public void onResponse(String response) {

                            }
                        },params,null);

                        // The sleep comes after the post, so the first keep-alive goes out as soon
                        // as polling ends, and later ones follow every 20 s.
                        Thread.sleep(20000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    /**
     * 发送直播间保活请求
     */
    private class UploadFrontHeart extends Thread {
        @Override
        public void run() {
            super.run();
            while (isFrontRun && uploadFrontHeart == this){
                if(needCheckFrontStatus){
                    try {
                        Thread.sleep(1500);

                        List<OkHttpClientManager.Param> params= HttpConstants.getParam();
                        params.add(new OkHttpClientManager.Param("deviceid","" + devNum));
                        params.add(new OkHttpClientManager.Param("channel","1"));

                        OkHttpUtils.postAsync(this, HttpConstants.getServer_Url()+"/principl/getCoachCarVideoStatus", new OkHttpClientManager.ResultCallback<LiveResult>() {
                            @Override
                            public void onError(String response, Exception e) {

                                Message msg=new Message();
                                msg.what= CaptureChannel.FRONT;
                                msg.arg1= LiveStatus.CREATE_FAILED;

                                if(LiveVideoActivity.mInstance!=null&&LiveVideoActivity.mInstance.VideoStatusHandler!=null) {
                                    LiveVideoActivity.mInstance.VideoStatusHandler.sendMessage(msg);
                                }
                            }

                            @Override
                            public void onResponse(LiveResult response) {
                                if(response != null && response.isSuccess()){
                                    if(response.getCode() == 200){
                                        // As on the rear channel, statuses 1 to 3 switch this
                                        // thread from status polling to keep-alives.
                                        switch (response.getData().getStatus()){
                                            case 1:
                                            case 2:
                                            case 3:
                                                needCheckFrontStatus = false;
                                                break;
                                        }

                                        Message msg=new Message();
                                        msg.what= CaptureChannel.FRONT;
                                        msg.arg1= response.getData().getStatus();

                                        if(LiveVideoActivity.mInstance!=null&&LiveVideoActivity.mInstance.VideoStatusHandler!=null) {

                                            LiveVideoActivity.mInstance.VideoStatusHandler.sendMessage(msg);
                                        }
                                    }
                                }
                            }
                        },params,null);

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }else{
                    try {
                        List<OkHttpClientManager.Param> params=HttpConstants.getParam();
                        params.add(new OkHttpClientManager.Param("deviceid", "" + devNum));
                        params.add(new OkHttpClientManager.Param("channel","1"));

                        OkHttpUtils.postAsync(this, HttpConstants.getServer_Url()+"/principl/appaintainCoachCarVideo", new OkHttpClientManager.ResultCallback<String>() {
                            @Override
                            public void onError(String response, Exception e) {

                                Message msg=new Message();
                                msg.what = CaptureChannel.FRONT;
                                msg.arg1 = LiveStatus.CREATE_FAILED;

                                if(LiveVideoActivity.mInstance!=null&&LiveVideoActivity.mInstance.VideoStatusHandler!=null) {
                                    LiveVideoActivity.mInstance.VideoStatusHandler.sendMessage(msg);
                                }
                            }

                            @Override
                            public void onResponse(String response) {


                            }
                        },params,null);

                        Thread.sleep(20000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
