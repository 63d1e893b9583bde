/*
 * Logs to the Android log only while the static flag debug is true. The one-argument methods use
 * the fixed tag.
 */
package com.dallevik.utils;

import android.util.Log;

/**
 * 日志，debug 为 false 时不输出
 */
public class L {
    private static final String TAG = "ycemployee";
    /**
     * Public and mutable, so any caller can switch all logging on or off at runtime.
     */
    public static boolean debug = true;

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (debug) {
            Log.i(tag, msg);
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (debug) {
            Log.e(tag, msg);
        }
    }
}
