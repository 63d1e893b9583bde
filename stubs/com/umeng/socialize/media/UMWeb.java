// Stand-in for the Umeng share SDK (not served; it hands content to other apps and their services): a shared link.
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {

    private final String url;

    public UMWeb(String url) {
        this.url = url;
    }
}
