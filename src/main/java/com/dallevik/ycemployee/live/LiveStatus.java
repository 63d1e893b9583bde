package com.dallevik.ycemployee.live;

/**
 * Function: 直播间状态
 */

public class LiveStatus {

    /**
     * 创建直播间
     */
    public final static int CREATE = 0;
    /**
     * 创建直播间成功
     */
    public final static int CREATE_SUCCESS = 1;
    /**
     * 创建直播间失败
     */
    public final static int CREATE_FAILED = 2;
    /**
     * 直播间超时未连接
     */
    public final static int TIME_OUT = 3;
}
