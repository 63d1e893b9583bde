// Stand-in for the unserved library bga-baseadapter (cn.bingoogolapple.baseadapter): written
// from the app's callers, with only the members they use.
package cn.bingoogolapple.baseadapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * Receives clicks on a child view of a list row.
 */
public interface BGAOnItemChildClickListener {
    void onItemChildClick(ViewGroup parent, View childView, int position);
}
