// Stand-in for the Hikvision VMS SDK (not served; a video platform with cameras): with no platform there is no version to adapt to.
package com.hikvision.sdk.utils;

public class SDKUtil {

    public static void analystVersionInfo(String version) {
    }
}
