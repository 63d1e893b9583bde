/*
 * A frame holding a single tag view; its checked flag is mirrored into that child's selected
 * state, so selector drawables can show it.
 */
package com.dallevik.uiview.flowlayout;

import android.content.Context;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;

/**
 * 包着TagAdapter所建View的标签；选中时该View为selected状态
 */
public class TagView extends FrameLayout implements Checkable {
    private boolean mChecked = false;

    public TagView(Context context) {
        super(context);
    }

    /**
     * TagAdapter.getView所建的View
     */
    public View getTagView() {
        return getChildAt(0);
    }

    @Override
    public void setChecked(boolean checked) {
        mChecked = checked;
        // The child must already be added; setAdapter adds it before the tag can be clicked.
        getTagView().setSelected(checked);
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }
}
