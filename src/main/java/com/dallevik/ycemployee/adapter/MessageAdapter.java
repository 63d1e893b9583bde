/*
 * Binds messages to rows that show the remind time, formatted as month, day, hour and minute, and
 * the message content.
 */
package com.dallevik.ycemployee.adapter;

import android.content.Context;

import cn.bingoogolapple.baseadapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.dallevik.uiview.utils.DateUtil;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.entity.MessageEntity;

/**
 * Description : 消息列表
 */

public class MessageAdapter  extends BGAAdapterViewAdapter<MessageEntity> {
    private Context context = null;


    public MessageAdapter(Context context) {
        super( context, R.layout.activity_message_listview_item);
        this.context = context;

    }



    @Override
    public void fillData(final BGAViewHolderHelper viewHolderHelper, final int position, final MessageEntity model) {

        // The remind time goes through Long.valueOf and DateUtil with the pattern "MM月dd日 HH:mm",
        // so a time of March 5 at 09:07 reads 03月05日 09:07.
        viewHolderHelper.setText(R.id.txt_time, DateUtil.formatDate("MM月dd日 HH:mm",Long.valueOf(model.getRemindTime())));
        viewHolderHelper.setText(R.id.text2, model.getContent());
    }
}
