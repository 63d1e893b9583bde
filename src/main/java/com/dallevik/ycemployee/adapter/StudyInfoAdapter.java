/*
 * Fills each row of a training-material list with a thumbnail loaded by Glide, a video marker, the
 * title, the type, the creation date and the introduction. The Activity is kept to serve as the
 * Glide context.
 */
package com.dallevik.ycemployee.adapter;

import android.app.Activity;
import android.view.View;

import cn.bingoogolapple.baseadapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.dallevik.uiview.utils.DateUtil;
import com.dallevik.uiview.utils.GlideUtil;
import com.dallevik.utils.StringUtil;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.entity.TrainingDataEntity;

public class StudyInfoAdapter extends BGAAdapterViewAdapter<TrainingDataEntity> {
    private Activity context = null;
    public StudyInfoAdapter(Activity context) {
        super(context, R.layout.activity_studyinfo_listview_item);
        this.context=context;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper viewHolderHelper) {

    }

    @Override
    public void fillData(BGAViewHolderHelper viewHolderHelper, int position, TrainingDataEntity model) {
        GlideUtil.Glide(context, viewHolderHelper.getImageView(R.id.img),  model.getVideoImageUrl(), R.mipmap.icon_empty_photo);
        // Only type "2" shows the video marker; every other type, including null, hides it, so a
        // recycled row never keeps the marker from a previous bind.
        if ("2".equals(model.getType())){
            viewHolderHelper.getImageView(R.id.img_video).setVisibility(View.VISIBLE);
        }else{
            viewHolderHelper.getImageView(R.id.img_video).setVisibility(View.GONE);
        }
        viewHolderHelper.setText(R.id.text1, model.getTitle());
        // The raw type value is shown as text.
        viewHolderHelper.setText(R.id.text2, model.getType());
        // The creation time is parsed only when it passes StringUtil.isNull; otherwise the date
        // text is cleared, so a recycled row does not keep an old date.
        if (!StringUtil.isNull(model.getCreateTime())) {
            viewHolderHelper.setText(R.id.text3, DateUtil.formatDate("yyyy.MM.dd", Long.valueOf(model.getCreateTime())));
        }else{
            viewHolderHelper.setText(R.id.text3,"");
        }
        viewHolderHelper.setText(R.id.text4, model.getIntro());
    }
}
