/*
 * Each public method builds one app's navigation URI and hands it to open, which checks that the
 * package is installed and then sends a VIEW intent bound to it; only the Gaode and Tencent URIs
 * go through bd09ToGcj02 first.
 */
package com.dallevik.ycemployee.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.dallevik.uiview.utils.ToastUtil;

/**
 * 调起手机上已安装的地图 App，导航到给定的百度坐标（bd09ll）；未安装时提示
 */
public class AppManagerUtil {

    public static void openBaiduMap(Activity activity, double lat, double lng) {
        open(activity, "com.baidu.BaiduMap", "百度地图", "baidumap://map/direction?destination=latlng:" + lat + "," + lng
                + "|name:目的地&coord_type=bd09ll&mode=driving&src=" + activity.getPackageName());
    }

    public static void openGaodeMap(Activity activity, double lat, double lng) {
        double[] gcj = bd09ToGcj02(lat, lng);
        open(activity, "com.autonavi.minimap", "高德地图", "androidamap://route?sourceApplication=" + activity.getPackageName()
                + "&dlat=" + gcj[0] + "&dlon=" + gcj[1] + "&dev=0&t=0");
    }

    public static void openTencentMap(Activity activity, double lat, double lng) {
        double[] gcj = bd09ToGcj02(lat, lng);
        open(activity, "com.tencent.map", "腾讯地图", "qqmap://map/routeplan?type=drive&to=目的地&tocoord=" + gcj[0] + ","
                + gcj[1] + "&referer=" + activity.getPackageName());
    }

    private static void open(Activity activity, String packageName, String appName, String uri) {
        try {
            // getPackageInfo throws NameNotFoundException when the app is absent; the return after
            // the toast keeps startActivity from being reached.
            activity.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            ToastUtil.show(activity, "您尚未安装" + appName);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Binding the intent to the package keeps another app that handles the same scheme from
        // opening it.
        intent.setPackage(packageName);
        activity.startActivity(intent);
    }

    /**
     * 百度坐标转国测局坐标（高德、腾讯地图使用），返回 {纬度, 经度}
     */
    private static double[] bd09ToGcj02(double lat, double lng) {
        double x = lng - 0.0065;
        double y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
        // y came from the latitude, so z times sin(theta) is returned first; for lat 0.006 and lng
        // 0.0065, x and y are 0, z is 0 and the result is {0, 0}.
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }
}
