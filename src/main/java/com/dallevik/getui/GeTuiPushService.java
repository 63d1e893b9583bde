/*
 * A started Service with no binding: it returns START_STICKY so the system recreates it after
 * killing it, and onBind returns null so clients cannot bind.
 */
package com.dallevik.getui;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 个推的推送服务：MainActivity 把它交给 PushManager.initialize，推送 SDK 在这个服务里保持与推送服务器的连接；
 * 收到的消息由 GeTuiIntentService 处理。
 */
public class GeTuiPushService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
