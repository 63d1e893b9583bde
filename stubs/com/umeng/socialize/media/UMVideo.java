// Stand-in for the Umeng share SDK (not served; it hands content to other apps and their services): a shared video.
package com.umeng.socialize.media;

public class UMVideo extends BaseMediaObject {

    private final String url;

    public UMVideo(String url) {
        this.url = url;
    }
}
