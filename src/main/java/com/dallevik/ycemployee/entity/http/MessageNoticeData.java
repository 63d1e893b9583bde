/*
 * One page of MessageNoticeEntity items over PageData; the list begins null and the class provides
 * no way to set it.
 */
package com.dallevik.ycemployee.entity.http;

import com.dallevik.ycemployee.entity.MessageNoticeEntity;

import java.util.List;

public class MessageNoticeData extends PageData {
    private List<MessageNoticeEntity> dataList;

    public MessageNoticeData(){
        this.dataList = null;
    }

    public List<MessageNoticeEntity> getDataList() {
        return dataList;
    }
}
