/*
 * Training material with a title, type, intro, content, a video URL and its preview image URL, and
 * int counts of learners and viewers. It extends BaseEntity. Nothing here updates the counts, so
 * they show whatever values the object was given.
 */
package com.dallevik.ycemployee.entity;

public class TrainingDataEntity extends BaseEntity {
    private String title;
    private String type;
    private String intro;
    private String content;
    private String videoImageUrl;
    private String videoUrl;
    private int learnNumber;
    private int viewersNumber;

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

    public String getVideoImageUrl() {
        return videoImageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getLearnNumber() {
        return learnNumber;
    }

    public int getViewersNumber() {
        return viewersNumber;
    }
}
