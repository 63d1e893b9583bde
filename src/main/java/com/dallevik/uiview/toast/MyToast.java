package com.dallevik.uiview.toast;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.dallevik.uiview.R;


/**
 * Shows a view by adding it straight to the WindowManager and removing it after a delay, so it stays
 * 5000 ms for LENGTH_LONG and 3000 ms for anything else.
 */
public class MyToast {
    /**
     * Time Toast 会话消失
     */
    /**
     * Toast 窗口管理
     */
    private WindowManager mWdm;
    /**
     * Toast对象。用Google的Toast对象来显示View
     */
    private View mToastView;
    /**
     * Toast窗口布局对象
     */
    private WindowManager.LayoutParams mParams;
    /**
     * Toast显示时间
     */
    private int mDuration;
    /**
     * 是否显示中
     */
    private boolean mIsShow;

    //Private Construct
    private MyToast(Context context, String text, int duration) {
        mDuration = duration;
        mIsShow = false;
        mWdm = (WindowManager) context.getSystemService("window");
        // Only the platform toast's view is borrowed. That Toast is never shown, so its duration
        // does not decide how long the view stays.
        mToastView = Toast.makeText(context, text, mDuration).getView();
        setParams();
    }

    private MyToast(Activity activity, View v, int duration) {
        mDuration = duration;
        mIsShow = false;
        mWdm = (WindowManager) activity.getSystemService("window");
        mToastView = v;
        setParamsForCustomView();
    }

    private MyToast(Context context, View v) {
        // 1 equals Toast.LENGTH_LONG, so views from makeText(Context, View) stay for 5000 ms.
        mDuration = 1;
        mIsShow = false;
        mWdm = (WindowManager) context.getSystemService("window");
        mToastView = v;
        setParamsForUserCustomView();
    }

    /**
     * 获取用户自定义View 对象
     * @param context
     * @param v 用户自定义View
     * @return
     */
    public static MyToast makeText(Context context, View v) {
        MyToast result = new MyToast(context, v);
        return result;
    }

    /**
     * 获取自定义View 对象
     *
     * @param activity Top级窗口
     * @param v        自定义View
     * @param duration 显示时间
     * @return
     */
    public static MyToast makeText(Activity activity, View v, int duration) {
        MyToast result = new MyToast(activity, v, duration);
        return result;
    }

    /**
     * 获取Toast 对象
     *
     * @param context
     * @param text     提示文字
     * @param duration 显示时间
     * @return
     */
    public static MyToast makeText(Context context, String text, int duration) {
        MyToast result = new MyToast(context, text, duration);
        return result;
    }

    //设置Toast窗口对象
    private void setParams() {
        mParams = new WindowManager.LayoutParams();
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.format = -3;
        mParams.windowAnimations = R.style.toast_anim;          //动画效果
        mParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        // The focus and touch flags keep the window from taking input, so the screen underneath
        // stays usable while it shows.
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        mParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL; //窗口位置
        mParams.y = 0;                                          //y 偏移
    }

    private void setParamsForCustomView() //重设窗口宽度
    {
        // Unlike setParams, no window type is set, so the LayoutParams default application type
        // applies and the window goes through the Activity's window manager.
        mParams = new WindowManager.LayoutParams();
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;                    //此处与setParams不同
        mParams.width = WindowManager.LayoutParams.MATCH_PARENT;                     //此处与setParams不同
        mParams.format = -3;
        mParams.windowAnimations = R.style.toast_anim;                          //动画效果
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        mParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;                  //窗口位置
        mParams.y = 0;                                                          //y 方向偏移
    }

    //设置WindowManager 运行参数
    private void setParamsForUserCustomView() {
        // Width, height and type are left at the LayoutParams defaults, so the window is
        // MATCH_PARENT in both directions.
        mParams = new WindowManager.LayoutParams();
        mParams.format = -3;
        mParams.windowAnimations = R.style.toast_anim;                          //动画效果
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        mParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;                  //窗口位置
        mParams.y = 0;                                          //y偏移
    }

    /**
     * 显示Toast
     */
    public void show(final Activity activity) {
        // Calls made while a toast is up are ignored, because the same view cannot be added to the
        // window manager twice.
        if (mIsShow == false) {
            mIsShow = true;
            mWdm.addView(mToastView, mParams);

            // The view is removed on the main thread, which added it.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    //Removes this view immediately from the window manager. No animation is played.
                    //当View 仍附着在窗口上时，才能Remove
                    if (mToastView.getParent() != null) {
                        mWdm.removeViewImmediate(mToastView);
                    }
                    mIsShow = false;
                }
            }, (mDuration == Toast.LENGTH_LONG) ? 5000 : 3000);
        }
    }
}
