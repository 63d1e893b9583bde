/*
 * Binds a list the caller keeps to RecyclerView rows. onCreateViewHolder inflates the same layout
 * for every row. onBindViewHolder passes the item at that position to the subclass's convert, then
 * attaches click and long-click handlers. getItemCount sizes the list. The listener is optional
 * and is read when a click happens, so setting it after rows are bound still takes effect.
 */
package com.dallevik.ycemployee.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A RecyclerView adapter over a list that the caller keeps: each row is the layout given, bound
 * by convert, and reports clicks and long clicks by position.
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseHolder> {
    private int layoutId;
    /**
     * Only the reference is stored. Later changes the caller makes to the list appear once the
     * adapter is notified.
     */
    private List<T> list;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onClick(int position);

        void onLongClick(int position);
    }

    public BaseRecyclerViewAdapter(int layoutId, List<T> list) {
        this.layoutId = layoutId;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        return new BaseHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(final BaseHolder holder, int position) {
        convert(holder, list.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read when the click happens, not captured at bind time, so
                    // it stays correct after inserts or removals. It can be
                    // RecyclerView.NO_POSITION (-1) while a removal is still pending.
                    onItemClickListener.onClick(holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onLongClick(holder.getAdapterPosition());
                }
                // Returning true consumes the long press, so the plain click handler does not also
                // fire.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so convert is never reached with a null list.
        return list == null ? 0 : list.size();
    }

    protected abstract void convert(BaseHolder holder, T model);
}
