/*
 * Shows the message category menu as fixed rows for announcements, internal notices and system
 * notices.
 */
package com.dallevik.ycemployee.adapter;

import android.content.Context;

import cn.bingoogolapple.baseadapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.entity.MessageEntity;

/**
 * Description : 消息类型列表适配
 */

public class MessageTypeListAdapter  extends BGAAdapterViewAdapter<MessageEntity> {
    private Context context = null;


    public MessageTypeListAdapter(Context context) {
        super( context, R.layout.activity_message_type_listview_item);
        this.context = context;

    }

    @Override
    protected void setItemChildListener(final BGAViewHolderHelper viewHolderHelper) {

    }

    @Override
    public void fillData(final BGAViewHolderHelper viewHolderHelper, final int position, final MessageEntity model) {
        // The row's label and icon come only from its position, and the message model is not read.
        // A row appears only when the list holds an entry for it, and only positions 0 to 2 are
        // labelled.
        if(position==0){
            viewHolderHelper.setText(R.id.text1, "通知公告");
            viewHolderHelper.setImageResource(R.id.imageView, R.mipmap.icon_message_complany_notification);
        }else  if(position==1){
            viewHolderHelper.setText(R.id.text1, "内部通报 ");
            viewHolderHelper.setImageResource(R.id.imageView, R.mipmap.icon_message_notification);
        }else  if(position==2){
            viewHolderHelper.setText(R.id.text1, "系统通知");
            viewHolderHelper.setImageResource(R.id.imageView, R.mipmap.icon_message_sysytem);
        }
    }
}
