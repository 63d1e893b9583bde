/*
 * Shows report items as a name and an icon that is picked at runtime from the item's code.
 */
package com.dallevik.ycemployee.adapter;

import android.app.Activity;

import com.dallevik.utils.StringUtil;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.entity.ReportItemEntity;

import java.util.List;

public class SchoolMasterStatisticsAdapter extends BaseRecyclerViewAdapter<ReportItemEntity> {
    private Activity context = null;

    public SchoolMasterStatisticsAdapter(Activity context, List<ReportItemEntity> list) {
        super(R.layout.fragment_school_master_statistics_item, list);
        this.context = context;
    }

    @Override
    protected void convert(BaseHolder holder, ReportItemEntity model) {

        holder.setText(R.id.textView, model.getName());
        // With an empty code, the fallback icon is shown.
        if (!StringUtil.isNull(model.getCode())) {
            // The icon is looked up by name among the mipmap resources, so a code of "StockIn"
            // looks for icon_stockin. getIdentifier returns 0 when no such resource exists, and
            // then the icon_reportcampusinstock fallback is shown.
            int imgId = context.getResources().getIdentifier("icon_" + model.getCode().toLowerCase(), "mipmap", context.getPackageName());
            if (imgId == 0) {
                holder.setImageResource(R.id.imageView, R.mipmap.icon_reportcampusinstock);
            } else {
                holder.setImageResource(R.id.imageView, imgId);
            }
        } else {
            holder.setImageResource(R.id.imageView, R.mipmap.icon_reportcampusinstock);
        }


    }
}
