/*
 * Binds news entries to RecyclerView rows using the same row layout and fields as NewsAdapter:
 * name, type name, publish time and cover image. It sets no click handling.
 */
package com.dallevik.ycemployee.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.dallevik.uiview.utils.DateUtil;
import com.dallevik.uiview.utils.GlideUtil;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.entity.NewsEntity;

import java.util.List;

/**
 * Description : 资讯
 */

public class NewsRecyclerViewAdapter extends BaseRecyclerViewAdapter<NewsEntity> {
    private Context context = null;

    public NewsRecyclerViewAdapter(Context _context, List<NewsEntity> listData) {
        super(R.layout.fragment_news_listview_item, listData);
        context = _context;
    }

    @Override
    protected void convert(BaseHolder holder, NewsEntity model) {
        holder.setText(R.id.text1, model.getName());
        holder.setText(R.id.text2, model.getInformationTypeName());
        holder.setText(R.id.text3, DateUtil.formatDate(null, model.getPublishTime()));
        // The cover loads through GlideUtil with the empty-photo image as the fallback; the view
        // is cast because the holder returns a plain view.
        GlideUtil.Glide(context,  (ImageView)holder.getView(R.id.img),model.getCoverUrl(), R.mipmap.icon_empty_photo);
    }
}
