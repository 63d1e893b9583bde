package com.dallevik.ycemployee.live;

/**
 * Function: 拍照频道
 */

public class CaptureChannel {

    /**
     * 前置镜头
     */
    public final static int FRONT = 1;
    /**
     * 后置镜头
     */
    public final static int BACK = 2;
}
