/*
 * One page of MessageEntity items over PageData; the list starts null and is exposed only through
 * its getter.
 */
package com.dallevik.ycemployee.entity.http;

import com.dallevik.ycemployee.entity.MessageEntity;

import java.util.List;

public class MessageData extends PageData {
    private List<MessageEntity> dataList;

    public MessageData(){
        this.dataList = null;
    }

    public List<MessageEntity> getDataList() {
        return dataList;
    }
}
