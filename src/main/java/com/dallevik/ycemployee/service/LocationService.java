/*
 * Owns one LocationClient, which gets the lazily built default option at construction; listeners
 * attach to that client, and start and stop call through only when its started state differs from
 * the one asked for.
 */
package com.dallevik.ycemployee.service;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 定位服务：包装百度定位客户端，供地图页和网页（JsApi）注册监听、启动和停止定位
 */
public class LocationService {
    private LocationClient client = null;
    private LocationClientOption defaultOption = null;

    public LocationService(Context context) {
        client = new LocationClient(context);
        // Calling the getter here builds defaultOption, so later calls to
        // getDefaultLocationClientOption return this same object.
        client.setLocOption(getDefaultLocationClientOption());
    }

    public boolean registerListener(BDAbstractLocationListener listener) {
        // A null listener is refused with false, and the client is left untouched.
        if (listener == null) {
            return false;
        }
        client.registerLocationListener(listener);
        return true;
    }

    public void unregisterListener(BDAbstractLocationListener listener) {
        if (listener != null) {
            client.unRegisterLocationListener(listener);
        }
    }

    /**
     * 设置定位参数，定位中时先停止，新参数在下次 start 时生效
     */
    public boolean setLocationOption(LocationClientOption option) {
        if (option == null) {
            return false;
        }
        if (client.isStarted()) {
            client.stop();
        }
        client.setLocOption(option);
        return true;
    }

    /**
     * 默认参数：高精度、百度经纬度坐标、带地址、打开 GPS
     */
    public LocationClientOption getDefaultLocationClientOption() {
        if (defaultOption == null) {
            defaultOption = new LocationClientOption();
            defaultOption.setLocationMode(LocationClientOption.LocationMode.HIGH_ACCURACY);
            defaultOption.setCoorType("bd09ll");
            // Scan span is in milliseconds, so a started client reports a location about every 3
            // seconds.
            defaultOption.setScanSpan(3000);
            defaultOption.setIsNeedAddress(true);
            defaultOption.setOpenGps(true);
        }
        return defaultOption;
    }

    public void start() {
        // The isStarted guard makes a second start call a no-op, and stop below does the same.
        if (!client.isStarted()) {
            client.start();
        }
    }

    public void stop() {
        if (client.isStarted()) {
            client.stop();
        }
    }
}
