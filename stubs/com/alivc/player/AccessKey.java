// Stand-in for the Alivc live player (not served; a native video decoder): an access key pair.
package com.alivc.player;

public class AccessKey {

    private final String accessKeyId;
    private final String accessKeySecret;

    public AccessKey(String accessKeyId, String accessKeySecret) {
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
    }
}
