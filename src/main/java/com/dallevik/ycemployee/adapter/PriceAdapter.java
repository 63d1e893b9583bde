/*
 * Shows fee items as a name and a price, passing the application context to the base adapter.
 */
package com.dallevik.ycemployee.adapter;

import android.content.Context;

import cn.bingoogolapple.baseadapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.entity.ClassFeeEntity;

public class PriceAdapter extends BGAAdapterViewAdapter<ClassFeeEntity> {
    public PriceAdapter(Context context) {
        super(context.getApplicationContext(), R.layout.activity_class_detail_price_listview_item);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper viewHolderHelper) {

    }

    @Override
    public void fillData(BGAViewHolderHelper viewHolderHelper, int position, ClassFeeEntity model) {
        // Fee type 1 shows the bare name. Any other type gets the "(可选)" suffix, so a type 2 item
        // named X reads "X(可选)".
        if (model.getFeeType() == 1) {
            viewHolderHelper.setText(R.id.text1, model.getName());
        } else {
            viewHolderHelper.setText(R.id.text1, model.getName() + "(可选)");
        }

        // The price is joined as given by getPrice, after the yuan sign and a space, with no
        // rounding or formatting.
        viewHolderHelper.setText(R.id.text2, "¥ " + model.getPrice());

    }
}
