// Stand-in for the Hikvision VMS SDK (not served; a video platform with cameras): the answer to a platform call.
package com.hikvision.sdk.net.business;

public class OnVMSNetSDKBusiness {

    public void onSuccess(Object obj) {
    }

    public void onFailure() {
    }
}
