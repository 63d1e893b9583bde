/*
 * Lists organisations by name, each with a radio button that adds or removes it in the shared map
 * AddScheduleActivity.mChoseIds, keyed by org id. fillData puts each row's entity on its button's
 * tag. The click listener, attached once per view holder, reads the entity back from that tag to
 * toggle it in the map. After a toggle it sends the new selection count to
 * OrgPersonListActivity.mInstance.setTitle and redraws the list.
 */
package com.dallevik.ycemployee.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;

import cn.bingoogolapple.baseadapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.activity.AddScheduleActivity;
import com.dallevik.ycemployee.activity.OrgPersonListActivity;
import com.dallevik.ycemployee.entity.OrgListEntity;

public class OrgPersonListAdapter extends BGAAdapterViewAdapter<OrgListEntity> {
    private Context context = null;

    public OrgPersonListAdapter(Context context) {
        super(context, R.layout.activity_org_person_list_item);
        this.context = context;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper viewHolderHelper) {
        RadioButton radioButton = viewHolderHelper.getView(R.id.radioButton);
        radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // fillData sets this tag on every bind, so it holds the entity last bound to this
                // recycled button, not the one it was first created for.
                OrgListEntity listEntity = (OrgListEntity) view.getTag();

                if (AddScheduleActivity.mChoseIds.containsKey(listEntity.getOrgId())) {
                    AddScheduleActivity.mChoseIds.remove(listEntity.getOrgId());
                } else {
                    AddScheduleActivity.mChoseIds.put(listEntity.getOrgId(), listEntity);
                }

                OrgPersonListActivity.mInstance.setTitle(AddScheduleActivity.mChoseIds.size());

                // Redrawing makes fillData re-read the map, so each button shows the new state.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public void fillData(BGAViewHolderHelper viewHolderHelper, int position, OrgListEntity model) {
        viewHolderHelper.setText(R.id.text, model.getOrgName());
        RadioButton radioButton = viewHolderHelper.getView(R.id.radioButton);
        radioButton.setTag(model);

        // Both branches set the checked state, so a recycled button never keeps the previous row's
        // selection.
        if (AddScheduleActivity.mChoseIds.containsKey(model.getOrgId())) {
            radioButton.setChecked(true);
        } else {
            radioButton.setChecked(false);
        }


    }
}
