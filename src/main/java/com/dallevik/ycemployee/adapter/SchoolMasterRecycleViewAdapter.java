/*
 * Shows strings as bordered text cells, with a leading "g" choosing the ecf6ff style over the
 * white one.
 */
package com.dallevik.ycemployee.adapter;

import android.app.Activity;
import android.widget.TextView;

import com.dallevik.ycemployee.R;

import java.util.List;

public class SchoolMasterRecycleViewAdapter extends BaseRecyclerViewAdapter<String> {
    private Activity context = null;

    public SchoolMasterRecycleViewAdapter(Activity context, List<String> list) {
        super(R.layout.textview_border, list);
        this.context = context;
    }

    @Override
    protected void convert(BaseHolder holder, String model) {

        // The "g" is stripped before display, so "gTotal" shows as "Total" on the ecf6ff border in
        // black. Other text shows unchanged on white in colorBlackNext. Both branches set
        // background and colour, so a recycled cell never keeps the other style.
        if (model.startsWith("g")) {
            holder.setText(R.id.text, model.substring(1));
            ((TextView) holder.getView(R.id.text)).setBackgroundResource(R.drawable.border_rect_ecf6ff);
            ((TextView) holder.getView(R.id.text)).setTextColor(context.getResources().getColor(R.color.colorBlack));
        } else {
            holder.setText(R.id.text, model);
            ((TextView) holder.getView(R.id.text)).setBackgroundResource(R.drawable.border_rect_white);
            ((TextView) holder.getView(R.id.text)).setTextColor(context.getResources().getColor(R.color.colorBlackNext));
        }
    }
}
