/*
 * Holds a fixed array of tag data and builds one view per item for TagFlowLayout; a null array
 * counts as empty.
 */
package com.dallevik.uiview.flowlayout;

import android.view.View;

/**
 * TagFlowLayout的数据适配：getView为每个标签建View
 */
public abstract class TagAdapter<T> {
    private final T[] mTagDatas;

    public TagAdapter(T[] datas) {
        mTagDatas = datas;
    }

    public int getCount() {
        return mTagDatas == null ? 0 : mTagDatas.length;
    }

    public T getItem(int position) {
        return mTagDatas[position];
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
