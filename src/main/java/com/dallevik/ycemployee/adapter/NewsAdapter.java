/*
 * Binds news entries to rows and opens the article in WebActivity when a row is tapped. fillData
 * stores the bound entity in the tag of text1. The click listener, set up once per row holder,
 * reads that tag at click time, so it opens the entry currently shown in the reused row.
 */
package com.dallevik.ycemployee.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.bingoogolapple.baseadapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.dallevik.uiview.utils.DateUtil;
import com.dallevik.uiview.utils.GlideUtil;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.activity.WebActivity;
import com.dallevik.ycemployee.entity.NewsEntity;
import com.dallevik.ycemployee.http.HttpConstants;

/**
 * Description : 资讯
 */

public class NewsAdapter extends BGAAdapterViewAdapter<NewsEntity> {
    private Activity context = null;


    public NewsAdapter(Activity context) {
        super(context, R.layout.fragment_news_listview_item);
        this.context = context;

    }


    /**
     * The listener is created per view holder rather than per bind, so it cannot capture a model
     * directly and relies on the tag written by fillData.
     */
    @Override
    protected void setItemChildListener(final BGAViewHolderHelper viewHolderHelper) {
        /*设置条目点击**/
        viewHolderHelper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsEntity entity = (NewsEntity)viewHolderHelper.getTextView(R.id.text1).getTag();
                Intent it = new Intent(context, WebActivity.class);
                it.putExtra("title",entity.getName());
                // The page address comes from HttpConstants.getWeb_Url with 3 as its first
                // argument and the entry's id, and the entry's name becomes the page title.
                it.putExtra("url", HttpConstants.getWeb_Url(3,entity.getId()));
                context.startActivity(it);
            }
        });

    }

    @Override
    public void fillData(final BGAViewHolderHelper viewHolderHelper, final int position, final NewsEntity model) {
        viewHolderHelper.setText(R.id.text1, model.getName());
        viewHolderHelper.setText(R.id.text2, model.getInformationTypeName());
        viewHolderHelper.setText(R.id.text3, DateUtil.formatDate(null, model.getPublishTime()));
        GlideUtil.Glide(context, viewHolderHelper.getImageView(R.id.img),model.getCoverUrl(), R.mipmap.icon_empty_photo);
        viewHolderHelper.getTextView(R.id.text1).setTag(model);

    }
}
