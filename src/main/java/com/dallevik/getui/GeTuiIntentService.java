/*
 * Receives push callbacks from the GTIntentService base class and passes notification events to
 * whatever Handler was registered through setHandler. An arrived notification is posted as message
 * what=1 and also added to a static list, which getPayLoadData exposes and cleanPayLoadData
 * empties. A clicked notification either launches the boot activity when mMainActivity is null, or
 * is posted as what=2. All shared state is held in static fields, so it belongs to the process
 * rather than to one service instance.
 */
package com.dallevik.getui;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 继承 GTIntentService 接收来自个推的消息, 所有消息在子线程中回调, 如果注册了该服务, 则务必要在 AndroidManifest中声明, 否则无法接受消息<br>
 * onReceiveMessageData 处理透传消息<br>
 * onReceiveClientId 接收 cid <br>
 * onReceiveOnlineState cid 离线上线通知 <br>
 * onReceiveCommandResult 各种事件处理回执
 */
public class GeTuiIntentService extends GTIntentService {

	/**
	 * Set from outside this class; only whether it is null is checked here, to choose between
	 * starting the app and posting a click message.
	 */
	public static Activity mMainActivity = null;
	/**
	 * Becomes true on every notification click and is never reset within this class.
	 */
	public static boolean isNotifactionEnter = false;
	public static String geTuiClientId = null;
	private static Handler mHandler = null;
	/**
	 * Notifications are kept here even when no handler is registered.
	 */
	private static List<GTNotificationMessage> payloadData = new ArrayList<>();

	public GeTuiIntentService() {

	}

	@Override
	public void onReceiveServicePid(Context context, int pid) {
		Log.d("GTIntentService", "onReceiveServicePid -> " + pid);
	}

	@Override
	public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
		Log.e("GTIntentService", "onReceiveMessageData -> msg = " + new String(msg.getPayload()).toString());
	}

	@Override
	public void onReceiveClientId(Context context, String clientid) {
		Log.e("GTIntentService", "onReceiveClientId -> " + "clientid = " + clientid);
		geTuiClientId = clientid;
	}

	@Override
	public void onReceiveOnlineState(Context context, boolean online) {
		Log.d("GTIntentService", "onReceiveOnlineState -> " + (online ? "online" : "offline"));
	}

	@Override
	public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
		Log.d("GTIntentService", "onReceiveCommandResult -> " + cmdMessage);
	}

	@Override
	public void onNotificationMessageArrived(Context context, GTNotificationMessage message) {
		sendHandler(1, message);
		Log.e("GTIntentService", "onNotificationMessageArrived = " + message.getContent());
		payloadData.add(message);
	}

	@Override
	public void onNotificationMessageClicked(Context context, GTNotificationMessage message) {
		Log.e("GTIntentService", "mMainActivity = " + mMainActivity);
		isNotifactionEnter = true;
		// With no main activity, the app is started through BootActivity, which is named by a
		// string. FLAG_ACTIVITY_NEW_TASK is needed because the start comes from a Service context.
		if (mMainActivity == null) {
			Intent it = new Intent();
			it.setComponent(new ComponentName(this, "com.dallevik.ycemployee.activity.BootActivity"));
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(it);
		} else {
			sendHandler(2, message);
		}
	}

	public static void setHandler(Handler handler) {
	    mHandler = handler;
    }

    public static Handler getHandler() {
	    return mHandler;
    }

	/**
	 * Each call builds a new Message with the id in what and the notification in obj. When
	 * mHandler is null the message is simply not sent.
	 */
	public void sendHandler(int id, GTNotificationMessage message) {
        Message msg = new Message();
        msg.what = id;
        msg.obj = message;
        if (mHandler != null) {
            mHandler.sendMessage(msg);
        }
	}

	/**
	 * Returns the live list, not a copy, so callers see later additions and clears.
	 */
	public static List<GTNotificationMessage> getPayLoadData() {
		return payloadData;
	}

	/**
	 * Cancels every notification this app has shown, not only the collected ones, and then empties
	 * the list.
	 */
	public static void cleanPayLoadData(Context c) {
        NotificationManager notificationManager = (NotificationManager)c.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
        payloadData.clear();
    }
}
