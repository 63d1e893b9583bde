/*
 * Caches child views by id after their first findViewById, so that repeated setText and
 * setImageResource calls on a bound row skip the view-tree search.
 */
package com.dallevik.ycemployee.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The row holder of BaseRecyclerViewAdapter; it looks up each child view once.
 */
public class BaseHolder extends RecyclerView.ViewHolder {
    /**
     * Keyed by view id. An id that is not found caches null, so it is looked up again on the next
     * call.
     */
    private SparseArray<View> views = new SparseArray<View>();

    public BaseHolder(View itemView) {
        super(itemView);
    }

    public View getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    /**
     * Throws ClassCastException if the id belongs to a view that is not a TextView;
     * setImageResource has the same requirement for ImageView.
     */
    public void setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
    }

    public void setImageResource(int viewId, int resId) {
        ((ImageView) getView(viewId)).setImageResource(resId);
    }
}
