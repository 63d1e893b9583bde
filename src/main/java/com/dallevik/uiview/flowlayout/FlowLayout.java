/*
 * Lays out children in rows from left to right and starts a new row when the next child would pass
 * the right padding. Measuring and layout share placeChildren. onMeasure runs it without placing
 * anything, to get the total height and the widest row, which is stored in mContentRight. onLayout
 * then runs it again with the real width to position the children.
 */
package com.dallevik.uiview.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局：子View从左到右排列，一行放不下时换行
 */
public class FlowLayout extends ViewGroup {
    /**
     * 最宽一行的右边界，placeChildren算出
     */
    private int mContentRight = 0;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a width limit, no child ever wraps.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
        // Children must be measured before placeChildren reads their measured sizes.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int height = placeChildren(maxWidth, false);
        // The width wraps the widest row plus the right padding, within what the parent allows.
        setMeasuredDimension(resolveSize(mContentRight + getPaddingRight(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        placeChildren(r - l, true);
    }

    /**
     * 排列子View(layout为false时只计算)，返回总高度
     */
    private int placeChildren(int maxWidth, boolean layout) {
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        mContentRight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // Wraps only when the row already holds a child, so a child wider than the row sits
            // alone on its own row. With width 300, no padding and three children 120 wide, the
            // third would start at 240 and end at 360, so it moves to the next row.
            if (x > getPaddingLeft() && x + w > maxWidth - getPaddingRight()) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            if (layout) {
                child.layout(x, y, x + w, y + h);
            }
            x += w;
            mContentRight = Math.max(mContentRight, x);
            lineHeight = Math.max(lineHeight, h);
        }
        // With no visible children, this is just the top and bottom padding.
        return y + lineHeight + getPaddingBottom();
    }
}
