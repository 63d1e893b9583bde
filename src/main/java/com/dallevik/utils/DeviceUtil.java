/*
 * Reads screen metrics from the given context's resources.
 */
package com.dallevik.utils;

import android.content.Context;

/**
 * 屏幕尺寸
 */
public class DeviceUtil {

    public static int getHeightPixels(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDensityDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * 尺寸资源的 dp（文字为 sp）值
     */
    public static float getDimen(Context context, int resId) {
        // Dividing the pixel size by density gives back the dp value: a 48 dp resource at density
        // 3 is 144 px, and 144 / 3 = 48.
        return context.getResources().getDimension(resId) / context.getResources().getDisplayMetrics().density;
    }
}
