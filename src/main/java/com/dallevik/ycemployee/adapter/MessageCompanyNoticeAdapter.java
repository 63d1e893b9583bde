/*
 * Binds company notices to rows with a time, title, category, publisher, intro and photo. The type
 * given at construction is fixed for the adapter. Type 1 shows a category line taken from the
 * notice's own type, and any other value hides that line for every row.
 */
package com.dallevik.ycemployee.adapter;

import android.content.Context;
import android.view.View;

import cn.bingoogolapple.baseadapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.dallevik.uiview.utils.DateUtil;
import com.dallevik.uiview.utils.GlideUtil;
import com.dallevik.utils.StringUtil;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.entity.MessageNoticeEntity;

/**
 * Description : 公司消息列表
 */

public class MessageCompanyNoticeAdapter extends BGAAdapterViewAdapter<MessageNoticeEntity> {
    private Context context = null;
    private int type = 1;


    public MessageCompanyNoticeAdapter(Context context,int type) {
        super( context, R.layout.activity_message_company_notice_item);
        this.context = context;
        this.type = type;
    }



    @Override
    public void fillData(final BGAViewHolderHelper viewHolderHelper, final int position, final MessageNoticeEntity model) {
        // A missing creation time both empties and hides the time view, so a recycled row neither
        // shows an old date nor leaves blank space.
        if(!StringUtil.isNull(model.getCreateTime())) {
            viewHolderHelper.setText(R.id.txt_time, DateUtil.formatDate("MM月dd日 HH:mm",Long.valueOf(model.getCreateTime())));
            viewHolderHelper.setVisibility(R.id.txt_time, View.VISIBLE);
        }else{
            viewHolderHelper.setText(R.id.txt_time,  "");
            viewHolderHelper.setVisibility(R.id.txt_time, View.GONE);
        }
        viewHolderHelper.setText(R.id.text1,  model.getTitle());

        if(type==1){
            // The literal is compared first, so a null notice type falls through to the
            // no-category label instead of failing; "1" maps to praise and "2" to punishment.
            if("1".equals(model.getType())){
                viewHolderHelper.setText(R.id.text2,  "通报类别：表扬");
            }else if("2".equals(model.getType())){
                viewHolderHelper.setText(R.id.text2,  "通报类别：惩罚");
            }else{
                viewHolderHelper.setText(R.id.text2,  "通报类别：暂无");
            }

        }else{
            viewHolderHelper.setVisibility(R.id.text2,  View.GONE);
        }

        viewHolderHelper.setText(R.id.text3,  "发布人："+model.getPublishUserName());

        viewHolderHelper.setText(R.id.text4,  model.getIntro());

        // The photo loads through GlideUtil, with the empty-photo image given as the fallback.
        GlideUtil.Glide(context,viewHolderHelper.getImageView(R.id.img_photo),model.getPhotoUrl(), R.mipmap.icon_empty_photo);
    }
}
