/*
 * RecyclerView adapter for a contact grid in which the list's last two positions are action tiles.
 * The second-to-last position shows an add icon and the last shows a delete icon, while every
 * earlier position shows an organisation name and a photo. Delete badges on contact tiles depend
 * on the static ContactsActivity.isAllowDel flag.
 */
package com.dallevik.ycemployee.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallevik.uiview.utils.GlideUtil;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.activity.ContactsActivity;
import com.dallevik.ycemployee.entity.OrgListEntity;

import java.util.List;

public class ContactsAdapter extends BaseRecyclerViewAdapter<OrgListEntity> {
    private Activity context = null;
    /**
     * The list handed to the base adapter is also kept here, so that positions can be compared
     * against its size.
     */
    private List<OrgListEntity> list = null;
    public ContactsAdapter(Activity activity, List<OrgListEntity> list) {
        super(R.layout.activity_contacts_item, list);
        this.list = list;
        this.context = activity;
        notifyItemInserted(0);
    }

    @Override
    protected void convert(final BaseHolder holder, OrgListEntity model) {
        ImageView imageView = (ImageView)holder.getView(R.id.imageView);
        TextView textView = (TextView)holder.getView(R.id.textView);
        View imgDel = holder.getView(R.id.img_del);
        // the last two items are the "add" and "delete" buttons
        if(holder.getAdapterPosition()==list.size()-2){
            textView.setVisibility(View.INVISIBLE);
            imageView.setImageResource(R.mipmap.icon_add_contacts);
        }else if(holder.getAdapterPosition() == list.size()-1){
            textView.setVisibility(View.INVISIBLE);
            imageView.setImageResource(R.mipmap.icon_del_contacts);
        }else{
            textView.setVisibility(View.VISIBLE);
            textView.setText(model.getOrgName());
            // Loads the photo through GlideUtil, with a default round head image passed in as the
            // placeholder.
            GlideUtil.Glide(context,(ImageView)holder.getView(R.id.imageView),model.getPhotoUrl(),R.mipmap.default_round_head);

        }

        // The badge shows only on contact tiles, meaning positions below size-2, and only while
        // isAllowDel is set. Otherwise it is GONE, so recycled action tiles never show it.
        if(ContactsActivity.isAllowDel && holder.getAdapterPosition()<list.size()-2){
            imgDel.setVisibility(View.VISIBLE);
        }else{
            imgDel.setVisibility(View.GONE);
        }
    }
}
