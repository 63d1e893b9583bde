/*
 * Exposes native features to JavaScript in a web page through dsbridge: each annotated method
 * takes the page's argument, often a JSON string, and replies through the CompletionHandler where
 * one is given. User data for getToken and getUserInfo comes from MyApplication.mUser. Scanning,
 * sharing and location first request runtime permissions through AndPermission and continue only
 * in the grant callback. Because share and location results arrive later, their handlers are kept
 * in fields; for location, mListener or the dialog's cancel button completes handlerLocation and
 * then stops the shared LocationService.
 */
package com.dallevik.ycemployee;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.dallevik.uiview.dialog.MyDialogUtil;
import com.dallevik.uiview.utils.ToastUtil;
import com.dallevik.ycemployee.activity.MainActivity;
import com.dallevik.ycemployee.activity.ScanActivity;
import com.dallevik.ycemployee.activity.WebActivity;
import com.dallevik.ycemployee.service.LocationService;
import com.dallevik.ycemployee.utils.AppManagerUtil;
import com.dallevik.ycemployee.utils.Contacts;
import com.dallevik.ycemployee.utils.ShareUtil;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

public class JsApi {
    /**
     * Used as the context for every intent, toast, dialog and permission request.
     */
    private Activity activity = null;
    public JsApi(Activity activity){
        this.activity = activity;
    }

    /**
     * Kept so the permission callback can pass it to ShareUtil; each share call replaces it.
     */
    private CompletionHandler handlerShare=null;

    /**
     * Set only once location permission is granted, and read by mListener and the cancel button.
     */
    private CompletionHandler handlerLocation=null;

    @JavascriptInterface
    public void getToken(Object msg, CompletionHandler handler) {
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("token",MyApplication.mUser.getAccessToken());
            jsonObject.put("orgId",MyApplication.mUser.getUser().getOrgId());
            jsonObject.put("orgName",MyApplication.mUser.getUser().getOrgName());
            handler.complete(jsonObject.toString());
        }catch (JSONException e){

        }
    }

    @JavascriptInterface
    public void forwardPage(Object url) {
        try {
            JSONObject jsonObject = new JSONObject(String.valueOf(url));
            String urlStr = jsonObject.getString("url");
            boolean isFullScreen=false;
            // isNull is true both when the key is absent and when it holds JSON null, so either
            // case keeps the page non-full-screen.
            if (!jsonObject.isNull("isFullScreen")) {
                isFullScreen=jsonObject.getBoolean("isFullScreen");
            }

            Intent it = new Intent(activity, WebActivity.class);
            it.putExtra("title", "");
            it.putExtra("url", urlStr);
            it.putExtra("isFullScreen", isFullScreen);
            activity.startActivity(it);
        }catch (JSONException e){
            ToastUtil.show(activity,"地址解析出错");
        }
    }

    //扫一扫
    @JavascriptInterface
    public void scan(Object  obj) {
        // Asks for the camera permission, then starts ScanActivity for a result with request code
        // 1000; the scan result goes to the hosting activity's onActivityResult, not back to the
        // page through this method.
        AndPermission.with(activity)
                .requestCode(100)
                .permission("android.permission.CAMERA")
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                        try{
                            Intent intent = new Intent(activity, ScanActivity.class);
                            // The scanner config turns on beep, vibration and barcode decoding,
                            // uses the accent color for the frame, corners and scan line, and
                            // shows album and flashlight buttons.
                            ZxingConfig config = new ZxingConfig();
                            config.setPlayBeep(true);
                            config.setShake(true);
                            config.setDecodeBarCode(true);
                            config.setReactColor(R.color.colorAccent);
                            config.setFrameLineColor(R.color.colorAccent);
                            config.setScanLineColor(R.color.colorAccent);
                            config.setFullScreenScan(false);
                            config.setShowAlbum(true);
                            config.setShowFlashLight(true);
                            intent.putExtra("zxingConfig", config);
                            activity.startActivityForResult(intent, 1000);
                        }catch (SecurityException e){
                            ToastUtil.show(activity,"授权失败，无法使用扫一扫功能");
                        }
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        ToastUtil.show(activity,"授权失败，无法使用扫一扫功能");
                    }
                })
                .start();
    }

    @JavascriptInterface
    public void getUserInfo(Object msg, CompletionHandler handler) {
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", 2);
            jsonObject.put("os", "android");
            if (Contacts.mRule==2){
                if (MyApplication.mUser.getTeachingCoachEntity()!=null){
                    jsonObject.put("code",MyApplication.mUser.getTeachingCoachEntity().getEmployeeCode());
                    jsonObject.put("paperNumber",MyApplication.mUser.getTeachingCoachEntity().getIdCard());
                    jsonObject.put("phone",MyApplication.mUser.getTeachingCoachEntity().getPhone());
                    jsonObject.put("name",MyApplication.mUser.getUser().getName());
                    jsonObject.put("orgId",MyApplication.mUser.getUser().getOrgId());
                    jsonObject.put("orgName",MyApplication.mUser.getUser().getOrgName());
                }
            }else{
                if (MyApplication.mUser.getPlatformEmployeeDTO()!=null) {
                    jsonObject.put("code",MyApplication.mUser.getPlatformEmployeeDTO().getCode());
                    jsonObject.put("paperNumber", MyApplication.mUser.getPlatformEmployeeDTO().getIdentityCard());
                    jsonObject.put("phone", MyApplication.mUser.getPlatformEmployeeDTO().getPhone());
                    jsonObject.put("name", MyApplication.mUser.getUser().getName());
                    jsonObject.put("orgId", MyApplication.mUser.getUser().getOrgId());
                    jsonObject.put("orgName", MyApplication.mUser.getUser().getOrgName());
                }
                //待确认是否有更多参数
            }
            handler.complete(jsonObject.toString());
        }catch (JSONException e){

        }
    }

    @JavascriptInterface
    public void back(Object  obj) {
        if (!activity.isDestroyed()){
            activity.finish();
        }
    }
    @JavascriptInterface
    public void backToRoot (Object  obj){
        back(obj);
    }

    @JavascriptInterface
    public void share(Object  obj, CompletionHandler handler) {
        handlerShare=handler;
        try{
            JSONObject jsonObject = new JSONObject(String.valueOf(obj));
            String title = jsonObject.getString("title");
            String shareContent = jsonObject.getString("shareContent");
            String shareUrl = jsonObject.getString("shareUrl");
            String thumbImageUrl = jsonObject.getString("thumbImageUrl");
            int type = jsonObject.getInt("type");
            boolean isLongImage = jsonObject.getBoolean("isLongImage");
            reqPermissionForShare(title,shareContent,shareUrl,thumbImageUrl,type,isLongImage);
        }catch (JSONException e){
            ToastUtil.show(activity,"分享解析出错");

        }

    }

    @JavascriptInterface
    public void getCurLocation(Object  obj, CompletionHandler handler) {
        if (activity!=null){
            AndPermission.with(activity)
                    .requestCode(100)
                    .permission("android.permission.ACCESS_COARSE_LOCATION","android.permission.ACCESS_FINE_LOCATION")
                    .callback(new PermissionListener() {
                        @Override
                        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                            // The SDK and service are created only once per process because the
                            // service is kept on MyApplication; the BD09LL coordinate type makes
                            // later fixes use that system.
                            if (MyApplication.getInstance().locationService == null) {
                                SDKInitializer.initialize(activity.getApplicationContext());
                                MyApplication.getInstance().locationService = new LocationService(activity.getApplicationContext());
                                SDKInitializer.setCoordType(CoordType.BD09LL);
                            }
                            // Stored before start so the listener finds it when the first fix
                            // arrives.
                            handlerLocation=handler;
                            MyApplication.getInstance().locationService.registerListener(mListener);
                            MyApplication.getInstance().locationService.setLocationOption(MyApplication.getInstance().locationService.getDefaultLocationClientOption());
                            MyApplication.getInstance().locationService.start();
                            // The dialog stays open until mListener or this cancel button
                            // dismisses it; cancelling stops the service and completes the handler
                            // with no value.
                            MyDialogUtil.showOneButtonDialog(activity, "等待定位", "定位中...", Gravity.CENTER, "取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MyApplication.getInstance().locationService.unregisterListener(mListener);
                                    MyApplication.getInstance().locationService.stop();
                                    MyDialogUtil.dismiss();
                                    ToastUtil.show(activity,"定位取消");
                                if (handlerLocation!=null) {
                                    handlerLocation.complete();
                                }

                                }
                            });
                        }

                        @Override
                        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                            handler.complete();
                        }
                    })
                    .start();
        }else{
            ToastUtil.show(activity,"定位取消");
            handlerLocation.complete("");
        }
    }

    @JavascriptInterface
    public void navigation(Object  obj, CompletionHandler handler) {
        try {
            JSONObject jsonObject = new JSONObject(String.valueOf(obj));
            double latitude = jsonObject.getDouble("latitude"), longitude = jsonObject.getDouble("longitude");
            // optInt gives 1 when type is absent or not a number, so
            // {"latitude":30.5,"longitude":114.3} opens openBaiduMap; values other than 1 to 3
            // launch nothing.
            int type = jsonObject.optInt("type", 1);
            if (type == 1) {//1-百度地图 2-高德地图 3-腾讯地图
                AppManagerUtil.openBaiduMap(MainActivity.mInstance, latitude, longitude);
            } else if (type == 2) {
                AppManagerUtil.openGaodeMap(MainActivity.mInstance, latitude, longitude);
            } else if (type == 3) {
                AppManagerUtil.openTencentMap(MainActivity.mInstance, latitude, longitude);
            }
        } catch (JSONException e) {
            ToastUtil.show(activity, "地址解析出错");
        }
    }
    // 定位结果回调
    private BDAbstractLocationListener mListener = new BDAbstractLocationListener() {
        // Any non-null fix whose type is not TypeServerError counts as success and replies with a
        // JSON string like {"latitude":..,"longitude":..}; every other case shows a failure toast
        // and completes with no value.
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null && location.getLocType() != BDLocation.TypeServerError) {
                try{
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("latitude",location.getLatitude());
                    jsonObject.put("longitude",location.getLongitude());
                    if (handlerLocation!=null) {
                        handlerLocation.complete(jsonObject.toString());

                    }
                    // The toast shows the same raw coordinate JSON sent to the page.
                    ToastUtil.show(activity,jsonObject.toString());
                }catch (JSONException e){
                    ToastUtil.show(activity,"定位失败，请重试");
                    if (handlerLocation!=null) {
                        handlerLocation.complete();
                    }
                }
            } else {
                ToastUtil.show(activity,"定位失败，请重试");
                if (handlerLocation!=null) {
                    handlerLocation.complete();
                }
            }
            // Runs on every path, so each getCurLocation call receives one fix before the listener
            // is removed, the service stopped and the dialog dismissed.
            MyApplication.getInstance().locationService.unregisterListener(mListener);
            MyApplication.getInstance().locationService.stop();
            MyDialogUtil.dismiss();
        }
    };
    /**
     * 分享内容请求权限
     */
    private void reqPermissionForShare(String title, String shareContent, String shareUrl,
                                         String  thumbImageUrl, int type, boolean isLongImage){
        // Requests storage read and write, then builds a ShareUtil and picks the share kind by
        // type: 1 shares a link with shareUrl, 2 an image from thumbImageUrl using isLongImage
        // without shareUrl, 3 a video; any other type does nothing. A denial only shows a toast.
        if (activity!=null) {
        AndPermission.with(activity)
                    .requestCode(100)
                    .permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                    .callback(new PermissionListener() {
                        @Override
                        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                            ShareUtil shareUtil = new ShareUtil(activity);
                            if (type==1) {
                                // handlerShare is read when permission is granted, so it is the
                                // handler of the most recent share call.
                                shareUtil.share(title, shareContent, shareUrl, thumbImageUrl, handlerShare);
                            }else if (type==2){
                                shareUtil.shareImage(title,shareContent,thumbImageUrl,isLongImage,handlerShare);
                            }else if (type==3){
                                shareUtil.shareVideo(title, shareContent, shareUrl, thumbImageUrl, handlerShare);
                            }
                        }

                        @Override
                        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                            ToastUtil.show(activity,"授权失败，无法分享");
                        }
                    })
                    .start();
        }
    }
}
