/*
 * Shows a list of nearby campuses or, when the launching intent's actionType extra is 2, nearby
 * registration points, fetched by posting the intent's latitude and longitude strings to the
 * server. onCreate builds the list and adapter, reads the coordinates and runs the first request,
 * and the title-bar refresh action repeats it. Tapping a row hands the chosen point on through the
 * static bundle and then starts MainActivity. The adapter and the response callback share mData,
 * which only the response handler fills.
 */
package com.dallevik.ycemployee.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.dallevik.okhttp.OkHttpClientManager;
import com.dallevik.okhttp.OkHttpUtils;
import com.dallevik.uiview.utils.ToastUtil;
import com.dallevik.utils.StringUtil;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.adapter.MapNearAdapter;
import com.dallevik.ycemployee.entity.MapPointEntity;
import com.dallevik.ycemployee.entity.http.MapPointResult;
import com.dallevik.ycemployee.http.HttpConstants;

import java.util.ArrayList;
import java.util.List;

//附近(校区||报名点)
public class MapNearActivity extends BaseActivity {
    /**
     * Static so the chosen point can be read without intent extras; it is reset to null on each
     * onCreate and refilled on each tap of a row with a latitude.
     */
    public static Bundle bundle = null;
    private List<MapPointEntity> mData = null;
    private MapNearAdapter mapNearAdapter = null;
    private ListView listView = null;
    private String longitude = null, latitude = null;
    /**
     * Defaults to 1 (campuses) when the extra is missing; only 2 switches to registration points.
     */
    private int actionType = 0;
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName());
        MobclickAgent.onResume(this);
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_map_near);
        setTitle("附近");
        setLeftImg(0, R.mipmap.icon_back, null);
        setTopNavigationVisibility(View.VISIBLE, R.color.colorPrimary);
        setRightText(0, "刷新", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses the field, so a refresh queries the same kind of point as the first load.
                syncNear(actionType);
            }
        });
        if(getIntent() != null){
            actionType  = getIntent().getIntExtra("actionType",1);
        }
        bundle = null;
        mData = new ArrayList<>();
        listView = (ListView) findViewById(R.id.listView);
        mapNearAdapter = new MapNearAdapter(getApplication(), mData,getIntent().getIntExtra("actionType",1));
        listView.setAdapter(mapNearAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MapPointEntity mapPointEntity = mData.get(position);
                // Repeats the tagging done in onResponse, so the tapped entity carries type 3 for
                // a registration point and 2 for a campus when it is passed on.
                if(actionType == 2){
                    mapPointEntity.setPointType(3);
                }else{
                    mapPointEntity.setPointType(2);
                }

                // Only latitude is checked; a row without one shows an error toast and opens
                // nothing.
                if(StringUtil.isNull(mapPointEntity.getLatitude())){
                    ToastUtil.show(MapNearActivity.this, "坐标信息异常");
                }else {
                    // The search screen's static bundle is cleared and this one filled before
                    // MainActivity starts, so the point travels through static state while the
                    // started intent carries no extras.
                    MapSearchActivity.bundle = null;
                    Intent it = new Intent(getApplicationContext(), MainActivity.class);
                    bundle = new Bundle();
                    bundle.putString("from", "MapNearActivity");
                    bundle.putInt("resultCode", RESULT_OK);
                    bundle.putInt("type", 2);
                    bundle.putSerializable("mapPointEntity", mapPointEntity);
                    bundle.putString("keySearch", mapPointEntity.getName());
                    MapNearActivity.this.startActivity(it);
                }
            }
        });
        // The coordinates must be assigned before syncNear runs, since it reads these fields into
        // the request parameters; a missing extra becomes a null parameter value.
        if(getIntent() != null){
            latitude = getIntent().getStringExtra("latitude");
            longitude = getIntent().getStringExtra("longitude");
            syncNear(getIntent().getIntExtra("actionType",1));
        }
    }
    /**
     * Picks the endpoint from the argument: 2 posts to the registration-point list, any other
     * value to the campus list. Shared parameters come from HttpConstants.getParam(), with
     * latitude and longitude appended.
     */
    public void syncNear(final int actionType){
        String url = HttpConstants.getServer_Url()+"/marketingCampus/getSimpleListByLocation";
        if(actionType == 2){
            //报名点
            url  = HttpConstants.getServer_Url()+"/marketingRegisterPoint/getSimpleListByLocation";
        }
        List<OkHttpClientManager.Param> params = HttpConstants.getParam();
        params.add(new OkHttpClientManager.Param("latitude", latitude));
        params.add(new OkHttpClientManager.Param("longitude", longitude));
        OkHttpUtils.postAsync(this,url, new OkHttpClientManager.ResultCallback<MapPointResult>() {
            @Override
            public void onError(String message, Exception e) {
                ToastUtil.show(MapNearActivity.this, "获取失败," + e.getMessage());
                if (HttpConstants.isLoginOtherDevice(MapNearActivity.this, message)) {

                }
            }

            @Override
            public void onResponse(MapPointResult response) {
                // A reply counts only with code 200 and the success flag. An empty or null data
                // list then leaves the current rows untouched and shows no message, while a null
                // reply or a failing code shows a toast, the latter with the code and the server
                // message.
                if (response != null && response.getCode() == 200 && response.isSuccess()) {
                    if (response.getData() != null && response.getData().size() > 0) {
                        mData.clear();
                        // As in the search, campuses carry point type 2 and registration points 3.
                        for (MapPointEntity e : response.getData()) {
                            e.setPointType(actionType == 2 ? 3 : 2);
                        }
                        mData.addAll(response.getData());
                        mapNearAdapter.notifyDataSetChanged();
                    }
                }else if(response == null){
                    ToastUtil.show(MapNearActivity.this, "获取失败,原因未知");
                }else {
                    ToastUtil.show(MapNearActivity.this, "获取失败,[" + response.getCode() + "]" + response.getMessage());
                }
            }
        }, params, null);
    }
}
