// Stand-in for the Alivc live player (not served; a native video decoder): supplies the access key.
package com.alivc.player;

public interface AccessKeyCallback {

    AccessKey getAccessToken();
}
