/*
 * Fills feedback rows with a content preview, an unread marker, the author and the creation time.
 * Whether the author is masked depends on the static FeedBackListActivity.typeId, so that value
 * must be set before the list binds.
 */
package com.dallevik.ycemployee.adapter;

import android.content.Context;
import android.view.View;

import cn.bingoogolapple.baseadapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.dallevik.uiview.utils.DateUtil;
import com.dallevik.utils.StringUtil;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.activity.FeedBackListActivity;
import com.dallevik.ycemployee.entity.FeedbackEntity;

/**
 * Description : 反馈与聊天意见
 */

public class FeedbackListAdapter extends BGAAdapterViewAdapter<FeedbackEntity> {



    public FeedbackListAdapter(Context context) {
        super( context, R.layout.activity_feedback_listview_item);

    }




    @Override
    public void fillData(final BGAViewHolderHelper viewHolderHelper, final int position, final FeedbackEntity model) {

       // The ellipsis is appended to every content string, whatever its length.
       viewHolderHelper.setText(R.id.text1,model.getContent()+"...");
        // A view status of 1 hides the text2 marker; any other value shows it.
        if(model.getViewStatus()==1){
            viewHolderHelper.setVisibility(R.id.text2,View.GONE);
        }else{
            viewHolderHelper.setVisibility(R.id.text2,View.VISIBLE);
        }
        if(FeedBackListActivity.typeId==2&&model.getAnonymous()==1){
            viewHolderHelper.setText(R.id.text3,"匿名");
        }else{
            viewHolderHelper.setText(R.id.text3,model.getCreateUserName());
        }
        // An empty creation time clears the field, so a recycled row does not show a stale date.
        if(!StringUtil.isNull(model.getCreateTime())) {
            viewHolderHelper.setText(R.id.text4, DateUtil.formatDate("yyyy-MM-dd HH:mm",Long.valueOf(model.getCreateTime())));
        }else{
           viewHolderHelper.setText(R.id.text4,"");
        }


    }
}
