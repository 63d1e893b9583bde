/*
 * Shows bus routes. Each CarLineEntity row gets the route name and a station summary that is built
 * from the route's station list.
 */
package com.dallevik.ycemployee.adapter;

import android.content.Context;
import android.view.View;

import cn.bingoogolapple.baseadapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.entity.CarLineEntity;
import com.dallevik.ycemployee.entity.CarSiteEntity;

import java.util.ArrayList;

public class CarRouteAdapter extends BGAAdapterViewAdapter<CarLineEntity> {

    private Context context = null;
    public CarRouteAdapter(Context context){
        super(context,R.layout.activity_car_route_listview_item);
        this.context = context;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper viewHolderHelper) {

    }

    @Override
    public void fillData(BGAViewHolderHelper viewHolderHelper, int position, CarLineEntity model) {
        viewHolderHelper.setText(R.id.text1,model.getName());

        // A null station list hides text2. Otherwise the row shows the count, and with two or more
        // stations it also shows the first and last names: stations A to E give "5站  A > E", while
        // one station gives "1站" and an empty list gives "0站".
        ArrayList<CarSiteEntity> listSiteEntity = model.getStationList();
        if(listSiteEntity != null){
            // Visibility is set to VISIBLE again here because a recycled row may have been hidden
            // by the null case.
            viewHolderHelper.setVisibility(R.id.text2, View.VISIBLE);
            if(listSiteEntity.size()>=2){
                viewHolderHelper.setText(R.id.text2,listSiteEntity.size() + "站  " + listSiteEntity.get(0).getName()+" > "+listSiteEntity.get(listSiteEntity.size()-1).getName());
            }else{
                viewHolderHelper.setText(R.id.text2,listSiteEntity.size() + "站");
            }
        }else{
            viewHolderHelper.setVisibility(R.id.text2, View.GONE);
        }




    }




}
