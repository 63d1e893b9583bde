/*
 * BaseResult carrying a MessageNoticeData page; the payload reads back null until setData stores
 * one.
 */
package com.dallevik.ycemployee.entity.http;

public class MessageNoticeResult extends BaseResult {
    private MessageNoticeData data;

    public MessageNoticeResult(){
        this.data = null;
    }

    public MessageNoticeData getData() {
        return data;
    }

    public void setData(MessageNoticeData data) {
        this.data = data;
    }
}
