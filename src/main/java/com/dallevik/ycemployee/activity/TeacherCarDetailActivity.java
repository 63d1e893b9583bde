/*
 * Shows one coach car handed over by the list screen and offers tracking, route, live-video and
 * usage-history actions for it. onCreate fills the views from the entity read out of the Intent.
 * The tracking, route and monitor actions first require useDevice to be 1. Tracking and monitor
 * both go through getCoachCarRealTimeInfo, which posts the vehicleid. Depending on its type
 * argument, it either opens the map at the reported position or starts live video when the device
 * is online. The loading view shown by those two clicks is hidden in both the error and the
 * response callbacks.
 */
package com.dallevik.ycemployee.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.dallevik.okhttp.OkHttpClientManager;
import com.dallevik.okhttp.OkHttpUtils;
import com.dallevik.uiview.utils.GlideUtil;
import com.dallevik.uiview.utils.NumberUtil;
import com.dallevik.uiview.utils.ToastUtil;
import com.dallevik.ycemployee.MyApplication;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.entity.TeachingCoachCarEntity;
import com.dallevik.ycemployee.entity.http.TeacherCarLocationResult;
import com.dallevik.ycemployee.http.HttpConstants;
import com.dallevik.ycemployee.live.LiveVideoActivity;
import com.dallevik.ycemployee.utils.Contacts;

import java.util.List;

/**
 * 教练车详情
 */
public class TeacherCarDetailActivity extends BaseActivity {
    /**
     * Set once in onCreate from the Intent, then read by every click handler and by
     * getCoachCarRealTimeInfo.
     */
    private TeachingCoachCarEntity teachingCoachCarEntity = null;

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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_teacher_car_detail);
        setTitle("车辆详情");
        setTopNavigationVisibility(View.VISIBLE, R.color.colorPrimary);
        setLeftImg(View.VISIBLE, R.mipmap.icon_back_white, null);

        // Read under the key the list screen writes. Every use below dereferences it without a
        // null check, so the extra is required.
        teachingCoachCarEntity = (TeachingCoachCarEntity) getIntent().getSerializableExtra("teachingCoachCarEntity");

        GlideUtil.Glide(this, (ImageView) findViewById(R.id.img), teachingCoachCarEntity.getPhotoUrl(), R.mipmap.icon_empty_photo);
        TextView txt_teacher_name = (TextView) findViewById(R.id.txt_teacher_name);
        // With Contacts.mRule 1, the name is the coach currently using the car (blank when there
        // is none) and the linear_master block is shown. With 2, it is the signed-in user's own
        // name and the block is hidden. Any other value leaves both as the layout defines them.
        if (Contacts.mRule == 1) {
            if (teachingCoachCarEntity.getCarUsing() != null) {
                txt_teacher_name.setText(teachingCoachCarEntity.getCarUsing().getCoachName());
            } else {
                txt_teacher_name.setText("");
            }
            findViewById(R.id.linear_master).setVisibility(View.VISIBLE);
        } else if (Contacts.mRule == 2) {
            txt_teacher_name.setText(MyApplication.mUser.getUser().getName());
            findViewById(R.id.linear_master).setVisibility(View.GONE);
        }
        ImageView img_attach = (ImageView) findViewById(R.id.img_attach);
        // useDevice 1 marks a car with an on-board device. The same test gates the tracking, route
        // and video actions below.
        if (teachingCoachCarEntity.getUseDevice() == 1) {
            img_attach.setVisibility(View.VISIBLE);
        } else {
            img_attach.setVisibility(View.GONE);
        }
        TextView txt_car_num = (TextView) findViewById(R.id.txt_car_num);
        txt_car_num.setText(teachingCoachCarEntity.getPlateNumber());

        TextView txt_my_school = (TextView) findViewById(R.id.txt_my_school);
        txt_my_school.setText(teachingCoachCarEntity.getTrainingFieldName());
        // 暂无数据
        TextView txt_current_address = (TextView) findViewById(R.id.txt_current_address);
        // The current address is not fetched on this screen, so this field only ever shows the
        // fixed placeholder text.
        txt_current_address.setText("暂无");

        TextView txt_class = (TextView) findViewById(R.id.txt_class);
        txt_class.setText(teachingCoachCarEntity.getCarModelName());

        TextView txt_car_mileage = (TextView) findViewById(R.id.txt_car_mileage);
        // Concatenating an empty string turns the formatted mileage into text for setText.
        txt_car_mileage.setText(NumberUtil.formatNumber(teachingCoachCarEntity.getMileage()) + "");

        TextView txt_car_type = (TextView) findViewById(R.id.txt_car_type);
        txt_car_type.setText(teachingCoachCarEntity.getSubjectName());
        TextView txt_next_approve_date = (TextView) findViewById(R.id.txt_next_approve_date);
        txt_next_approve_date.setText(teachingCoachCarEntity.getNextApproveDate());
        // 车辆追踪
        LinearLayout linear_map = (LinearLayout) findViewById(R.id.linear_map);
        linear_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 检查是否挂载了车载设备
                if (teachingCoachCarEntity.getUseDevice() != 1) {
                    ToastUtil.show(TeacherCarDetailActivity.this, "当前车辆没有车载设备");
                } else {
                    // Type 1 asks for the device's latest position. The loading view stays up
                    // until one of the request callbacks hides it.
                    showLoading("查询车载设备最近的位置信息...");
                    getCoachCarRealTimeInfo(1);
                }
            }
        });
        // 行车轨迹
        LinearLayout linear_map_route = (LinearLayout) findViewById(R.id.linear_map_route);
        linear_map_route.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 检查是否挂载了车载设备
                if (teachingCoachCarEntity.getUseDevice() != 1) {
                    ToastUtil.show(TeacherCarDetailActivity.this, "当前车辆没有车载设备");
                } else {
                    // The route screen receives the whole entity under the same key the list
                    // screen uses.
                    Intent it = new Intent(getApplicationContext(), TeacherCarRouteActivity.class);
                    it.putExtra("teachingCoachCarEntity", teachingCoachCarEntity);
                    startActivity(it);
                }
            }
        });
        // 视频监控
        LinearLayout linear_monitor_car = (LinearLayout) findViewById(R.id.linear_monitor_car);
        linear_monitor_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 检查是否挂载了车载设备
                if (teachingCoachCarEntity.getUseDevice() != 1) {
                    ToastUtil.show(TeacherCarDetailActivity.this, "当前车辆没有车载设备");
                } else {
                    // Type 2 asks whether the device is online before any video is opened.
                    showLoading("查询车载设备是否在线...");
                    getCoachCarRealTimeInfo(2);
                }
            }
        });
        // 历史用车情况
        LinearLayout linear_car_use_history = (LinearLayout) findViewById(R.id.linear_car_use_history);
        linear_car_use_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Usage history does not depend on an on-board device, so this action is not
                // gated. Only the plate number is passed, to serve as the screen title.
                Intent it = new Intent(getApplicationContext(), CarUseHistoryActivity.class);
                it.putExtra("title", teachingCoachCarEntity.getPlateNumber());

                startActivity(it);
            }
        });
    }

    /**
     * 获取教练车实时信息
     *
     * @param type
     *         1：查询最近位置信息，2：查询车载设备是否在线
     */
    private void getCoachCarRealTimeInfo(final int type) {
        // Shared base parameters plus the car's vehicleid. The request is sent with a null page,
        // so no paging window is attached.
        List<OkHttpClientManager.Param> params = HttpConstants.getParam();
        params.add(new OkHttpClientManager.Param("vehicleid", teachingCoachCarEntity.getVehicleid()));
        OkHttpUtils.postAsync(this, HttpConstants.getServer_Url() + "/principl/getCoachCarRealTimeInfo", new OkHttpClientManager.ResultCallback<TeacherCarLocationResult>() {
            @Override
            public void onError(String response, Exception e) {
                // Shows the raw response body joined with the exception message, then hides the
                // loading view left by the click.
                ToastUtil.show(TeacherCarDetailActivity.this, response + "," + e.getMessage());
                hideLoading();
                if (HttpConstants.isLoginOtherDevice(TeacherCarDetailActivity.this, response)) {

                }
            }

            @Override
            public void onResponse(TeacherCarLocationResult response) {
                // Hidden first so that every branch below, including the ones that show nothing,
                // clears the loading view.
                hideLoading();

                // A non-null failure is shown as the code in brackets followed by the server
                // message; for example, code 500 gives "[500]" and then the message.
                if (response == null || response.getCode() != 200 || !response.isSuccess()) {
                    if (response == null) {
                        ToastUtil.show(TeacherCarDetailActivity.this, "获取失败,原因未知");
                    } else {
                        ToastUtil.show(TeacherCarDetailActivity.this, "[" + response.getCode() + "]" + response.getMessage());
                    }
                } else {
                    // When the result holds no data, nothing is shown and no screen opens.
                    if (response.getData() != null && response.getData() != null) {
                        // type selects the outcome; a value other than 1 or 2 ends here without
                        // any action.
                        if (type == 1) {
                            // 查询最近位置信息
                            if ((response.getData().getMaplatitude() - 0) < 1e-7 || (response.getData().getMaplongitude() - 0) < 1e-7) {
                                // 经纬度无效
                                ToastUtil.show(TeacherCarDetailActivity.this, "坐标异常，不能进行定位车辆位置");
                            } else {
                                // Reached only when both coordinates exceed 1e-7. The comparison
                                // is on signed values, so 0.0 and any negative latitude or
                                // longitude both lead to the invalid-coordinate toast instead.
                                Intent it = new Intent(getApplicationContext(), LocationToMapActivity.class);
                                it.putExtra("title", teachingCoachCarEntity.getPlateNumber());
                                // The map screen gets the position as separate lat and lng extras,
                                // along with the plate number as title and the GPS time.
                                it.putExtra("lat", response.getData().getMaplatitude());
                                it.putExtra("lng", response.getData().getMaplongitude());
                                it.putExtra("gpstime", response.getData().getGpstime());
                                startActivity(it);
                            }
                        } else if (type == 2) {
                            // 车载设备在线时打开直播监控
                            if (response.getData().getOnline() == 1) {
                                // An online value of 1 opens live video for the car's deviceId,
                                // titled with the plate number. Any other value shows the
                                // device-offline toast.
                                Intent it = LiveVideoActivity.actionView(getApplicationContext(), teachingCoachCarEntity.getDeviceId(), teachingCoachCarEntity.getPlateNumber());
                                startActivity(it);
                            } else {
                                ToastUtil.show(TeacherCarDetailActivity.this, "当前车载设备不在线，不能直播监控");
                            }
                        }
                    }
                }
            }
        }, params, null);
    }
}
