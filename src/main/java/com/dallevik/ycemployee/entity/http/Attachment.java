/*
 * Serializable link URL and attachment name, held in lists by EnrollPointEntity and SchoolEntity.
 */
package com.dallevik.ycemployee.entity.http;

import java.io.Serializable;

public class Attachment implements Serializable {
    private String linkUrl;
    private String attachmentName;

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getAttachmentName() {
        return attachmentName;
    }
}
