/*
 * ScrollView that reports scrolling to two optional listeners. Each onScrollChanged stores the new
 * offsets, forwards all four values to the ScrollViewListener, and, when a bottom listener is set,
 * measures how far the last child's bottom lies below the visible area. Within 100 pixels it fires
 * onScrollBottom, at most once every two seconds. The no-argument scrollTo restores the stored
 * offsets.
 */
package com.dallevik.uiview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import java.util.Date;

/**
 * ObservableScrollView类<br>
 * 功能描述：滚动监听View<br>
 */
public class ObservableScrollView extends ScrollView {

    /**
     * Last offsets seen in onScrollChanged, replayed by scrollTo().
     */
    private int mScrollToX = 0;
    private int mScrollToY = 0;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    //移动距离监听回调
    public interface ScrollViewListener {
        void onScrollChanged(ObservableScrollView scrollView, int x, int y,
                             int oldx, int oldy);
    }

    //移动底部监听回调
    public interface ScrollViewBottomListener {
        void onScrollBottom();
    }

    private ScrollViewListener scrollViewListener = null;
    private ScrollViewBottomListener scrollBottomListener = null;

    public void setOnScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    public void setOnScrollViewBottomListener(ScrollViewBottomListener scrollBottomListener) {
        this.scrollBottomListener = scrollBottomListener;
    }

    /**
     * Milliseconds of the last bottom notification; starting at 0 lets the first one fire.
     */
    private long preToBottomTime = 0;

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);

        mScrollToX = x;
        mScrollToY = y;

        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }

        if (scrollBottomListener != null) {
            // Expects at least one child, since the index is the child count minus one.
            View view = (View) getChildAt(getChildCount() - 1);
            int d = view.getBottom();
            // Example: child bottom 2000, height 800, scrollY 1150 gives d = 50, in range; scrollY
            // 1000 gives 200, not yet.
            d -= (getHeight() + getScrollY());
            // The 2000 ms gap keeps repeated scroll events near the bottom from firing the
            // listener again and again.
            if (d <= 100 && new Date().getTime() - preToBottomTime > 2000L) {
                preToBottomTime = new Date().getTime();
                scrollBottomListener.onScrollBottom();
            }
        }
    }

    public void scrollTo() {
        scrollTo(mScrollToX, mScrollToY);
    }
}
