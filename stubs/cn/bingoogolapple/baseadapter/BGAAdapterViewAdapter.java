// Stand-in for the unserved library bga-baseadapter (cn.bingoogolapple.baseadapter): written
// from the app's callers, with only the members they use.
package cn.bingoogolapple.baseadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for a ListView over its own copy of a list of models. Each row is inflated from the
 * item layout once, given a BGAViewHolderHelper and its child listeners (setItemChildListener),
 * and then filled for every position it shows (fillData).
 */
public abstract class BGAAdapterViewAdapter<M> extends BaseAdapter {
    protected Context mContext;
    protected List<M> mData = new ArrayList<>();
    private final int mItemLayoutId;

    public BGAAdapterViewAdapter(Context context, int itemLayoutId) {
        mContext = context;
        mItemLayoutId = itemLayoutId;
    }

    /**
     * Shows model at position in the row held by viewHolderHelper.
     */
    protected abstract void fillData(BGAViewHolderHelper viewHolderHelper, int position, M model);

    /**
     * Called once for each new row, to set listeners on its child views.
     */
    protected void setItemChildListener(BGAViewHolderHelper viewHolderHelper) {
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public M getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BGAViewHolderHelper viewHolderHelper;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(mItemLayoutId, parent, false);
            viewHolderHelper = new BGAViewHolderHelper(convertView);
            convertView.setTag(viewHolderHelper);
            setItemChildListener(viewHolderHelper);
        } else {
            viewHolderHelper = (BGAViewHolderHelper) convertView.getTag();
        }
        fillData(viewHolderHelper, position, getItem(position));
        return convertView;
    }

    public List<M> getData() {
        return mData;
    }

    /**
     * Appends data after the rows already held, as the app's callers expect (they clear first to
     * replace the rows).
     */
    public void addNewData(List<M> data) {
        addMoreData(data);
    }

    /**
     * Appends the next page of data after the rows already held.
     */
    public void addMoreData(List<M> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }
}
