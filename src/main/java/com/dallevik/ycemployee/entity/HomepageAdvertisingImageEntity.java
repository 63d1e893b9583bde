/*
 * Advertising image with its image URL, a redirect URL and a long playTime, all read-only.
 */
package com.dallevik.ycemployee.entity;

public class HomepageAdvertisingImageEntity {
    private String imageUrl;
    private String redirectUrl;
    private long playTime;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public long getPlayTime() {
        return playTime;
    }
}
