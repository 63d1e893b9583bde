/*
 * Clips the image drawing to a circle, or to a rounded rectangle once a radius is set; the clip
 * path is rebuilt from the current size on every draw.
 */
package com.dallevik.uiview.ImageView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dallevik.uiview.datePicker.utils.ConvertUtils;

/**
 * 圆形图片（头像）；setRectAdius后为圆角矩形
 */
public class RoundImageView extends ImageView {
    private final Path mPath = new Path();
    /**
     * 圆角半径(px)，0为圆形
     */
    private float mRectRadius = 0;

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置圆角半径(dp)
     */
    public void setRectAdius(int radius) {
        mRectRadius = ConvertUtils.toPx(getContext(), radius);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        mPath.reset();
        if (mRectRadius > 0) {
            // With a radius, the clip covers the whole view with rounded corners.
            mPath.addRoundRect(new RectF(0, 0, w, h), mRectRadius, mRectRadius, Path.Direction.CW);
        } else {
            // A 100 by 60 view gives a circle centred at (50, 30) with radius 30, so the wider
            // side is cropped.
            mPath.addCircle(w / 2, h / 2, Math.min(w, h) / 2, Path.Direction.CW);
        }
        // save and restore keep the clip limited to this image's own drawing.
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
