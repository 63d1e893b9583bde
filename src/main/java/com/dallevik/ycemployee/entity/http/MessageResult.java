/*
 * BaseResult carrying a MessageData page of messages, null until setData is called.
 */
package com.dallevik.ycemployee.entity.http;

public class MessageResult extends BaseResult {
    private MessageData data;

    public MessageResult(){
        this.data = null;
    }

    public MessageData getData() {
        return data;
    }

    public void setData(MessageData data) {
        this.data = data;
    }
}
