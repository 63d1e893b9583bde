/*
 * Converts between dp and px using the display density of the given context.
 */
package com.dallevik.uiview.datePicker.utils;

import android.content.Context;

/**
 * dp与px的换算
 */
public class ConvertUtils {

    /**
     * dp值换算成px值，四舍五入
     */
    public static int toPx(Context context, float dpValue) {
        // Adding 0.5 before the cast rounds positive values: 3 dp at density 1.5 is 4.5 px, which
        // becomes 5.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * px值换算成dp值，四舍五入
     */
    public static int toDp(Context context, float pxValue) {
        return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
