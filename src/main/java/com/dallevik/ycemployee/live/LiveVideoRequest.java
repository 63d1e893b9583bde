/*
 * Holds a device id and a channel, each set through its own setter; the class offers no getters.
 */
package com.dallevik.ycemployee.live;

/**
 * Function: 直播请求参数（车载设备号和通道）
 */

public class LiveVideoRequest {

    /**
     * 车载设备号
     */
    private String deviceid;
    /**
     * 通道，1前置（车外），2后置（车内）
     */
    private int channel;

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }
}
