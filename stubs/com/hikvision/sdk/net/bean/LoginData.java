// Stand-in for the Hikvision VMS SDK (not served; a video platform with cameras): a login session; no platform reports a version.
package com.hikvision.sdk.net.bean;

public class LoginData {

    private String version;

    public String getVersion() {
        return version;
    }
}
