// Stand-in for the unserved library bga-baseadapter (cn.bingoogolapple.baseadapter): written
// from the app's callers, with only the members they use.
package cn.bingoogolapple.baseadapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one list row: finds its child views by id once and keeps them for the row's reuse.
 */
public class BGAViewHolderHelper {
    private final View mConvertView;
    private final SparseArray<View> mViews = new SparseArray<>();
    private BGAOnItemChildClickListener mOnItemChildClickListener;

    public BGAViewHolderHelper(View convertView) {
        mConvertView = convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public TextView getTextView(int viewId) {
        return getView(viewId);
    }

    public ImageView getImageView(int viewId) {
        return getView(viewId);
    }

    public View getConvertView() {
        return mConvertView;
    }

    public void setText(int viewId, CharSequence text) {
        getTextView(viewId).setText(text);
    }

    public void setVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
    }

    public void setImageResource(int viewId, int imageResId) {
        getImageView(viewId).setImageResource(imageResId);
    }

    public void setTextColor(int viewId, int textColor) {
        getTextView(viewId).setTextColor(textColor);
    }

    public void setTextColorRes(int viewId, int textColorResId) {
        setTextColor(viewId, mConvertView.getResources().getColor(textColorResId));
    }

    public void setBackgroundRes(int viewId, int backgroundResId) {
        getView(viewId).setBackgroundResource(backgroundResId);
    }

    /**
     * The listener is only stored, and nothing in this stub calls it; the library also has methods
     * that set a click listener on a child view by id and pass its clicks here, but this stub has
     * none.
     */
    public void setOnItemChildClickListener(BGAOnItemChildClickListener onItemChildClickListener) {
        mOnItemChildClickListener = onItemChildClickListener;
    }
}
