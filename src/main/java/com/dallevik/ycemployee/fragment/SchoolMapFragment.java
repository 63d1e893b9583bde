/*
 * Hosts a Baidu map screen that plots campus and enrollment-point markers fetched from the server
 * and follows the device location. It swaps between that default view and search, nearby or
 * bus-route results, which are handed over through static bundles on MapSearchActivity and
 * MapNearActivity. onCreate inflates the layout itself and calls mapLoaded, which wires every
 * button, starts location updates and issues the two marker requests; onResume then calls
 * refreshMarkers to pick which view to draw. A sliding bottom panel shows one point's detail, a
 * list of search hits, or a route's stops, tracked by isLargeBottomPop and isShowListView. Static
 * fields expose the last location fix, its city and the live instance to other classes.
 */
package com.dallevik.ycemployee.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.dallevik.okhttp.OkHttpClientManager;
import com.dallevik.okhttp.OkHttpUtils;
import com.dallevik.uiview.popupwindow.PopupWindowView;
import com.dallevik.uiview.utils.ToastUtil;
import com.dallevik.utils.BaiduCityUtil;
import com.dallevik.utils.DeviceUtil;
import com.dallevik.utils.StringUtil;
import com.dallevik.ycemployee.MyApplication;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.activity.CarRouteActivity;
import com.dallevik.ycemployee.activity.EnrollPointDetailActivity;
import com.dallevik.ycemployee.activity.MainActivity;
import com.dallevik.ycemployee.activity.MapNearActivity;
import com.dallevik.ycemployee.activity.MapSearchActivity;
import com.dallevik.ycemployee.activity.SchoolDetailActivity;
import com.dallevik.ycemployee.adapter.SchoolMapPoiAdapter;
import com.dallevik.ycemployee.adapter.SchoolMapRouteAdapter;
import com.dallevik.ycemployee.entity.CarSiteEntity;
import com.dallevik.ycemployee.entity.MapPointEntity;
import com.dallevik.ycemployee.entity.http.MapPointResult;
import com.dallevik.ycemployee.http.HttpConstants;
import com.dallevik.ycemployee.map.DrivingRouteOverlay;
import com.dallevik.ycemployee.map.MyMarkerOverlay;
import com.dallevik.ycemployee.map.PoiOverlay;
import com.dallevik.ycemployee.utils.AppManagerUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the Baidu POI-search and route-plan listeners, but only onGetPoiDetailResult does any
 * work; the route callbacks and the other POI callbacks are empty. Marker and map taps also arrive
 * here while this instance is set as the map's click listener.
 */
public class SchoolMapFragment extends BaseFragment implements OnGetPoiSearchResultListener, OnGetRoutePlanResultListener, BaiduMap.OnMarkerClickListener, BaiduMap.OnMapClickListener {

    /**
     * Last accepted location fix, static so other screens can read it. It stays null until the
     * first fix; until then distances read as unknown and the my-location button does nothing.
     */
    public static BDLocation mLocation = null;
    /**
     * Static, so onCreate resets it to true for each new fragment. While it is true, moveToLatLng
     * forces zoom 13.5 and the location listener centres the map on the fix; the first accepted
     * fix clears it.
     */
    private static boolean isFirstLocation = true;
    /**
     * City name for the current fix. It is filled once, either from the fix itself or, when the
     * fix has no city, from a reverse geocode. Once it is non-empty, later fixes leave it
     * untouched.
     */
    public static String mLocationCity = null;
    /**
     * Points at the live fragment from onCreate until onDestroy sets it back to null.
     */
    public static SchoolMapFragment mInstance = null;
    private BaiduMap mBaiduMap = null;
    public MapView mMapView = null;
    private RelativeLayout relative_bottom = null;
    private ListView relative_bottom_listView = null;
    private RelativeLayout relative_bottom_detail = null;
    private RoutePlanSearch mSearch = null;
    private PoiSearch mPoiSearch = null;
    private GeoCoder mGeoCoderSearch = null;
    private View view = null;
    private ImageView img_left = null;
    private ImageView img_close_search = null;
    private TextView txt_refresh = null;
    private TextView txt_search = null;
    /**
     * Text of the active search. It is echoed into the search box and passed back to
     * MapSearchActivity so that screen reopens with the same query; it is empty in the default
     * view.
     */
    public String keySearch = "";

    private Animation push_bottom_in = null;
    private Animation push_bottom_out = null;

    private boolean isShowSchool = true;//默认显示，true
    private boolean isShowLattice = true;//默认显示，true

    /**
     * Whether the bottom panel is expanded or collapsed. When collapsed, the list and the detail
     * block are both hidden while the panel itself stays on screen. Every show method sets this
     * true, and the toggle bar flips it.
     */
    private boolean isLargeBottomPop = true;//默认显示，true
    /**
     * True when the panel's current content is a list (search hits or route stops). Re-expanding
     * reads it to decide whether to show the list or only the detail block.
     */
    private boolean isShowListView = false;

    /**
     * Campus and enrollment-point data from the last successful requests. showOverlay re-adds both
     * sets after clearing the map, so they outlive mBaiduMap.clear().
     */
    private List<MapPointEntity> mDataSchool = new ArrayList<>();
    private List<MapPointEntity> mDataLattice = new ArrayList<>();
    /**
     * Stops of the route currently shown. Only the route branch of refreshMarkers sets it, and
     * onMarkerClick reads it to match a tapped stop to its list row.
     */
    private ArrayList<CarSiteEntity> mDataSite = null;

    public static SchoolMapFragment newInstance(Bundle bundle) {
        SchoolMapFragment fragment = new SchoolMapFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated here rather than in onCreateView, so the map and its listeners
        // exist before any view callback; onCreateView only returns this view.
        view = View.inflate(getActivity(), R.layout.fragment_schoolmap, null);
        // Requests coarse and fine location. Only a refusal is acted on, with a toast, and the
        // setup below continues without waiting for the answer.
        AndPermission.with(getActivity())
                .requestCode(100)
                .permission(Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {

                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        ToastUtil.show(getActivity(), "授权失败，定位功能可能无法使用");
                    }
                })
                .start();

        mInstance = SchoolMapFragment.this;
        // Reset because the flag is static and an earlier instance may have cleared it.
        isFirstLocation = true;
        mMapView = (MapView) view.findViewById(R.id.mapView);
        mBaiduMap = mMapView.getMap();
        // Must run after view and mBaiduMap are assigned above, because mapLoaded reads both
        // straight away.
        mapLoaded();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return view;
    }

    /**
     * Set false by the first accepted location fix or by the first showOverlay call. showOverlay
     * centres on the campuses only while this is still true, so a location fix that arrives first
     * takes over the initial framing.
     */
    private boolean isFirstBoot = true;

    /**
     * Wires all UI controls, the search helpers and location tracking, then clears the map and
     * starts both marker requests. It runs once per fragment from onCreate, so every listener and
     * search object created here lives for the fragment's whole life.
     */
    private void mapLoaded() {
        mBaiduMap.setMyLocationEnabled(true);
        push_bottom_in = AnimationUtils.loadAnimation(getContext(), R.anim.push_bottom_in);
        push_bottom_out = AnimationUtils.loadAnimation(getContext(), R.anim.push_bottom_out);

        UiSettings mUiSettings = mBaiduMap.getUiSettings();
        mUiSettings.setCompassEnabled(true);
        MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        // NORMAL mode shows the location dot without moving the camera. Direction display is
        // turned on, and the null marker keeps the default icon.
        MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null);
        mBaiduMap.setMyLocationConfiguration(config);
        mBaiduMap.setOnMarkerClickListener(this);
        mBaiduMap.setOnMapClickListener(this);

        img_left = (ImageView) view.findViewById(R.id.img_left);
        img_close_search = (ImageView) view.findViewById(R.id.img_close_search);
        txt_refresh = (TextView) view.findViewById(R.id.txt_refresh);

        relative_bottom_listView = (ListView) view.findViewById(R.id.relative_bottom_listView);
        relative_bottom_detail = (RelativeLayout) view.findViewById(R.id.relative_bottom_detail);

        ImageView img_my_location = (ImageView) view.findViewById(R.id.img_my_location);
        img_my_location.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no fix yet the tap is ignored; otherwise the map centres on the fix and
                // moveToLatLng keeps the current zoom.
                if (mLocation != null)
                    moveToLatLng(mLocation.getLatitude(), mLocation.getLongitude());
            }
        });

        ImageView img_school = (ImageView) view.findViewById(R.id.img_school);
        img_school.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the visibility of the campus markers without refetching them. The flag
                // starts true, so the first tap hides them.
                isShowSchool = !isShowSchool;
                MyMarkerOverlay.setSchoolMarkerVisibility(isShowSchool);
            }
        });
        ImageView img_lattice = (ImageView) view.findViewById(R.id.img_lattice);
        img_lattice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                isShowLattice = !isShowLattice;
                MyMarkerOverlay.setLatticeMarkerVisibility(isShowLattice);
            }
        });

        ImageView img_car_route = (ImageView) view.findViewById(R.id.img_car_route);
        img_car_route.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(getContext(), CarRouteActivity.class);
                startActivity(it);
            }
        });

        ImageView img_zoom_pan = (ImageView) view.findViewById(R.id.img_zoom_pan);
        img_zoom_pan.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Frames the area at zoom 12 on the middle campus marker, at index size/2 (for
                // example index 2 of 5 markers). It falls back to the device location and does
                // nothing when neither exists.
                if (MyMarkerOverlay.mListSchool != null && MyMarkerOverlay.mListSchool.size() > 0) {
                    MapPointEntity mapPointEntity = (MapPointEntity) MyMarkerOverlay.mListSchool.get(MyMarkerOverlay.mListSchool.size() / 2).getExtraInfo().getSerializable("mapPointEntity");
                    moveToLatLng(Double.valueOf(mapPointEntity.getLatitude()), Double.valueOf(mapPointEntity.getLongitude()), 12);
                } else if (mLocation != null) {
                    moveToLatLng(mLocation.getLatitude(), mLocation.getLongitude(), 12);
                }
            }
        });

        txt_search = (TextView) view.findViewById(R.id.txt_search);
        txt_search.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(getContext(), MapSearchActivity.class);
                it.putExtra("keySearch", keySearch);
                startActivity(it);
            }
        });
        LinearLayout linear_area = (LinearLayout) view.findViewById(R.id.linear_area);
        linear_area.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts only while MapSearchActivity.bundle holds a pending result with resultCode
                // -1. That bundle is cleared before refreshMarkers runs, so refreshMarkers falls
                // back to MapNearActivity.bundle and, if that holds no -1 result, resets to the
                // default view. The user is then sent back to the route or search screen the
                // result came from.
                Bundle bundle = MapSearchActivity.bundle;
                if (bundle != null && bundle.getInt("resultCode") == -1) {
                    MapSearchActivity.bundle = null;
                    refreshMarkers();
                    if (bundle.getBoolean("fromCarRouteActivity", false)) {
                        startActivity(new Intent(getActivity(), CarRouteActivity.class));
                    } else {
                        Intent it = new Intent(getContext(), MapSearchActivity.class);
                        it.putExtra("keySearch", keySearch);
                        startActivity(it);
                    }
                }
            }
        });
        img_close_search.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Order matters: initMapData clears the pending search bundle and resets the
                // search bar, then the panel is hidden and showOverlay redraws the default
                // markers.
                initMapData();
                hideRelativeBottom();
                showOverlay();
            }
        });
        txt_refresh.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the loading indicator, which only getEnrollPointInfo's callbacks hide. The
                // map is cleared before both marker sets are requested again.
                MainActivity.mInstance.showLoading();
                mBaiduMap.clear();
                getSchoolInfo();
                getEnrollPointInfo();
            }
        });


        relative_bottom = (RelativeLayout) view.findViewById(R.id.relative_bottom);
        // Stays hidden until a marker, search result or route fills it.
        relative_bottom.setVisibility(View.GONE);

        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);

        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(this);

        mGeoCoderSearch = GeoCoder.newInstance();
        // The location listener requests reverse geocoding only when a fix carries no city name.
        mGeoCoderSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                    //详细地址获取失败
                } else {
                    // Turns the result's city code into a name through BaiduCityUtil, then
                    // destroys the geocoder. A failed lookup leaves mLocationCity empty, so the
                    // next fix without a city tries again.
                    int cityCode = reverseGeoCodeResult.getCityCode();
                    mLocationCity = BaiduCityUtil.getCityNameByCode(cityCode);
                    mGeoCoderSearch.destroy();
                }
            }
        });

        ImageView imgBootomUpAndDown = (ImageView) view.findViewById(R.id.img_bootom_up_and_down);
        LinearLayout linear_bootom_up_and_down = (LinearLayout) view.findViewById(R.id.linear_bootom_up_and_down);
        // Collapsing hides both the list and the detail block. Expanding restores them from
        // isShowListView, and shows the detail block beside the list only for a route adapter,
        // whose header sits in that block.
        linear_bootom_up_and_down.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLargeBottomPop) {
                    isLargeBottomPop = false;
                    relative_bottom_listView.setVisibility(View.GONE);
                    relative_bottom_detail.setVisibility(View.GONE);
                } else {
                    isLargeBottomPop = true;
                    if (isShowListView) {
                        relative_bottom_listView.setVisibility(View.VISIBLE);
                        relative_bottom_detail.setVisibility(relative_bottom_listView.getAdapter() instanceof SchoolMapRouteAdapter ? View.VISIBLE : View.GONE);
                    } else {
                        relative_bottom_listView.setVisibility(View.GONE);
                        relative_bottom_detail.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // onDestroy undoes both the registration and the start made here.
        MyApplication.getInstance().locationService.registerListener(mListener);
        MyApplication.getInstance().locationService.setLocationOption(MyApplication.getInstance().locationService.getDefaultLocationClientOption());
        MyApplication.getInstance().locationService.start();

        // Initial load: clear the map, then request campuses and enrollment points. Each response
        // adds its own markers when it arrives, whichever comes first.
        mBaiduMap.clear();
        getSchoolInfo();
        getEnrollPointInfo();
    }

    /**
     * Posts to the campus endpoint with a fixed latitude and longitude of 0, so the request does
     * not depend on the device position. On a reply with code 200 and success set, the list
     * replaces mDataSchool, each entry is tagged pointType 2 (setDataToView labels that as a
     * campus) and markers are added. A null or empty list still replaces mDataSchool but adds no
     * markers.
     */
    public void getSchoolInfo() {
        List<OkHttpClientManager.Param> params = HttpConstants.getParam();
        params.add(new OkHttpClientManager.Param("latitude", "0"));
        params.add(new OkHttpClientManager.Param("longitude", "0"));
        OkHttpUtils.postAsync(getActivity(), HttpConstants.getServer_Url() + "/marketingCampus/getSimpleListByLocation", new OkHttpClientManager.ResultCallback<MapPointResult>() {
            @Override
            public void onError(String response, Exception e) {
                if (HttpConstants.isLoginOtherDevice(getActivity(), response)) {

                }
            }

            @Override
            public void onResponse(MapPointResult response) {
                if (response != null && response.getCode() == 200 && response.isSuccess()) {
                    mDataSchool = response.getData();

                    if (mDataSchool != null && mDataSchool.size() > 0) {
                        for (int i = 0; i < mDataSchool.size(); i++) {
                            mDataSchool.get(i).setPointType(2);
                        }
                        MyMarkerOverlay.addSchoolMarker(mBaiduMap, mDataSchool);
                    }
                }
            }
        }, params, null);
    }

    /**
     * Same flow as getSchoolInfo, for enrollment points tagged pointType 3. Both of its callbacks
     * hide the loading indicator, which is how the refresh button's spinner ends.
     */
    public void getEnrollPointInfo() {
        List<OkHttpClientManager.Param> params = HttpConstants.getParam();
        params.add(new OkHttpClientManager.Param("latitude", "0"));
        params.add(new OkHttpClientManager.Param("longitude", "0"));
        OkHttpUtils.postAsync(getActivity(), HttpConstants.getServer_Url() + "/marketingRegisterPoint/getSimpleListByLocation", new OkHttpClientManager.ResultCallback<MapPointResult>() {
            @Override
            public void onError(String response, Exception e) {
                if (MainActivity.mInstance != null) {
                    MainActivity.mInstance.hideLoading();
                }
                if (HttpConstants.isLoginOtherDevice(getActivity(), response)) {

                }
            }

            @Override
            public void onResponse(MapPointResult response) {
                if (MainActivity.mInstance != null) {
                    MainActivity.mInstance.hideLoading();
                }
                if (response != null && response.getCode() == 200 && response.isSuccess()) {
                    mDataLattice = response.getData();

                    if (mDataLattice != null && mDataLattice.size() > 0) {
                        for (int i = 0; i < mDataLattice.size(); i++) {
                            mDataLattice.get(i).setPointType(3);
                        }
                        MyMarkerOverlay.addLatticeMarker(mBaiduMap, mDataLattice);
                    }
                }
            }
        }, params, null);
    }

    /**
     * Handles each fix from the shared location service; fixes that are null or report type code
     * 167 are dropped and change nothing. An accepted fix becomes mLocation and feeds the location
     * dot with its bearing and accuracy radius. On the very first fix it also centres the map at
     * zoom 13.5 and then fits all campus markers.
     */
    private BDAbstractLocationListener mListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null && location.getLocType() != 167) {
                mLocation = location;
                if (StringUtil.isNull(mLocationCity)) {
                    if (StringUtil.isNull(mLocation.getCity())) {//没有解析到城市
                        mGeoCoderSearch.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(location.getLatitude(), location.getLongitude())));
                    } else {
                        mLocationCity = mLocation.getCity();
                    }
                }
                // Once a real fix exists, showOverlay no longer centres on the campus list.
                isFirstBoot = false;

                MyLocationData locData = new MyLocationData.Builder()
                        .direction(location.getDirection())
                        .accuracy(location.getRadius())
                        .latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
                mBaiduMap.setMyLocationData(locData);

                // moveToLatLng also reads isFirstLocation, so the flag must still be true here to
                // get the 13.5 zoom; it is cleared only afterwards.
                if (isFirstLocation) {
                    moveToLatLng(mLocation.getLatitude(), mLocation.getLongitude());
                    MyMarkerOverlay.zoomToSpan(mBaiduMap, MyMarkerOverlay.mListSchool);
                }
                isFirstLocation = false;
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Tears down the location listener and service, the static instance, the search objects and
     * finally the map view, calling super last.
     */
    @Override
    public void onDestroy() {
        MyApplication.getInstance().locationService.unregisterListener(mListener); //注销掉监听
        MyApplication.getInstance().locationService.stop(); //停止定位服务

        mInstance = null;
        if (mGeoCoderSearch != null)
            mGeoCoderSearch.destroy();
        mPoiSearch.destroy();
        mSearch.destroy();
        mMapView.onDestroy();
        super.onDestroy();
    }

    /**
     * Animates the camera to the point at the current zoom, except while isFirstLocation is true,
     * when it uses 13.5.
     */
    private void moveToLatLng(double lat, double lng) {
        float zoom = mBaiduMap.getMapStatus().zoom;
        if (isFirstLocation) {
            zoom = 13.5f;
        }
        try {
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(new LatLng(lat, lng), zoom);
            mBaiduMap.animateMapStatus(u);
        } catch (NumberFormatException e) {
        }
    }

    /**
     * Animates to the point at an explicit zoom; callers use 12 for overview framing, 13 for
     * search rows and 17 for route stops.
     */
    private void moveToLatLng(double lat, double lng, float zoom) {
        try {
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(new LatLng(lat, lng), zoom);
            mBaiduMap.animateMapStatus(u);
        } catch (NumberFormatException e) {
        }
    }

    /**
     * Forwards the lifecycle to MapView and calls refreshMarkers, so a result left in a static
     * bundle by a search or nearby screen is drawn on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        mMapView.setVisibility(View.VISIBLE);
        mMapView.onResume();
        refreshMarkers();

        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        // The map is hidden before pausing, and onResume shows it again before the map resumes.
        mMapView.setVisibility(View.INVISIBLE);
        mMapView.onPause();
        super.onPause();

        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(getActivity());
    }

    /**
     * Chooses what the map shows from the pending result: MapSearchActivity.bundle first,
     * otherwise MapNearActivity.bundle, used only when resultCode is -1. Type 1 draws a POI list,
     * type 2 a single point, and any other type a bus route; with no pending result the search bar
     * is reset and the default markers are redrawn. Nothing here clears the bundle, so the same
     * result is drawn again on each resume until something else clears it.
     */
    public void refreshMarkers() {
        Bundle bundle = MapSearchActivity.bundle;
        if (bundle == null) {
            bundle = MapNearActivity.bundle;
        }
        if (bundle != null && bundle.getInt("resultCode") == -1) {
            // Puts the bar into search mode: back icon, close button, no refresh button and black
            // query text. initMapData reverses each of these.
            img_left.setImageResource(R.mipmap.icon_back);
            img_close_search.setVisibility(View.VISIBLE);
            txt_refresh.setVisibility(View.GONE);
            keySearch = bundle.getString("keySearch", "");
            txt_search.setText(keySearch);
            txt_search.setTextColor(getResources().getColor(R.color.colorBlack));
            // Clears every overlay, including the default markers, before the result is drawn.
            mBaiduMap.clear();
            if (bundle.getInt("type") == 1) {
                PoiResult poiResult = bundle.getParcelable("poiResult");
                PoiOverlay poiOverlay = new PoiOverlay(mBaiduMap) {
                    @Override
                    public boolean onPoiClick(int index) {
                        // Requests the full details of the tapped POI by uid. The result arrives
                        // in onGetPoiDetailResult, which opens the detail panel.
                        super.onPoiClick(index);
                        PoiInfo poi = getPoiResult().getAllPoi().get(index);
                        mPoiSearch.searchPoiDetail((new PoiDetailSearchOption()).poiUid(poi.uid));
                        return true;
                    }
                };
                // From here on, marker taps go to this overlay instead of onMarkerClick. mapLoaded
                // and showOverlay set this fragment as the listener.
                mBaiduMap.setOnMarkerClickListener(poiOverlay);
                poiOverlay.setData(poiResult);
                poiOverlay.addToMap();
                poiOverlay.zoomToSpan();
                // Copies the POIs into MapPointEntity rows for the list and skips POIs with no
                // location, so list positions count only located POIs. Coordinates are stored as
                // strings and parsed back with Double.valueOf when a row is tapped.
                ArrayList<MapPointEntity> list = new ArrayList<>();
                List<PoiInfo> poiInfos = poiResult.getAllPoi();
                for (int i = 0; i < poiInfos.size(); i++) {
                    if (poiInfos.get(i).location != null) {
                        MapPointEntity mapPointEntity = new MapPointEntity();
                        mapPointEntity.setName(poiInfos.get(i).name);
                        mapPointEntity.setAddress(poiInfos.get(i).address);
                        mapPointEntity.setLatitude("" + poiInfos.get(i).location.latitude);
                        mapPointEntity.setLongitude("" + poiInfos.get(i).location.longitude);
                        list.add(mapPointEntity);
                    }
                }
                showBottomPopPoiInfo(list);
            } else if (bundle.getInt("type") == 2) {
                // A single chosen point. Its entity goes back into a marker's extra bundle under
                // mapPointEntity, the key that showBottomPop(Marker) reads on tap.
                MapPointEntity mapPointEntity = (MapPointEntity) bundle.getSerializable("mapPointEntity");
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("mapPointEntity", mapPointEntity);
                MyMarkerOverlay.addMarker(mBaiduMap, Double.valueOf(mapPointEntity.getLatitude()), Double.valueOf(mapPointEntity.getLongitude()), bundle1);
                moveToLatLng(Double.valueOf(mapPointEntity.getLatitude()), Double.valueOf(mapPointEntity.getLongitude()));
                showBottomPop(mapPointEntity, false);
            } else {
                // Route result: draws the driving line and a marker for each stop in mDataSite,
                // frames the route and lists the stops. mDataSite must stay set, because
                // onMarkerClick matches stop taps against it.
                DrivingRouteLine drivingRouteLine = bundle.getParcelable("drivingRouteLine");
                mDataSite = bundle.getParcelableArrayList("mDataSite");
                DrivingRouteOverlay overlay = new DrivingRouteOverlay(mBaiduMap);
                overlay.setData(drivingRouteLine);
                overlay.addToMap();
                MyMarkerOverlay.addWayPointsMarker(mBaiduMap, mDataSite);
                overlay.zoomToSpan();
                showBottomPopRouteLine(mDataSite, bundle.getString("schoolName"));
            }
        } else {
            initMapData();
            showOverlay();
        }
    }

    /**
     * Returns the search bar to its default look and drops the pending MapSearchActivity result.
     * It does not touch the map, so both callers follow it with showOverlay.
     */
    private void initMapData() {
        MapSearchActivity.bundle = null;
        img_close_search.setVisibility(View.GONE);
        txt_refresh.setVisibility(View.VISIBLE);
        keySearch = "";
        txt_search.setText("输地名、搜校区、找网点、查线路");
        txt_search.setTextColor(getResources().getColor(R.color.colorTransparentPressed));
        img_left.setImageResource(R.mipmap.icon_map_search_item_search);
    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    /**
     * Arrives after a POI in the search overlay is tapped, and errors are ignored. Opens the
     * detail panel with the nearby buttons shown, then centres on the POI at the current zoom.
     */
    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
        if (poiDetailResult == null || poiDetailResult.error != SearchResult.ERRORNO.NO_ERROR) {
            return;
        }
        showBottomPop(poiDetailResult, true);
        moveToLatLng(poiDetailResult.getLocation().latitude, poiDetailResult.getLocation().longitude);
    }

    /**
     * Opens the detail panel for a tapped marker, reading the MapPointEntity stored under
     * mapPointEntity in its extra info. The flag decides whether the nearby-campus and
     * nearby-point buttons appear. The panel is reset to its expanded, detail-only state.
     */
    public void showBottomPop(Marker marker, boolean isShowBottomNearBtn) {
        if (marker != null) {
            relative_bottom_listView.setVisibility(View.GONE);
            relative_bottom_detail.setVisibility(View.VISIBLE);
            relative_bottom.setAnimation(push_bottom_in);
            relative_bottom.startAnimation(push_bottom_in);
            relative_bottom.setVisibility(View.VISIBLE);
            MapPointEntity mapPointEntity = (MapPointEntity) marker.getExtraInfo().getSerializable("mapPointEntity");
            showPopInfo(mapPointEntity.getName(), Double.valueOf(mapPointEntity.getLatitude()), Double.valueOf(mapPointEntity.getLongitude()));
            setDataToView(mapPointEntity.getType(), mapPointEntity.getPointType(), mapPointEntity.getId(), mapPointEntity.getName(), mapPointEntity.getAddress(), Double.valueOf(mapPointEntity.getLatitude()), Double.valueOf(mapPointEntity.getLongitude()));
            isLargeBottomPop = true;
            isShowListView = false;
            LinearLayout linear_near = (LinearLayout) view.findViewById(R.id.linear_near);
            linear_near.setVisibility(View.VISIBLE);
            LinearLayout linear_near_school = (LinearLayout) view.findViewById(R.id.linear_near_school);
            LinearLayout linear_near_lattice = (LinearLayout) view.findViewById(R.id.linear_near_lattice);
            if (isShowBottomNearBtn) {
                linear_near_school.setVisibility(View.VISIBLE);
                linear_near_lattice.setVisibility(View.VISIBLE);
            } else {
                linear_near_school.setVisibility(View.GONE);
                linear_near_lattice.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same panel as the Marker overload, fed directly from an entity; it serves the single-point
     * search result and rows of the POI list.
     */
    public void showBottomPop(MapPointEntity mapPointEntity, boolean isShowBottomNearBtn) {
        if (mapPointEntity != null) {
            relative_bottom_listView.setVisibility(View.GONE);
            relative_bottom_detail.setVisibility(View.VISIBLE);
            relative_bottom.setAnimation(push_bottom_in);
            relative_bottom.startAnimation(push_bottom_in);
            relative_bottom.setVisibility(View.VISIBLE);
            setDataToView(mapPointEntity.getType(), mapPointEntity.getPointType(), mapPointEntity.getId(), mapPointEntity.getName(), mapPointEntity.getAddress(), Double.valueOf(mapPointEntity.getLatitude()), Double.valueOf(mapPointEntity.getLongitude()));
            showPopInfo(mapPointEntity.getName(), Double.valueOf(mapPointEntity.getLatitude()), Double.valueOf(mapPointEntity.getLongitude()));
            isLargeBottomPop = true;
            isShowListView = false;
            LinearLayout linear_near = (LinearLayout) view.findViewById(R.id.linear_near);
            linear_near.setVisibility(View.VISIBLE);
            LinearLayout linear_near_school = (LinearLayout) view.findViewById(R.id.linear_near_school);
            LinearLayout linear_near_lattice = (LinearLayout) view.findViewById(R.id.linear_near_lattice);
            if (isShowBottomNearBtn) {
                linear_near_school.setVisibility(View.VISIBLE);
                linear_near_lattice.setVisibility(View.VISIBLE);
            } else {
                linear_near_school.setVisibility(View.GONE);
                linear_near_lattice.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Detail panel for a POI detail result. It passes pointType 5 with no id, so the title gets no
     * prefix and tapping the title or address opens no detail screen.
     */
    public void showBottomPop(PoiDetailResult poiDetailResult, boolean isShowBottomNearBtn) {
        if (poiDetailResult != null) {
            relative_bottom_listView.setVisibility(View.GONE);
            relative_bottom_detail.setVisibility(View.VISIBLE);
            relative_bottom.setAnimation(push_bottom_in);
            relative_bottom.startAnimation(push_bottom_in);
            relative_bottom.setVisibility(View.VISIBLE);
            setDataToView(1, 5, null, poiDetailResult.getName(), poiDetailResult.getAddress(), poiDetailResult.getLocation().latitude, poiDetailResult.getLocation().longitude);
            showPopInfo(poiDetailResult.getName(), poiDetailResult.getLocation().latitude, poiDetailResult.getLocation().longitude);
            isLargeBottomPop = true;
            isShowListView = false;
            LinearLayout linear_near = (LinearLayout) view.findViewById(R.id.linear_near);
            linear_near.setVisibility(View.VISIBLE);
            LinearLayout linear_near_school = (LinearLayout) view.findViewById(R.id.linear_near_school);
            LinearLayout linear_near_lattice = (LinearLayout) view.findViewById(R.id.linear_near_lattice);
            if (isShowBottomNearBtn) {
                linear_near_school.setVisibility(View.VISIBLE);
                linear_near_lattice.setVisibility(View.VISIBLE);
            } else {
                linear_near_school.setVisibility(View.GONE);
                linear_near_lattice.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the search hits as a list with the detail block hidden. Tapping a row zooms to 13 on
     * it and switches the panel to that row's detail, which sets isShowListView back to false.
     */
    public void showBottomPopPoiInfo(final ArrayList<MapPointEntity> poiResultInfo) {
        relative_bottom_listView.setVisibility(View.VISIBLE);
        relative_bottom_detail.setVisibility(View.GONE);
        relative_bottom.setAnimation(push_bottom_in);
        relative_bottom.startAnimation(push_bottom_in);
        relative_bottom.setVisibility(View.VISIBLE);
        SchoolMapPoiAdapter schoolMapAdapter = new SchoolMapPoiAdapter(getActivity(), poiResultInfo);
        relative_bottom_listView.setAdapter(schoolMapAdapter);
        isLargeBottomPop = true;
        isShowListView = true;
        relative_bottom_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                moveToLatLng(Double.valueOf(poiResultInfo.get(pos).getLatitude()), Double.valueOf(poiResultInfo.get(pos).getLongitude()), 13);
                showBottomPop(poiResultInfo.get(pos), true);
            }
        });
    }

    public void showBottomPopRouteLine(final List<CarSiteEntity> datePlanNode, String schoolName) {
        relative_bottom_listView.setVisibility(View.VISIBLE);
        relative_bottom_detail.setVisibility(View.VISIBLE);
        relative_bottom.setAnimation(push_bottom_in);
        relative_bottom.startAnimation(push_bottom_in);
        relative_bottom.setVisibility(View.VISIBLE);
        SchoolMapRouteAdapter schoolMapAdapter = new SchoolMapRouteAdapter(getActivity());
        schoolMapAdapter.addNewData(datePlanNode);
        relative_bottom_listView.setAdapter(schoolMapAdapter);
        isLargeBottomPop = true;
        isShowListView = true;
        CarSiteEntity carSiteBegin = datePlanNode.get(0);
        CarSiteEntity carSiteEnd = datePlanNode.get(datePlanNode.size() - 1);
        LinearLayout linear_near = (LinearLayout) view.findViewById(R.id.linear_near);
        linear_near.setVisibility(View.GONE);
        TextView textView1 = (TextView) relative_bottom_detail.findViewById(R.id.text1);
        textView1.setText(keySearch + "：" + carSiteBegin.getName() + " > " + carSiteEnd.getName());
        TextView textView2 = (TextView) relative_bottom_detail.findViewById(R.id.text2);
        textView2.setText(schoolName);
        TextView textView3 = (TextView) relative_bottom_detail.findViewById(R.id.text3);
        textView3.setText(datePlanNode.size() + " 站");
        // Tapping a stop collapses the panel, zooms to 17 on the stop and labels it with a popup.
        // The list stays ready to re-expand through the toggle bar.
        relative_bottom_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                isLargeBottomPop = false;
                relative_bottom_listView.setVisibility(View.GONE);
                relative_bottom_detail.setVisibility(View.GONE);
                CarSiteEntity carSiteEntity = datePlanNode.get(pos);
                moveToLatLng(Double.valueOf(carSiteEntity.getLatitude()), Double.valueOf(carSiteEntity.getLongitude()), 17);
                showPopInfo(carSiteEntity.getName(), Double.valueOf(carSiteEntity.getLatitude()), Double.valueOf(carSiteEntity.getLongitude()));
            }
        });
    }

    /**
     * Fills the detail block and wires its actions. pointType picks the title prefix and the
     * target screen: 2 is a campus, 3 an enrollment point, and any other value gets the plain name
     * and no detail screen. An empty id also blocks navigation. Each call replaces every listener,
     * so the captured lat, lng and id always belong to the point shown last.
     */
    private void setDataToView(int type, final int pointType, final String id, String text1, String text3, final double lat, final double lng) {
        TextView textView1 = (TextView) view.findViewById(R.id.text1);
        if (pointType == 2) {
            textView1.setText("校区：" + text1);
        } else if (pointType == 3) {
            textView1.setText("报名点：" + text1);
        } else {
            textView1.setText(text1);
        }
        textView1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pointType == 2 && !StringUtil.isNull(id)) {
                    Intent it = new Intent(getActivity(), SchoolDetailActivity.class);
                    it.putExtra("id", id);
                    startActivity(it);
                } else if (pointType == 3 && !StringUtil.isNull(id)) {
                    Intent it = new Intent(getActivity(), EnrollPointDetailActivity.class);
                    it.putExtra("id", id);
                    startActivity(it);
                }
            }
        });
        TextView textView2 = (TextView) view.findViewById(R.id.text2);
        // Straight-line distance from the last fix, truncated to whole metres. Above 1000 m it is
        // shown in whole kilometres by integer division, so 1999 m reads "1 km" while exactly 1000
        // m reads "1000 m".
        if (mLocation != null) {
            int dis = (int) DistanceUtil.getDistance(new LatLng(mLocation.getLatitude(), mLocation.getLongitude()), new LatLng(lat, lng));
            if (dis > 1000) {
                textView2.setText((dis / 1000) + " km");
            } else {
                textView2.setText(dis + " m");
            }
        } else {
            textView2.setText("距离未知");
        }
        TextView textView3 = (TextView) view.findViewById(R.id.text3);
        textView3.setText(text3);
        textView3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pointType == 2 && !StringUtil.isNull(id)) {
                    Intent it = new Intent(getActivity(), SchoolDetailActivity.class);
                    it.putExtra("id", id);
                    startActivity(it);
                } else if (pointType == 3 && !StringUtil.isNull(id)) {
                    Intent it = new Intent(getActivity(), EnrollPointDetailActivity.class);
                    it.putExtra("id", id);
                    startActivity(it);
                }
            }
        });

        // Both nearby buttons open MapNearActivity at this point, with actionType 1 for campuses
        // and 2 for enrollment points, and the coordinates sent as strings.
        LinearLayout linear_near = (LinearLayout) view.findViewById(R.id.linear_near);
        linear_near.setVisibility(View.VISIBLE);
        LinearLayout linear_near_school = (LinearLayout) view.findViewById(R.id.linear_near_school);
        linear_near_school.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(getActivity(), MapNearActivity.class);
                it.putExtra("latitude", "" + lat);
                it.putExtra("longitude", "" + lng);
                it.putExtra("actionType", 1);
                startActivity(it);
            }
        });
        LinearLayout linear_near_lattice = (LinearLayout) view.findViewById(R.id.linear_near_lattice);
        linear_near_lattice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(getActivity(), MapNearActivity.class);
                it.putExtra("latitude", "" + lat);
                it.putExtra("longitude", "" + lng);
                it.putExtra("actionType", 2);
                startActivity(it);
            }
        });
        // Opens a bottom sheet that offers three external map apps for navigation to lat and lng.
        // Each app button dismisses the sheet after handing off, and cancel only dismisses it.
        LinearLayout linear_to_here = (LinearLayout) view.findViewById(R.id.linear_to_here);
        linear_to_here.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                View mapSheetView = LayoutInflater.from(getActivity()).inflate(R.layout.map_navagation_sheet, null);
                PopupWindowView.showPopupWindow(getActivity(), mapSheetView, Gravity.BOTTOM, -2);
                Button btn_cancel = (Button) mapSheetView.findViewById(R.id.btn_cancel);
                btn_cancel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PopupWindowView.dismiss(getActivity());
                    }
                });
                Button btn_baidu = (Button) mapSheetView.findViewById(R.id.btn_baidu);
                btn_baidu.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppManagerUtil.openBaiduMap(getActivity(), lat, lng);
                        PopupWindowView.dismiss(getActivity());
                    }
                });
                Button btn_gaode = (Button) mapSheetView.findViewById(R.id.btn_gaode);
                btn_gaode.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppManagerUtil.openGaodeMap(getActivity(), lat, lng);
                        PopupWindowView.dismiss(getActivity());
                    }
                });
                Button btn_tencent = (Button) mapSheetView.findViewById(R.id.btn_tencent);
                btn_tencent.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppManagerUtil.openTencentMap(getActivity(), lat, lng);
                        PopupWindowView.dismiss(getActivity());
                    }
                });
            }
        });
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {

    }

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

    /**
     * Handles marker taps while this instance is the map's marker listener. With no pending
     * MapSearchActivity result, it opens the point's detail and centres on it. For a single-point
     * result it opens the detail without the nearby buttons. For a route, the marker's
     * carSiteEntity is matched to mDataSite to scroll the list; any other case only hides the
     * popup.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        mBaiduMap.hideInfoWindow();
        if (MapSearchActivity.bundle != null) {
            if (MapSearchActivity.bundle.getInt("type") == 2) {
                showBottomPop(marker, false);
            } else if (MapSearchActivity.bundle.getInt("type") == 3) {
                if (marker.getExtraInfo() != null) {
                    Parcelable parcelable = marker.getExtraInfo().getParcelable("carSiteEntity");
                    if (parcelable != null) {
                        CarSiteEntity mapPointEntity = (CarSiteEntity) parcelable;
                        // Matches by name, so the first stop with that name wins. Returning on the
                        // match sets the list row, expands the panel and labels the stop.
                        for (int i = 0; i < mDataSite.size(); i++) {
                            CarSiteEntity carSiteEntity = mDataSite.get(i);
                            if (carSiteEntity.getName().equals(mapPointEntity.getName())) {
                                relative_bottom_listView.setSelection(i);
                                relative_bottom.setVisibility(View.VISIBLE);
                                isLargeBottomPop = true;
                                if (isShowListView) {
                                    relative_bottom_listView.setVisibility(View.VISIBLE);
                                    relative_bottom_detail.setVisibility(View.VISIBLE);
                                } else {
                                    relative_bottom_listView.setVisibility(View.GONE);
                                    relative_bottom_detail.setVisibility(View.VISIBLE);
                                }
                                showPopInfo(mapPointEntity.getName(), Double.valueOf(mapPointEntity.getLatitude()), Double.valueOf(mapPointEntity.getLongitude()));
                                return false;
                            }
                        }
                    }
                }
            }
        } else {
            showBottomPop(marker, false);
            moveToLatLng(marker.getPosition().latitude, marker.getPosition().longitude);
        }
        return false;
    }

    /**
     * Shows a label popup above a point. The button is 48 px tall, and the popup is raised 30 px
     * at densityDpi 240 or less and 60 px above that.
     */
    private void showPopInfo(String name, double lat, double lng) {
        TextView button = new Button(getContext());
        button.setText(name);
        button.setBackgroundResource(R.drawable.icon_map_pop);
        button.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 48));
        button.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        button.setPadding(10, 0, 10, 0);
        LatLng pt = new LatLng(lat, lng);
        com.baidu.mapapi.map.InfoWindow mInfoWindow = null;
        if (DeviceUtil.getDensityDpi(getActivity()) <= 240) {
            mInfoWindow = new com.baidu.mapapi.map.InfoWindow(button, pt, -30);
        } else {
            mInfoWindow = new com.baidu.mapapi.map.InfoWindow(button, pt, -60);
        }
        mBaiduMap.showInfoWindow(mInfoWindow);
    }

    /**
     * A tap on empty map closes the popup and slides the panel out if it is shown; unlike
     * hideRelativeBottom it reports nothing.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        mBaiduMap.hideInfoWindow();
        if (relative_bottom.getVisibility() == View.VISIBLE) {
            relative_bottom.setAnimation(push_bottom_out);
            relative_bottom.startAnimation(push_bottom_out);
            relative_bottom.setVisibility(View.GONE);
        }
    }

    /**
     * Only dismisses the popup and returns false.
     */
    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        mBaiduMap.hideInfoWindow();
        return false;
    }

    /**
     * Returns true only when the panel was visible and has now been hidden along with the popup;
     * false means nothing changed.
     */
    public boolean hideRelativeBottom() {
        boolean isDimss = false;
        if (relative_bottom.getVisibility() == View.VISIBLE) {
            isDimss = true;
            relative_bottom.setAnimation(push_bottom_out);
            relative_bottom.startAnimation(push_bottom_out);
            relative_bottom.setVisibility(View.GONE);
            mBaiduMap.hideInfoWindow();
        }
        return isDimss;
    }

    /**
     * Restores the default view. On its first run, if no location fix has come yet, it centres on
     * the first campus marker and fits all campus markers, reading MyMarkerOverlay.mListSchool
     * before the clear below. It then clears the map, makes this instance the marker listener
     * again (a POI search replaces it) and re-adds markers from the cached lists.
     */
    public void showOverlay() {
        if (isFirstBoot) {
            isFirstBoot = false;
            if (MyMarkerOverlay.mListSchool != null && MyMarkerOverlay.mListSchool.size() > 0) {
                MapPointEntity mapPointEntity = (MapPointEntity) MyMarkerOverlay.mListSchool.get(0).getExtraInfo().getSerializable("mapPointEntity");
                moveToLatLng(Double.valueOf(mapPointEntity.getLatitude()), Double.valueOf(mapPointEntity.getLongitude()));
                MyMarkerOverlay.zoomToSpan(mBaiduMap, MyMarkerOverlay.mListSchool);
            }
        }
        mBaiduMap.clear();
        mBaiduMap.setOnMarkerClickListener(this);
        MyMarkerOverlay.addSchoolMarker(mBaiduMap, mDataSchool);
        MyMarkerOverlay.addLatticeMarker(mBaiduMap, mDataLattice);
    }
}
