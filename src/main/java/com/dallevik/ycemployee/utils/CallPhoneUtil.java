/*
 * Starts a phone call or opens an SMS composer for a number, each only after asking for the
 * CALL_PHONE runtime permission through AndPermission. Both methods bind the request to the given
 * activity. The listener fires the system intent when the permission is granted. If the permission
 * is refused, or the launch still throws, it shows a toast telling the user to long-press the
 * number to copy it instead.
 */
package com.dallevik.ycemployee.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.dallevik.uiview.utils.ToastUtil;

import java.util.List;

public class CallPhoneUtil {
    /**
     * Requests CALL_PHONE with request code 100, then dials directly with ACTION_CALL; for phone
     * 123 the intent data becomes tel:123. The activity must still be alive when the callback
     * runs, since it both starts the call and shows the toasts.
     */
    public static void call(final Activity activity, final String phone) {
        AndPermission.with(activity)
                .requestCode(100)
                .permission(Manifest.permission.CALL_PHONE)
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                        //授权成功
                        try {
                            // ACTION_CALL relies on the granted permission; the catch covers the
                            // system still refusing it and shows the same message as a denial, so
                            // the user gets one consistent hint.
                            Intent mIntent = new Intent(Intent.ACTION_CALL);
                            mIntent.setData(Uri.parse("tel:" + phone));
                            activity.startActivity(mIntent);
                        } catch (SecurityException e) {
                            ToastUtil.show(activity, "授权失败，无法直接拨打电话，长按号码可复制电话");
                        }
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        //授权失败
                        ToastUtil.show(activity, "授权失败，无法直接拨打电话，长按号码可复制电话");
                    }
                })
                .start();
    }

    /**
     * Opens the messaging app with the number prefilled through an smsto: URI and the text in the
     * sms_body extra. It waits on the same CALL_PHONE grant as call, and any result returns to the
     * activity's onActivityResult under request code 1002.
     */
    public static void sendMsg(final Activity activity, final String phone, final String smsBody) {
        AndPermission.with(activity)
                .requestCode(100)
                .permission(Manifest.permission.CALL_PHONE)
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                        try {
                            Uri uri = Uri.parse("smsto:" + phone);
                            Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
                            sendIntent.putExtra("sms_body", smsBody);
                            activity.startActivityForResult(sendIntent, 1002);
                        } catch (SecurityException e) {
                            ToastUtil.show(activity, "授权失败，无法直接发送短信，长按号码可复制电话");
                        }
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        ToastUtil.show(activity, "授权失败，无法直接发送短信，长按号码可复制电话");
                    }
                })
                .start();
    }
}
