/*
 * Lowest level of the course tree: one content text under an item name. content can be changed
 * through setContent.
 */
package com.dallevik.ycemployee.entity;

public class TeachingCourseContentEntity extends BaseEntity {
    private String content;
    private String itemName;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getItemName() {
        return itemName;
    }
}
