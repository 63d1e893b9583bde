/*
 * News item with a name, type name, cover URL and a publishTime held as a long, plus BaseEntity's
 * fields, all read-only.
 */
package com.dallevik.ycemployee.entity;

public class NewsEntity extends BaseEntity {
    private String name;
    private String informationTypeName;
    private long publishTime;
    private String coverUrl;

    public String getName() {
        return name;
    }

    public String getInformationTypeName() {
        return informationTypeName;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public String getCoverUrl() {
        return coverUrl;
    }
}
