/*
 * Lets a user pick a campus, lists its shuttle-bus routes and turns a chosen route into a driving
 * route for the map screen. On creation it loads the campus list from the server, selects the
 * first campus and loads its routes. Tapping the title opens a drop-down to pick another campus,
 * and the refresh text reloads everything. Tapping a route copies its stations into mDataSite and,
 * on a worker thread, asks the Baidu RoutePlanSearch for a driving route from the first station to
 * the last through the others. The answer arrives in onGetDrivingRouteResult, which puts the route
 * and stations in MapSearchActivity's static bundle and starts MainActivity.
 */
package com.dallevik.ycemployee.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.umeng.analytics.MobclickAgent;
import com.dallevik.okhttp.OkHttpClientManager;
import com.dallevik.okhttp.OkHttpUtils;
import com.dallevik.uiview.popupwindow.PopupWindowView;
import com.dallevik.uiview.utils.ToastUtil;
import com.dallevik.utils.AppStatusBarUtil;
import com.dallevik.utils.DensityUtil;
import com.dallevik.utils.DeviceUtil;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.adapter.CarRouteAdapter;
import com.dallevik.ycemployee.entity.CarLineEntity;
import com.dallevik.ycemployee.entity.CarSiteEntity;
import com.dallevik.ycemployee.entity.http.CarLineResult;
import com.dallevik.ycemployee.entity.http.MarketingCampusSimpleData;
import com.dallevik.ycemployee.entity.http.MarketingCampusSimpleResult;
import com.dallevik.ycemployee.http.HttpConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnGetRoutePlanResultListener so mSearch can report back to this activity, though only
 * the driving callback does any work.
 */
public class CarRouteActivity extends BaseActivity implements OnGetRoutePlanResultListener{

    /**
     * Created once in onCreate with this activity as its result listener, and reused for every
     * route tap.
     */
    private RoutePlanSearch mSearch = null;
    private ListView listView = null;
    /**
     * Stays null until the first successful campus request, so the title tap checks it before
     * opening the drop-down.
     */
    private List<MarketingCampusSimpleData> marketingCampusSimpleDataList = null;
    /**
     * Backs the route list, so a tapped list position indexes straight into it; it is cleared and
     * refilled on each successful syncCarLine.
     */
    private List<CarLineEntity> mDataCarLine = null;
    /**
     * Declared as ArrayList because Bundle.putParcelableArrayList needs one; it holds the stations
     * of the most recently tapped route, is read by the search thread and is then handed to the
     * map screen.
     */
    private ArrayList<CarSiteEntity> mDataSite = null;
    /**
     * Name of the tapped route, passed on to the map screen as keySearch.
     */
    private String mSearchRouteName = null;
    private ImageView img_title = null;
    private CarRouteAdapter mCarRouteAdapter = null;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName()); // 统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_car_route);
        setTitle("选择校区");
        setLeftImg(0, R.mipmap.icon_back, null);
        setTitleImg(0,-1,null);
        setTopNavigationVisibility(0,R.color.colorPrimary);
        // Refresh reloads the campus list, which resets the title and the routes to the first
        // campus.
        setRightText(0, "刷新", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                syncSchool();
            }
        });

        LinearLayout linear_title = (LinearLayout) findViewById(R.id.linear_title);
        img_title = (ImageView) findViewById(R.id.img_title);
        linear_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing until campuses are loaded; the arrow flips up here and back down
                // when the popup is dismissed.
                if (marketingCampusSimpleDataList!=null && marketingCampusSimpleDataList.size()>0) {
                    img_title.setImageResource(R.mipmap.icon_arrow_up);
                    selectSchool(view);
                }
            }
        });


        //初始化
        mDataCarLine = new ArrayList<>();
        mDataSite = new ArrayList<>();

        listView = (ListView) findViewById(R.id.listView);
        mCarRouteAdapter = new CarRouteAdapter(getApplicationContext());
        mCarRouteAdapter.addNewData(mDataCarLine);
        listView.setAdapter(mCarRouteAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                showLoading(); //查询-加载框
                // Saved before the search starts because the result callback needs the route name
                // later.
                mSearchRouteName = mDataCarLine.get(i).getName();
                // At least two stations are needed so the first and last can be separate start and
                // end points; for example, 4 stations give start 0, end 3, and stations 1 and 2 as
                // pass-by points.
                if (mDataCarLine.get(i).getStationList()!=null && mDataCarLine.get(i).getStationList().size()>1) {
                    // The previous route's stations are dropped first, so the search and the map
                    // screen see only this route's stations.
                    mDataSite.clear();
                    mDataSite.addAll(mDataCarLine.get(i).getStationList());

                    // The loading dialog opened above stays up until onGetDrivingRouteResult hides
                    // it, or until a station's coordinates turn out not to be numbers.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                searchLineSite();
                            } catch (NumberFormatException e) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.show(CarRouteActivity.this, "班车站点信息异常");
                                        hideLoading();
                                    }
                                });
                            }
                        }
                    }).start();
                }else {
                    ToastUtil.show(CarRouteActivity.this,"班车站点信息异常");
                    hideLoading();
                }
            }
        });

        // Set up before any route can be tapped, because searchLineSite sends its request through
        // mSearch.
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(this);
        syncSchool();
    }


    /**
     * 选择学校
     */
    private void selectSchool(View view) {
        // Built in the same order as marketingCampusSimpleDataList, so popup position i maps to
        // campus i; each map carries the campus id and the name shown in the list.
        List<Map<String, String>> list = new ArrayList<>();
        for (int i=0; i < marketingCampusSimpleDataList.size(); i++){
            Map<String, String> map = new HashMap<>();
            map.put("id", marketingCampusSimpleDataList.get(i).getId());
            map.put("name", marketingCampusSimpleDataList.get(i).getName());
            list.add(map);
        }

        // The popup height is the screen height minus the top navigation bar (its dimension
        // converted from dp to px) and minus the status bar, which leaves the space below the
        // title.
        PopupWindowView.popupWindowDrop(CarRouteActivity.this,
                DeviceUtil.getHeightPixels(this)
                        - DensityUtil.dp2px(DeviceUtil.getDimen(this, R.dimen.height_top_navigation))
                        - AppStatusBarUtil.getInternalDimensionSize(this, "status_bar_height"),
                list, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Choosing a campus retitles the page and reloads the routes for that
                        // campus id.
                        setTitle(list.get(i).get("name"));
                        syncCarLine(list.get(i).get("id"));
                    }
                }, view);


        // These calls run after popupWindowDrop: they hide the cancel entry and, on dismiss,
        // restore the down arrow and call windowLight again.
        PopupWindowView.windowLight(this);
        PopupWindowView.getLayoutView().findViewById(R.id.txt_cancel).setVisibility(View.GONE);
        PopupWindowView.getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                img_title.setImageResource(R.mipmap.icon_arrow_down);
                PopupWindowView.windowLight(CarRouteActivity.this);
            }
        });
    }


    /**
     * 查询-所有校区/网校
     */
    private void syncSchool(){
        showLoading();
        List<OkHttpClientManager.Param> params = HttpConstants.getParam();

        OkHttpUtils.postAsync(CarRouteActivity.this, HttpConstants.getServer_Url() + "/marketingCampus/getSimpleList",
                new OkHttpClientManager.ResultCallback<MarketingCampusSimpleResult>() {
                    @Override
                    public void onError(String errorMsg, Exception e) {
                        hideLoading();
                        if (HttpConstants.isLoginOtherDevice(CarRouteActivity.this, errorMsg)){

                        }
                    }

                    @Override
                    public void onResponse(MarketingCampusSimpleResult resultInfo) {
                        // Success needs a non-null result with code 200 and the success flag; any
                        // other result shows a toast, with the code and message when a result
                        // exists.
                        if (resultInfo != null && resultInfo.getCode()==200&& resultInfo.isSuccess()) { //请求成功 true
                            marketingCampusSimpleDataList = resultInfo.getData();
                            if (marketingCampusSimpleDataList==null || marketingCampusSimpleDataList.size()==0) {
                                ToastUtil.show(CarRouteActivity.this, "没有获取到校区信息");
                            }else {
                                // The first campus is picked automatically, so its routes load
                                // without a manual choice.
                                setTitle(marketingCampusSimpleDataList.get(0).getName());
                                syncCarLine(marketingCampusSimpleDataList.get(0).getId());
                            }
                        } else if (resultInfo==null){
                            ToastUtil.show(CarRouteActivity.this, "获取失败,原因未知");
                        } else {
                            ToastUtil.show(CarRouteActivity.this, "获取失败,[" + resultInfo.getCode() + "]" + resultInfo.getMessage());
                        }
                        hideLoading();
                    }
                },  params, null);
    }

    /**
     * 查询班车线路
     */
    private void syncCarLine(String schoolId){
        showLoading();
        List<OkHttpClientManager.Param> params = HttpConstants.getParam();
        // campusId is appended to the common parameters from HttpConstants.getParam.
        params.add(new OkHttpClientManager.Param("campusId", schoolId));

        OkHttpUtils.postAsync(CarRouteActivity.this, HttpConstants.getServer_Url() + "/marketingBusRoute/getList",
                new OkHttpClientManager.ResultCallback<CarLineResult>() {
                    @Override
                    public void onError(String errorMsg, Exception e) {
                        hideLoading();
                        if (HttpConstants.isLoginOtherDevice(CarRouteActivity.this, errorMsg)){
                        }
                    }

                    @Override
                    public void onResponse(CarLineResult resultInfo) {
                        if (resultInfo != null && resultInfo.getCode()==200&& resultInfo.isSuccess()) { //请求成功 true
                            // The backing list and the adapter are both emptied first, so a campus
                            // with no routes does not keep showing the previous campus's routes.
                            mDataCarLine.clear();
                            mCarRouteAdapter.clear();
                            if (resultInfo.getData().getDataList().size() == 0) {
                                ToastUtil.show(CarRouteActivity.this, "没有获取到班车线路");
                            }else {
                                mDataCarLine.addAll(resultInfo.getData().getDataList());
                                mCarRouteAdapter.addNewData(mDataCarLine);
                            }
                        } else if (resultInfo==null){
                            ToastUtil.show(CarRouteActivity.this, "获取失败,原因未知");
                        } else {
                            ToastUtil.show(CarRouteActivity.this, "获取失败,[" + resultInfo.getCode() + "]" + resultInfo.getMessage());
                        }
                        hideLoading();
                    }
                },  params, null);
    }

    /**
     * Builds a driving request from mDataSite: the first station is the start, the last is the
     * end, and every station between them becomes a pass-by point in list order. With exactly two
     * stations the loop adds none and passBy gets an empty list. It runs off the UI thread, and
     * the answer comes back through onGetDrivingRouteResult.
     */
    private void searchLineSite() {
        // Coordinates are strings parsed with Double.valueOf, so a non-numeric value throws
        // NumberFormatException on the search thread, where the caller catches it.
        PlanNode stNode = PlanNode.withLocation(new LatLng(
                Double.valueOf(mDataSite.get(0).getLatitude()),
                Double.valueOf(mDataSite.get(0).getLongitude())));
        PlanNode enNode = PlanNode.withLocation(new LatLng(
                Double.valueOf(mDataSite.get(mDataSite.size()-1).getLatitude()),
                Double.valueOf(mDataSite.get(mDataSite.size()-1).getLongitude())));

        DrivingRoutePlanOption drivingRoutePlanOption = new DrivingRoutePlanOption();

        drivingRoutePlanOption.from(stNode).to(enNode);

        ArrayList<PlanNode> listPlanNode = new ArrayList<PlanNode>();
        for (int i=1; i < mDataSite.size()-1; i++) {
            PlanNode planNode = PlanNode.withLocation(new LatLng(
                    Double.valueOf(mDataSite.get(i).getLatitude()),
                    Double.valueOf(mDataSite.get(i).getLongitude())));
            listPlanNode.add(planNode);
        }
        drivingRoutePlanOption.passBy(listPlanNode);

        mSearch.drivingSearch(drivingRoutePlanOption);
    }



    /**
     * Only drivingSearch is ever requested in this class, so these other route callbacks are left
     * empty.
     */
    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        hideLoading();
        // Only an error-free result with at least one route line leads to the map; every other
        // outcome shows the not-found toast.
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR
                && result.error != SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                if (result.getRouteLines().size() > 0) {
                    // Only the first returned route line is used.
                    DrivingRouteLine drivingRouteLine = result.getRouteLines().get(0);

                    // The campus name sent to the map is the text currently in txt_title.
                    TextView txt_title = (TextView) findViewById(R.id.txt_title);

                    //跳转地图界面
                    Intent it = new Intent(getApplicationContext(), MainActivity.class);
                    // The intent carries no extras; the route, stations, route name and campus
                    // name travel in the static MapSearchActivity.bundle, which is replaced on
                    // every successful search, along with type 3 and the fromCarRouteActivity
                    // flag.
                    MapSearchActivity.bundle = new Bundle();
                    MapSearchActivity.bundle.putInt("resultCode", -1);
                    MapSearchActivity.bundle.putInt("type",3);
                    MapSearchActivity.bundle.putParcelable("drivingRouteLine", drivingRouteLine);
                    MapSearchActivity.bundle.putParcelableArrayList("mDataSite",mDataSite);
                    MapSearchActivity.bundle.putString("keySearch",mSearchRouteName);
                    MapSearchActivity.bundle.putString("schoolName",txt_title.getText().toString());
                    MapSearchActivity.bundle.putBoolean("fromCarRouteActivity", true);
                    startActivity(it);

                } else {
                    Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
        }
        hideLoading();
    }


}
