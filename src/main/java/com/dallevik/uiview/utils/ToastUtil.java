/*
 * Shows short messages either as standard system toasts or as MyToast windows placed at the top of
 * the screen. Each text overload picks LENGTH_SHORT for text under 10 characters and LENGTH_LONG
 * otherwise, which MyToast turns into 3000 or 5000 ms. The string-resource overloads resolve the
 * text with getString and delegate. The custom overloads inflate R.layout.toast and hand the view
 * to MyToast.
 */
package com.dallevik.uiview.utils;

import android.app.Activity;
import android.support.annotation.StringRes;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dallevik.uiview.R;
import com.dallevik.uiview.toast.MyToast;

/**
 * Toast的显示默认位置是屏幕正中下方。
 * 屏幕顶端的提示通过自定义的MyToast实现。
 */

public class ToastUtil {

    public static void show(Activity act, CharSequence text) {
        // A null activity or null text shows nothing. For example, "Saved" has 5 characters, so it
        // gets LENGTH_SHORT.
        if(act!=null && text!=null) {
            if (text.length() < 10)
                Toast.makeText(act, text, Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(act, text, Toast.LENGTH_LONG).show();
        }
    }

    public static void show(Activity act, @StringRes int textRes) {
        // getString runs before the null check in show, so act must be non-null here.
        show(act, act.getString(textRes));
    }

    /**
     * 屏幕顶端 Toast
     *
     * @param act
     * @param text
     */
    public static void showToastToTop(Activity act, String text) {
        // Both text and act must be non-null on this path.
        if (text.length() < 10)
            MyToast.makeText(act, text.toString(), Toast.LENGTH_SHORT).show(act);
        else
            MyToast.makeText(act, text.toString(), Toast.LENGTH_LONG).show(act);
    }

    /**
     * 屏幕顶端 Toast
     *
     * @param act
     * @param textRes
     */
    public static void showToastToTop(Activity act, @StringRes int textRes) {
        showToastToTop(act, act.getString(textRes));
    }

    /**
     * 自定义Toast：使用默认字体颜色和背景
     *
     * @param act
     * @param text
     */
    public static void showCustomToastToTop(Activity act, String text) {
        // Passing -1 tells the full overload to keep the layout's own text color, image and
        // background.
        showCustomToastToTop(act, text, -1, -1, -1, null);
    }

    /**
     * 自定义Toast
     *
     * @param act
     * @param text
     * @param textColor       字体颜色
     * @param onClickListener
     */
    public static void showCustomToastToTop(Activity act, String text, int textColor, View.OnClickListener onClickListener) {
        showCustomToastToTop(act, text, textColor, -1, -1, onClickListener);
    }

    /**
     * 自定义Toast：文字少于10个字符时为LENGTH_SHORT，否则为LENGTH_LONG
     *
     * @param act
     * @param text
     * @param textColor       字体颜色
     * @param imgId           左边的ImageView
     * @param bgId            背景色
     * @param onClickListener 点击事件回调函数
     */
    public static void showCustomToastToTop(Activity act, String text, int textColor, int imgId, int bgId, View.OnClickListener onClickListener) {
        View toast = View.inflate(act.getApplicationContext(), R.layout.toast, null);
        TextView textView = (TextView) toast.findViewById(R.id.text);
        textView.setText(text);
        // textColor and bgId are color resource ids resolved through getResources().getColor, not
        // raw color values.
        if (textColor != -1)
            textView.setTextColor(act.getResources().getColor(textColor));
        // The image is set and made visible only when an imgId is given.
        if (imgId != -1) {
            ImageView img = (ImageView) toast.findViewById(R.id.img);
            img.setImageResource(imgId);
            img.setVisibility(View.VISIBLE);
        }

        LinearLayout linear = (LinearLayout) toast.findViewById(R.id.linear);
        if (bgId != -1)
            linear.setBackgroundColor(act.getResources().getColor(bgId));
        // Without a listener, the touch listener below returns true, so touches on the toast are
        // consumed and do nothing.
        if (onClickListener != null) {
            linear.setOnClickListener(onClickListener);
        } else
            linear.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return true;
                }
            });

        if (text.length() < 10)
            MyToast.makeText(act, toast, Toast.LENGTH_SHORT).show(act);
        else
            MyToast.makeText(act, toast, Toast.LENGTH_LONG).show(act);
    }


    /**
     * view 可以被EditText输入框所在的dialog覆盖，所以要注意使用对象
     *
     * @param act
     * @param view
     */
    public static void showCustomToastToTop(Activity act, View view) {
        // This MyToast constructor fixes the duration at 1, the value of Toast.LENGTH_LONG, so the
        // view stays for 5000 ms.
        MyToast.makeText(act, view).show(act);
    }
}
