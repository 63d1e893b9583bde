/*
 * BaseResult carrying one MessageCodeEntity payload; getData returns null until setData is called,
 * then the stored reference unchanged.
 */
package com.dallevik.ycemployee.entity.http;

import com.dallevik.ycemployee.entity.MessageCodeEntity;

public class MessageCodeResult extends BaseResult {
    private MessageCodeEntity data;

    public MessageCodeResult(){
        this.data = null;
    }

    public MessageCodeEntity getData() {
        return data;
    }

    public void setData(MessageCodeEntity data) {
        this.data = data;
    }
}
