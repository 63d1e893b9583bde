/*
 * Notice with a title, a String type, an intro, content, a photo URL and the publisher's name,
 * plus BaseEntity's fields. All are read-only here.
 */
package com.dallevik.ycemployee.entity;

public class MessageNoticeEntity extends BaseEntity {
    private String title;
    private String type;
    private String intro;
    private String content;
    private String photoUrl;
    private String publishUserName;

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getIntro() {
        return intro;
    }

    public String getContent() {
        return content;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getPublishUserName() {
        return publishUserName;
    }
}
