// Stand-in for the Umeng share SDK (not served; it hands content to other apps and their services): the platforms' app keys (no platform is reached, so they go nowhere).
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
    }
}
