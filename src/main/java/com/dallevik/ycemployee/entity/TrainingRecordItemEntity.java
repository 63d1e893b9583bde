/*
 * One record line with a type, content and date, all strings and read-only.
 */
package com.dallevik.ycemployee.entity;

public class TrainingRecordItemEntity {
    private String type;
    private String content;
    private String date;

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }
}
