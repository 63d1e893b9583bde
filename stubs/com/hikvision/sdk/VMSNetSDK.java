// Stand-in for the Hikvision VMS SDK (not served; a video platform with cameras): a login to a well-formed address with a user and password succeeds without connecting;
// the platform has no cameras, so its resource tree is a root with no nodes. Answers come on the main thread.
package com.hikvision.sdk;

import android.app.Application;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceView;

import com.hikvision.sdk.net.bean.LoginData;
import com.hikvision.sdk.net.bean.RootCtrlCenter;
import com.hikvision.sdk.net.bean.SubResourceNodeBean;
import com.hikvision.sdk.net.bean.SubResourceParam;
import com.hikvision.sdk.net.business.OnVMSNetSDKBusiness;
import com.hikvision.sdk.utils.FileUtils;

import java.util.Calendar;

public class VMSNetSDK {

    private static final VMSNetSDK instance = new VMSNetSDK();
    private LoginData loginData;

    private VMSNetSDK() {
    }

    public static void init(Application application) {
        FileUtils.init(application);
    }

    public static VMSNetSDK getInstance() {
        return instance;
    }

    public void Login(String url, String userName, String password, String macAddress, OnVMSNetSDKBusiness callback) {
        boolean wellFormed = !TextUtils.isEmpty(Uri.parse(url).getHost()) && !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password);
        loginData = wellFormed ? new LoginData() : null;
        answer(callback, wellFormed, loginData);
    }

    public void Logout(OnVMSNetSDKBusiness callback) {
        loginData = null;
        answer(callback, true, null);
    }

    public void getRootCtrlCenterInfo(int curPage, int sysCode, int numPerPage, OnVMSNetSDKBusiness callback) {
        answer(callback, loginData != null, new RootCtrlCenter());
    }

    public void getSubResourceList(int curPage, int numPerPage, int sysCode, int parentNodeType, String parentId, OnVMSNetSDKBusiness callback) {
        answer(callback, loginData != null, new SubResourceParam());
    }

    public boolean checkLivePermission(SubResourceNodeBean camera) {
        return true;
    }

    /** No camera is connected, so a stream can't start. */
    public void startLive(SubResourceNodeBean camera, SurfaceView surfaceView, OnVMSNetSDKBusiness callback) {
        answer(callback, false, null);
    }

    public void stopLive() {
    }

    public void startPlayBack(SubResourceNodeBean camera, SurfaceView surfaceView, Calendar begin, Calendar end, OnVMSNetSDKBusiness callback) {
        answer(callback, false, null);
    }

    public void stopPlayBack() {
    }

    private static void answer(final OnVMSNetSDKBusiness callback, final boolean success, final Object data) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callback.onSuccess(data);
                } else {
                    callback.onFailure();
                }
            }
        });
    }
}
