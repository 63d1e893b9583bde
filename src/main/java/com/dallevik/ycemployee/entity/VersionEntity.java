/*
 * Update details: a download URL, content text, a display version string, and an int forceUpdate
 * whose values this class does not define.
 */
package com.dallevik.ycemployee.entity;

public class VersionEntity {
    private String downloadUrl;
    private String content;
    private String versionShow;
    private int forceUpdate;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getContent() {
        return content;
    }

    public String getVersionShow() {
        return versionShow;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }
}
