/*
 * Message with content, a data id and a remind time string. content and dataId can be set, but
 * remindTime can only be read.
 */
package com.dallevik.ycemployee.entity;

public class MessageEntity {
    private String content;
    private String dataId;
    private String remindTime;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public String getRemindTime() {
        return remindTime;
    }
}
