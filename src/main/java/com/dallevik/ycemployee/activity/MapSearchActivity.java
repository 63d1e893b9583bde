/*
 * Lets the user type a keyword, fetches matching campuses, points and bus routes from the app
 * server as they type, and hands a chosen result to MainActivity. Each text change calls search,
 * which posts the text and rebuilds mData from the response; a response whose keyword no longer
 * matches the static keySearch is dropped. Tapping a row branches on the entity's type: type 1
 * runs a Baidu POI city search, type 2 opens MainActivity directly, and type 3 runs a Baidu
 * driving route search through the bus stations. The Baidu callbacks onGetPoiResult and
 * onGetDrivingRouteResult then open MainActivity. Every result travels in the static bundle field,
 * and the Intent itself carries no extras.
 */
package com.dallevik.ycemployee.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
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
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.dallevik.okhttp.OkHttpClientManager;
import com.dallevik.okhttp.OkHttpUtils;
import com.dallevik.uiview.utils.ToastUtil;
import com.dallevik.utils.AppStatusBarUtil;
import com.dallevik.utils.SharedPreferencesUtil;
import com.dallevik.utils.StringUtil;
import com.dallevik.ycemployee.MyApplication;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.adapter.MapSearchAdapter;
import com.dallevik.ycemployee.entity.CarLineEntity;
import com.dallevik.ycemployee.entity.CarSiteEntity;
import com.dallevik.ycemployee.entity.MapPointEntity;
import com.dallevik.ycemployee.entity.http.MapSearchData;
import com.dallevik.ycemployee.entity.http.MapSearchResult;
import com.dallevik.ycemployee.fragment.SchoolMapFragment;
import com.dallevik.ycemployee.http.HttpConstants;

import java.util.ArrayList;
import java.util.List;

public class MapSearchActivity extends BaseActivity implements OnGetPoiSearchResultListener, OnGetRoutePlanResultListener {
    /**
     * Shared hand-off to MainActivity: each result path assigns a fresh Bundle here just before
     * startActivity, and onCreate resets it to null.
     */
    public static Bundle bundle = null;
    /**
     * Static, so the last typed text outlives this activity instance. onResume writes it back into
     * edit_search, which fires the TextWatcher and reruns search. The search callback also
     * compares against it to drop stale responses.
     */
    private static String keySearch = "";
    /**
     * Rows shown by the list: loaded from the saved history at start and rebuilt by each search
     * response. Each element's type decides what a tap does.
     */
    private List<MapPointEntity> mData = null;
    private MapSearchAdapter mapSearchAdapter = null;
    private ListView listView = null;
    private ImageView img_sync = null;
    private ImageView img_clean_search = null;
    private PoiSearch mPoiSearch = null;
    private RoutePlanSearch mSearch = null;
    private EditText edit_search = null;
    /**
     * Stations of the tapped bus route, kept so onGetDrivingRouteResult can pass them on together
     * with the route line.
     */
    private ArrayList<CarSiteEntity> mDataSite = null;
    /**
     * Campus name of the tapped bus route, forwarded as "schoolName" once the route result
     * arrives.
     */
    private String schoolNameForLine = null;
    /**
     * Read again in onGetDrivingRouteResult for the keySearch name, so it must be set before the
     * driving search starts.
     */
    private MapPointEntity clickMapPointEntity = null;// 点击的item

    /**
     * Message 0 focuses the search box and shows the soft keyboard; any other what value clears
     * focus and hides it. Callers post 0 after 1000 ms on gaining window focus, and 1 after 200 ms
     * on touches or on losing focus.
     */
    private Handler hander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            EditText edit_search = (EditText) findViewById(R.id.edit_search);
            InputMethodManager inputManager = (InputMethodManager) edit_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (msg.what == 0) {
                edit_search.setFocusable(true);
                edit_search.setFocusableInTouchMode(true);
                edit_search.requestFocus();
                inputManager.showSoftInput(edit_search, 0);
            } else {
                edit_search.clearFocus();
                InputMethodManager imm = (InputMethodManager) MapSearchActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edit_search.getWindowToken(), 0);
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_map_search);
        AppStatusBarUtil.setStatusBar(this, R.color.colorPrimary, true);

        // Reset both static hand-off bundles on entry, so a result left from an earlier visit here
        // or from MapNearActivity is no longer present.
        bundle = null; // 清除上一个页面传过来的bundle
        MapNearActivity.bundle = null;

        setTopNavigationVisibility(View.GONE);
        mData = new ArrayList<>();

        // Must run after mData is created and before the adapter and the txtCleanResult check
        // below, both of which read the loaded history.
        getHistorySearchInfo();

        img_sync = (ImageView) findViewById(R.id.img_sync);
        final Animation rotate = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
        img_sync.setAnimation(rotate);

        listView = (ListView) findViewById(R.id.listView);
        mapSearchAdapter = new MapSearchAdapter(getApplication(), mData);
        listView.setAdapter(mapSearchAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {

                // pos indexes mData directly, so this relies on the adapter showing mData in the
                // same order with no header rows.
                clickMapPointEntity = mData.get(pos);
                // Type 1 rows resolve through a Baidu POI search in the current city; the answer
                // arrives in onGetPoiResult.
                if (clickMapPointEntity.getType() == 1) {
                    showLoading();// 地图搜索
                    String key = clickMapPointEntity.getName();
                    String city = SchoolMapFragment.mLocationCity;
                    // City fallback: first the located city from SchoolMapFragment, then the
                    // stored "curArea" preference, whose default is the logged-in user's area
                    // name.
                    if (StringUtil.isNull(city)) {
                        city = (String) SharedPreferencesUtil.getInstance().get("curArea", MyApplication.mUser.getAdditionalProperties().getAreaName());
                    }
                    mPoiSearch.searchInCity(new PoiCitySearchOption().city(city).keyword(key).pageNum(0));
                } else if (clickMapPointEntity.getType() == 2) {
                    // Campus and point rows need coordinates. A missing latitude returns here,
                    // which also skips saving this row as history.
                    if (StringUtil.isNull(clickMapPointEntity.getLatitude())) {
                        ToastUtil.show(MapSearchActivity.this, "坐标信息异常");
                        return;
                    }
                    Intent it = new Intent(getApplicationContext(), MainActivity.class);
                    // Type 2 marks a campus or point entry, and the entity itself is passed as
                    // Serializable inside the static bundle.
                    bundle = new Bundle();
                    bundle.putString("from", "MapSearchActivity");
                    bundle.putInt("resultCode", RESULT_OK);
                    bundle.putInt("type", 2);
                    bundle.putSerializable("mapPointEntity", clickMapPointEntity);
                    bundle.putString("keySearch",clickMapPointEntity.getName());
                    startActivity(it);
                } else if (clickMapPointEntity.getType() == 3) {
                    String carLineName = clickMapPointEntity.getName();
                    schoolNameForLine = clickMapPointEntity.getCampusName();
                    mDataSite = clickMapPointEntity.getStationList();
                    // A start and an end need at least two stations. Returning here also skips
                    // saving history; only rows that pass these checks overwrite the single
                    // "historySearch" entry.
                    if (mDataSite == null || mDataSite.size() < 2) {
                        ToastUtil.show(MapSearchActivity.this, "班车站点信息异常");
                        return;
                    }
                    // 计算路线
                    final PlanNode stNode = PlanNode.withLocation(new LatLng(Double.valueOf(mDataSite.get(0).getLatitude()), Double.valueOf(mDataSite.get(0).getLongitude())));
                    final PlanNode enNode = PlanNode.withLocation(new LatLng(Double.valueOf(mDataSite.get(mDataSite.size() - 1).getLatitude()), Double.valueOf(mDataSite.get(mDataSite.size() - 1).getLongitude())));
                    // The route runs from the first station to the last, with the rest as pass-by
                    // nodes. For 4 stations, index 0 is from, index 3 is to, and indices 1 and 2
                    // go into passBy. With exactly 2 stations the loop does not run and passBy
                    // gets an empty list. Double.valueOf parses the coordinate strings and throws
                    // NumberFormatException on non-numeric text.
                    DrivingRoutePlanOption drivingRoutePlanOption = new DrivingRoutePlanOption();
                    drivingRoutePlanOption.from(stNode).to(enNode);
                    ArrayList<PlanNode> listPlanNode = new ArrayList<>();
                    for (int i = 1; i < mDataSite.size() -1; i++) { // 第一个和最后一个已经在上面设置了
                        PlanNode planNode = PlanNode.withLocation(new LatLng(Double.valueOf(mDataSite.get(i).getLatitude()), Double.valueOf(mDataSite.get(i).getLongitude())));
                        listPlanNode.add(planNode);
                    }
                    drivingRoutePlanOption.passBy(listPlanNode);
                    // The result comes back asynchronously in onGetDrivingRouteResult, which reads
                    // mDataSite, schoolNameForLine and clickMapPointEntity as set above.
                    mSearch.drivingSearch(drivingRoutePlanOption);

                }
                // 保存历史记录
                SharedPreferencesUtil.getInstance().put("historySearch",new Gson().toJson(clickMapPointEntity));
            }
        });

        edit_search = (EditText) findViewById(R.id.edit_search);
        img_clean_search = (ImageView) findViewById(R.id.img_clean_search);
        final RelativeLayout relative3 = (RelativeLayout) findViewById(R.id.relative3);

        img_sync.setVisibility(View.GONE);
        final TextView txtCleanResult = (TextView) findViewById(R.id.txt_clean_result);
        // Hide the clear-history link when no history row was loaded.
        if (mData.size() == 0) {
            txtCleanResult.setVisibility(View.GONE);

        }
        // 清空搜索记录
        txtCleanResult.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View view) {
                                                  // Clears only the in-memory rows; the
                                                  // "historySearch" preference is left as is, so the
                                                  // entry is loaded again the next time onCreate runs.
                                                  mData.clear();
                                                  mapSearchAdapter.notifyDataSetChanged();
                                                  txtCleanResult.setVisibility(View.GONE);
                                              }
                                          }
        );
        TextView txt_search_address = (TextView) findViewById(R.id.txt_search_address);
        txt_search_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Search button path: the typed text goes straight to a Baidu POI city search
                // instead of the server list. Empty text only shows a toast.
                String key = edit_search.getText().toString();
                if (StringUtil.isNull(key)) {
                    ToastUtil.show(MapSearchActivity.this, "请输入关键字");
                } else {

                    showLoading();// 地图搜索
                    String city = SchoolMapFragment.mLocationCity;
                    if (StringUtil.isNull(city)) {
                        city = (String) SharedPreferencesUtil.getInstance().get("curArea", MyApplication.mUser.getAdditionalProperties().getAreaName());
                    }
                    mPoiSearch.searchInCity(new PoiCitySearchOption().city(city).keyword(key).pageNum(0));
                }
            }
        });
        // 学校
        TextView txt_school = (TextView) findViewById(R.id.txt_school);
        txt_school.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // 点位
        TextView txt_lattice = (TextView) findViewById(R.id.txt_lattice);
        txt_lattice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // 班车路线
        TextView txt_car_route = (TextView) findViewById(R.id.txt_car_route);
        txt_car_route.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // 返回
        ImageView img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // 清空搜索内容
        img_clean_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Clearing keySearch as well keeps onResume from restoring the old text.
                // setText("") also fires onTextChanged with empty text, which clears the list a
                // second time.
                keySearch = "";
                edit_search.setText("");
                mData.clear();
                mapSearchAdapter.notifyDataSetChanged();
                img_sync.setVisibility(View.GONE);
            }
        });

        // 搜索框
        edit_search.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        // keySearch is updated before search is called, so a late response for
                        // older text can be recognised and dropped.
                        keySearch = charSequence.toString();
                        // Each non-empty change sends a server request with no debounce: typing
                        // "abc" sends three requests, and only the response matching keySearch is
                        // shown.
                        if (keySearch.length() > 0) {
                            img_sync.startAnimation(rotate);
                            img_sync.setVisibility(View.GONE);// 暂时关闭图片
                            search(keySearch);
                        } else {// 文本为0
                            mData.clear();
                            mapSearchAdapter.notifyDataSetChanged();
                            img_sync.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                }
        );
        // 点击外部隐藏键盘
        relative3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Posts a delayed keyboard hide. Returning false leaves the touch to the view's
                // own handling.
                hander.sendEmptyMessageDelayed(1, 200);
                return false;
            }
        });
        // 滑动隐藏键盘
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Same delayed hide on any list touch, including the start of a scroll. Returning
                // false keeps scrolling and item clicks working.
                hander.sendEmptyMessageDelayed(1, 200);
                return false;
            }
        });
        // 百度Map
        // 初始化搜索模块，注册搜索事件监听
        mPoiSearch = PoiSearch.newInstance();
        // Both Baidu search objects route their callbacks to this activity. They are created here,
        // so row taps and the search button can only reach them after onCreate has run.
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        // 路线规划
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(this);

    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {// 延迟选中, 200ms刷新一遍,并且在edittext获取焦点后显示输入键盘
        if (hasWindowFocus) {
            hander.sendEmptyMessageDelayed(0, 1000);
        } else {
            hander.sendEmptyMessageDelayed(1, 200);
        }
    }


    /**
     * At most one history row is loaded, because "historySearch" holds a single JSON entity that
     * each qualifying tap overwrites.
     */
    private void getHistorySearchInfo() {
        String history = (String) SharedPreferencesUtil.getInstance().get("historySearch", "");
        if (!StringUtil.isNull(history)) {
            mData.add(new Gson().fromJson(history, MapPointEntity.class));
        }
    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // A null result and RESULT_NOT_FOUND share one toast. Error codes other than NO_ERROR and
        // AMBIGUOUS_KEYWORD show nothing. hideLoading runs after every branch.
        if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {

            Toast.makeText(this, "未找到结果", Toast.LENGTH_LONG).show();
        } else if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {

            // The keySearch passed on is the current text of the box, even when the search was
            // started from a type 1 row.
            String key =edit_search.getText().toString();
            Intent it = new Intent(getApplicationContext(), MainActivity.class);
            bundle = new Bundle();
            bundle.putString("from", "MapSearchActivity");
            bundle.putInt("resultCode", RESULT_OK);
            bundle.putInt("type", 1);
            bundle.putParcelable("poiResult", poiResult);
            bundle.putString("keySearch",key);
            startActivity(it);
        } else if (poiResult.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
            // 当输入关键字在本市没有找到，但在其他城市找到时，返回包含该关键字信息的城市列表
            ToastUtil.show(this,"在当前区域关键词搜索没有找到");
        }
        hideLoading();
    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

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

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        // 路线回来
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR || result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {

            // A null result and every error code other than NO_ERROR reach this branch, so the
            // else-if below runs only on success.
            Toast.makeText(this, "未找到结果", Toast.LENGTH_SHORT).show();
        } else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            // Only the first route line is forwarded, together with the stations and campus name
            // saved when the row was tapped. An empty route list shows the toast instead.
            if (result.getRouteLines().size() > 0) {
                DrivingRouteLine drivingRouteLine = result.getRouteLines().get(0);

                Intent it = new Intent(getApplicationContext(), MainActivity.class);
                bundle = new Bundle();
                bundle.putInt("resultCode", RESULT_OK);
                bundle.putInt("type", 3);
                bundle.putParcelable("drivingRouteLine", drivingRouteLine);
                bundle.putParcelableArrayList("mDataSite", mDataSite);
                bundle.putString("keySearch", clickMapPointEntity.getName());
                bundle.putString("schoolName", schoolNameForLine);
                bundle.putBoolean("fromCarRouteActivity", false);
                startActivity(it);
            } else {
                Toast.makeText(this, "未找到结果", Toast.LENGTH_SHORT).show();
            }
            hideLoading();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are paired by class name with onPause for Umeng page statistics.
        MobclickAgent.onPageStart(this.getClass().getName());
        MobclickAgent.onResume(this);
        // Restoring the text fires the TextWatcher, so returning to this screen reruns the search
        // for the saved keyword.
        if (!StringUtil.isNull(keySearch)) {
            edit_search.setText(keySearch);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Both the POI search and the route-plan search are destroyed here.
        mPoiSearch.destroy();
        mSearch.destroy();
        super.onDestroy();
    }

    /**
     * Posts the keyword to the server list endpoint and rebuilds mData from the answer in the
     * callback.
     */
    public void search(String key) {
        // The list is emptied at once and the adapter is told. Results from
        // the response are appended to mData.
        mData.clear();
        mapSearchAdapter.notifyDataSetChanged();
        // Captured so the callback can tell which keyword this response belongs to.
        final String requestKey = key;
        // HttpConstants.getParam supplies the common request parameters, and searchText is
        // appended to them.
        List<OkHttpClientManager.Param> params = HttpConstants.getParam();
        params.add(new OkHttpClientManager.Param("searchText", key));
        OkHttpUtils.postAsync(this, HttpConstants.getServer_Url() + "/marketingDiscovery/getList", new OkHttpClientManager.ResultCallback<MapSearchResult>() {
                    @Override
                    public void onError(String response, Exception e) {
                        // When isLoginOtherDevice returns true, nothing more happens here;
                        // otherwise the adapter is refreshed and the spinner hidden.
                        if (!HttpConstants.isLoginOtherDevice(MapSearchActivity.this, response)) {
                            mapSearchAdapter.notifyDataSetChanged();
                            img_sync.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onResponse(MapSearchResult response) {
                        // Drops responses whose keyword no longer matches keySearch. If typing
                        // "ab" then "abc" sends two requests and "ab" answers last, it is ignored
                        // and the "abc" rows stay. After the box is cleared, keySearch is empty,
                        // so any pending response is dropped.
                        if (!requestKey.equals(keySearch)) {
                            return;
                        }
                        // The list is rebuilt from scratch even on failure, so a failed answer
                        // leaves it empty.
                        mData.clear();
                        // Success needs a non-null body, code 200 and the success flag all
                        // together.
                        if (response != null && response.getCode() == 200 && response.isSuccess()) {

                            MapSearchData mapSearchData = response.getData();
                            if (mapSearchData != null) {
                                // 学校
                                if (mapSearchData.getCampusSimpleDTOList() != null && mapSearchData.getCampusSimpleDTOList().size() > 0) {
                                    // Rows are added in order: campuses, then points, then bus
                                    // routes. Type decides the tap branch, and pointType separates
                                    // campus (2), point (3) and bus route (4).
                                    for (int i = 0; i < mapSearchData.getCampusSimpleDTOList().size(); i++) {
                                        MapPointEntity e = mapSearchData.getCampusSimpleDTOList().get(i);
                                        e.setType(2);
                                        e.setPointType(2);
                                        mData.add(e);
                                    }
                                }
                                // 点位
                                if (mapSearchData.getRegisterPointSimpleDTOList() != null && mapSearchData.getRegisterPointSimpleDTOList().size() > 0) {
                                    for (int i = 0; i < mapSearchData.getRegisterPointSimpleDTOList().size(); i++) {
                                        MapPointEntity e = mapSearchData.getRegisterPointSimpleDTOList().get(i);
                                        e.setType(2);
                                        e.setPointType(3);
                                        mData.add(e);
                                    }
                                }
                                // 班车
                                if (mapSearchData.getBusRouteDTOList() != null && mapSearchData.getBusRouteDTOList().size() > 0) {
                                    for (int i = 0; i < mapSearchData.getBusRouteDTOList().size(); i++) {
                                        // Bus routes are wrapped in new MapPointEntity rows that
                                        // copy the name, stations and campus name. Type 3 sends a
                                        // tap on this row to the driving route search.
                                        MapPointEntity mapPointEntity = new MapPointEntity();
                                        mapPointEntity.setType(3); // 用于区分班车和校区等
                                        mapPointEntity.setName(mapSearchData.getBusRouteDTOList().get(i).getName());
                                        mapPointEntity.setPointType(4);
                                        mapPointEntity.setStationList(mapSearchData.getBusRouteDTOList().get(i).getStationList());
                                        mapPointEntity.setCampusName(mapSearchData.getBusRouteDTOList().get(i).getCampusName());
                                        mData.add(mapPointEntity);
                                    }
                                }
                            }
                        } else {
                            if (response == null) {
                                ToastUtil.show(MapSearchActivity.this, "查询失败,原因未知");
                            } else {
                                ToastUtil.show(MapSearchActivity.this, "查询失败,[" + response.getCode() + "]" + response.getMessage());
                            }
                        }
                        TextView txtCleanResult = (TextView) findViewById(R.id.txt_clean_result);
                        // The clear link shows only while rows exist.
                        if (mData.size() == 0) {
                            txtCleanResult.setVisibility(View.GONE);

                        } else {
                            txtCleanResult.setVisibility(View.VISIBLE);
                        }
                        mapSearchAdapter.notifyDataSetChanged();
                        img_sync.setVisibility(View.GONE);
                    }
                }

                , params, null);
    }
}
