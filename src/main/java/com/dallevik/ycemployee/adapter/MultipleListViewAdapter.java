/*
 * Lists exam subjects for selection, labelling each with a subject suffix and showing a check mark
 * on selected entries.
 */
package com.dallevik.ycemployee.adapter;

import android.content.Context;
import android.view.View;

import cn.bingoogolapple.baseadapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.entity.MultipleEntity;

/**
 * Description : 考试科目适配
 */

public class MultipleListViewAdapter extends BGAAdapterViewAdapter<MultipleEntity> {
    private Context context = null;


    public MultipleListViewAdapter(Context context) {
        super( context, R.layout.activity_multiple_listview_item);
        this.context = context;

    }

    @Override
    protected void setItemChildListener(final BGAViewHolderHelper viewHolderHelper) {

    }

    @Override
    public void fillData(final BGAViewHolderHelper viewHolderHelper, final int position, final MultipleEntity model) {
        // Subject codes 1 to 4 add a short suffix after the name, where code 4 marks the
        // subject-three theory exam; any other code leaves the name bare.
        if(model.getSubjectCode()==1){
            viewHolderHelper.setText(R.id.textView, model.getName()+" (科一)");
        }else if(model.getSubjectCode()==2){
            viewHolderHelper.setText(R.id.textView, model.getName()+" (科二)");
        }else if(model.getSubjectCode()==3){
            viewHolderHelper.setText(R.id.textView, model.getName()+" (科三)");
        }else if(model.getSubjectCode()==4){
            viewHolderHelper.setText(R.id.textView, model.getName()+" (科三理论)");
        } else{
            viewHolderHelper.setText(R.id.textView, model.getName());
        }

        // Both branches set the mark's visibility, so a recycled row never keeps the mark of an
        // earlier entry. The selection state lives in the model, so a change shows only after the
        // list is rebound.
        if(model.isSelected()){
            viewHolderHelper.getView(R.id.imageView).setVisibility(View.VISIBLE);
        }else{
            viewHolderHelper.getView(R.id.imageView).setVisibility(View.GONE);
        }

    }
}
