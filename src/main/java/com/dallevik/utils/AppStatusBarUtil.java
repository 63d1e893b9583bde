/*
 * Sets the status bar color and chooses whether content lays out under the bar, using system UI
 * flags on Lollipop and later, and the translucent-status window flag before that. A separate
 * helper reads platform dimension resources, such as the status bar height, that pages need to pad
 * themselves.
 */
package com.dallevik.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏
 */
public class AppStatusBarUtil {

    /**
     * 设置状态栏颜色；fullScreen 为 true 时内容延伸到状态栏下面（沉浸式），
     * 页面自己用状态栏高度留出边距
     */
    public static void setStatusBar(Activity activity, int colorResId, boolean fullScreen) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor only takes effect once the window is allowed to draw system bar
            // backgrounds.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(colorResId));
            View decorView = window.getDecorView();
            int layoutFlags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            int flags = decorView.getSystemUiVisibility();
            // Only the two layout bits are added or removed. Any other visibility flags already
            // set on the decor view are kept.
            decorView.setSystemUiVisibility(fullScreen ? flags | layoutFlags : flags & ~layoutFlags);
        } else if (fullScreen) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 系统尺寸资源的像素值，如 "status_bar_height"
     */
    public static int getInternalDimensionSize(Context context, String key) {
        int resourceId = context.getResources().getIdentifier(key, "dimen", "android");
        // getIdentifier returns 0 for an unknown name, so a missing key yields 0 pixels instead of
        // a resource lookup failure.
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
