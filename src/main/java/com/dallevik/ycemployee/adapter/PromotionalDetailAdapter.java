/*
 * Binds a school row with its name, distance from SchoolMapFragment.mLocation, contact line, first
 * campus photo and one tag per class expense. fillData stores the expense list on the
 * TagFlowLayout's tag, and the tag adapter copies each entity onto its TextView's tag. The click
 * listener, set once per holder, reads that entity back and opens ClassDetailActivity with its id.
 * The base adapter gets the application context, and the Activity is kept to start activities and
 * to load images.
 */
package com.dallevik.ycemployee.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.bingoogolapple.baseadapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.dallevik.uiview.flowlayout.FlowLayout;
import com.dallevik.uiview.flowlayout.TagAdapter;
import com.dallevik.uiview.flowlayout.TagFlowLayout;
import com.dallevik.uiview.flowlayout.TagView;
import com.dallevik.uiview.utils.GlideUtil;
import com.dallevik.utils.StringUtil;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.activity.ClassDetailActivity;
import com.dallevik.ycemployee.entity.ClassExpenseEntity;
import com.dallevik.ycemployee.entity.SchoolEntity;
import com.dallevik.ycemployee.entity.http.Attachment;
import com.dallevik.ycemployee.fragment.SchoolMapFragment;

import java.util.List;

public class PromotionalDetailAdapter extends BGAAdapterViewAdapter<SchoolEntity> {
    private Activity activity = null;

    public PromotionalDetailAdapter(Activity activity) {
        super(activity.getApplicationContext(), R.layout.activity_promotional_detail_listview_item);
        this.activity = activity;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper viewHolderHelper) {
        TagFlowLayout tagFlowLayout = viewHolderHelper.getView(R.id.flowLayout);
        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The clicked view is the TagView wrapper. The TextView inside it carries the
                // ClassExpenseEntity that getView attached.
                TagView tagView = (TagView) view;
                TextView textView = (TextView) tagView.getTagView();
                ClassExpenseEntity classExpenseEntity = (ClassExpenseEntity) textView.getTag();

                Intent it = new Intent(activity, ClassDetailActivity.class);
                // The detail screen gets the expense id under the extra key "id". Returning true
                // marks the click as handled.
                it.putExtra("id", classExpenseEntity.getId());
                activity.startActivity(it);
                return true;
            }
        });
    }

    @Override
    public void fillData(BGAViewHolderHelper viewHolderHelper, int position, SchoolEntity model) {

        viewHolderHelper.setText(R.id.text1, model.getName());

        // -1 means the distance is unknown. It stays -1 unless there is a location fix, both
        // coordinates are present and both pass the threshold below.
        int dis = -1;
        if (SchoolMapFragment.mLocation != null && !StringUtil.isNull(model.getLatitude()) && !StringUtil.isNull(model.getLongitude())) {
            // Both coordinates must be greater than 0.0000001, so a 0,0 position or a negative
            // value is treated as unknown.
            if (Double.valueOf(model.getLatitude()) - 0 > 0.0000001 && Double.valueOf(model.getLongitude()) - 0 > 0.0000001) {
                // The distance is truncated to whole metres. Above 1000, integer division gives
                // whole kilometres: 2750 m shows as "2 km", while exactly 1000 shows as "1000 m".
                dis = (int) DistanceUtil.getDistance(new LatLng(Double.valueOf(model.getLatitude()), Double.valueOf(model.getLongitude())), new LatLng(Double.valueOf(SchoolMapFragment.mLocation.getLatitude()), Double.valueOf(SchoolMapFragment.mLocation.getLongitude())));
                if (dis > 1000) {
                    viewHolderHelper.setText(R.id.text2, "距您 " + dis / 1000 + " km");
                } else {
                    viewHolderHelper.setText(R.id.text2, "距您 " + dis + " m");
                }
            }
        }

        // Also covers no location fix and missing coordinates, so text2 is always overwritten for a recycled row.
        if (dis == -1) {
            viewHolderHelper.setText(R.id.text2, "距您未知");
        }

        // A space is added only when a name exists. Name and phone give "name phone", name alone
        // gives "name " and neither gives an empty text.
        String contactName = model.getContactName();
        if (StringUtil.isNull(contactName)) {
            contactName = "";
        } else {
            contactName += " ";
        }

        String contactPhone = model.getContactPhone();
        if (StringUtil.isNull(contactPhone)) {
            contactPhone = "";
        }

        viewHolderHelper.setText(R.id.text3, contactName + contactPhone);


        // Only the first attachment is used. With none, the image view shows the empty photo.
        if (model.getCampusAttachmentList() != null && model.getCampusAttachmentList().size() > 0) {
            GlideUtil.Glide(activity, viewHolderHelper.getImageView(R.id.img), ((Attachment) model.getCampusAttachmentList().get(0)).getLinkUrl(), R.mipmap.icon_empty_photo);
        } else {
            viewHolderHelper.getImageView(R.id.img).setImageResource(R.mipmap.icon_empty_photo);
        }

        List<ClassExpenseEntity> classExpenseDTOList = model.getClassExpenseDTOList();
        if (classExpenseDTOList != null && classExpenseDTOList.size() > 0) {
            // Each label is the car model name and the class name joined by a space, in list
            // order, so label i matches list entry i.
            String[] mVals = new String[classExpenseDTOList.size()];

            for (int i = 0; i < classExpenseDTOList.size(); i++) {
                mVals[i] = classExpenseDTOList.get(i).getCarModelName() + " " + classExpenseDTOList.get(i).getClassName();
            }

            TagFlowLayout tagFlowLayout = viewHolderHelper.getView(R.id.flowLayout);
            // The list goes on the layout's tag before setAdapter, because getView reads it back
            // from parent's tag to turn a tag position into its entity.
            tagFlowLayout.setTag(classExpenseDTOList);
            tagFlowLayout.setAdapter(new TagAdapter<String>(mVals) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    // Each tag is a new TextView inflated from R.layout.textview with the
                    // application context, not reused.
                    TextView textView = (TextView) View.inflate(activity.getApplicationContext(), R.layout.textview, null);
                    textView.setText(s);
                    List<ClassExpenseEntity> classExpenseEntityList = (List<ClassExpenseEntity>) parent.getTag();

                    textView.setTag(classExpenseEntityList.get(position));

                    return textView;
                }
            });
        } else {
            // With no expenses, the old tag views and the stored list are cleared so a recycled
            // row shows no classes from another school.
            TagFlowLayout tagFlowLayout = viewHolderHelper.getView(R.id.flowLayout);
            tagFlowLayout.removeAllViews();
            tagFlowLayout.setTag(null);
        }

    }
}
