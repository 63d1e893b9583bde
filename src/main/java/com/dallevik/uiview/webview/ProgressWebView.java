/*
 * Extends the DSBridge web view with a thin horizontal progress bar over its top edge, plus
 * optional hooks for the page title and for vertical scrolling. The constructor installs a chrome
 * client that drives the bar and passes titles to the TextView last given to setTitle.
 * onScrollChanged reports the scroll direction to the listener from setListener. Both hooks are
 * read on each event, so they can be set or replaced at any time.
 */
package com.dallevik.uiview.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dallevik.uiview.datePicker.utils.ConvertUtils;

import wendu.dsbridge.DWebView;

/**
 * 带加载进度条的WebView(DSBridge)：顶部进度条随加载进度变化，加载完隐藏；
 * 页面标题显示在setTitle给的TextView上；setListener监听上下滚动
 */
public class ProgressWebView extends DWebView {
    private final ProgressBar mProgressBar;
    private TextView mTitleView;
    private OnScrollListener mListener;

    public ProgressWebView(Context context) {
        this(context, null);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // The bar is a child view placed at x 0, y 0 at full width, so it lies over the page
        // rather than pushing it down. Its height comes from ConvertUtils.toPx(context, 3).
        addView(mProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, ConvertUtils.toPx(context, 3), 0, 0));
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // At 100 the bar is hidden. Any lower value, such as 30 when a new page starts
                // loading, shows it again.
                mProgressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Titles that arrive before setTitle is called are dropped and are not replayed
                // later.
                if (mTitleView != null) {
                    mTitleView.setText(title);
                }
            }
        });
    }

    /**
     * 显示页面标题的TextView
     */
    public void setTitle(TextView titleView) {
        mTitleView = titleView;
    }

    public void setListener(OnScrollListener listener) {
        mListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // A smaller t means the content moved toward its top. An equal t, as in a purely
        // horizontal scroll, fires neither callback.
        if (mListener != null && t < oldt) {
            mListener.onScrollUp(t);
        } else if (mListener != null && t > oldt) {
            mListener.onScrollDown(t);
        }
    }

    /**
     * 滚动监听，t为滚动后的纵向位置
     */
    public interface OnScrollListener {
        /**
         * 向上滚动(回到顶部方向)
         */
        void onScrollUp(int t);

        /**
         * 向下滚动
         */
        void onScrollDown(int t);
    }
}
