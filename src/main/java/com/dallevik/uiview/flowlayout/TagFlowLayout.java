/*
 * Rebuilds all of its children from a TagAdapter, one TagView per item around the adapter's view,
 * and wires each tag's click with its position.
 */
package com.dallevik.uiview.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 标签流式布局：每个标签是一个TagView；点击时先问OnTagClickListener，它不处理(返回false)时切换标签的选中状态
 */
public class TagFlowLayout extends FlowLayout {
    private OnTagClickListener mOnTagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    public <T> void setAdapter(TagAdapter<T> adapter) {
        // Earlier tags, and their checked states, are discarded.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each click handler keeps its own copy of the index.
            final int position = i;
            final TagView tagView = new TagView(getContext());
            tagView.addView(adapter.getView(this, i, adapter.getItem(i)));
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after setAdapter still
                    // applies.
                    if (mOnTagClickListener == null
                            || !mOnTagClickListener.onTagClick(tagView, position, TagFlowLayout.this)) {
                        tagView.toggle();
                    }
                }
            });
            addView(tagView);
        }
    }

    public interface OnTagClickListener {
        /**
         * @return true：已处理，不切换选中状态
         */
        boolean onTagClick(View view, int position, FlowLayout parent);
    }
}
