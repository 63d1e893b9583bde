/*
 * Converts dp to pixels with the system display density.
 */
package com.dallevik.utils;

import android.content.res.Resources;

/**
 * dp 与 px 换算，按屏幕密度
 */
public class DensityUtil {

    public static int dp2px(float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 2.75 is 8.25,
        // plus 0.5 is 8.75, which truncates to 8.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
