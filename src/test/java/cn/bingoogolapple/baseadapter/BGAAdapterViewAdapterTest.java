package cn.bingoogolapple.baseadapter;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/**
 * The list adapter that the app's lists stand on: rows shown in a ListView, filled per position,
 * child listeners set once per row, and pages appended or replaced.
 */
@RunWith(RobolectricTestRunner.class)
public class BGAAdapterViewAdapterTest {
    /** Shaped like the app's adapters: a fixed item layout, public fillData, child listeners. */
    static class NameAdapter extends BGAAdapterViewAdapter<String> {
        int listenersSet;

        NameAdapter(Context context) {
            super(context, android.R.layout.simple_list_item_1);
        }

        @Override
        protected void setItemChildListener(BGAViewHolderHelper viewHolderHelper) {
            listenersSet++;
        }

        @Override
        public void fillData(BGAViewHolderHelper viewHolderHelper, int position, String model) {
            viewHolderHelper.setText(android.R.id.text1, position + ". " + model);
        }
    }

    private static void layout(ListView listView) {
        listView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        listView.layout(0, 0, 480, 2000);
    }

    private static String row(ListView listView, int index) {
        return ((TextView) listView.getChildAt(index).findViewById(android.R.id.text1)).getText().toString();
    }

    @Test
    public void showsRowsAppendsPagesAndReplacesAfterClear() {
        Context context = RuntimeEnvironment.getApplication();
        ListView listView = new ListView(context);
        NameAdapter adapter = new NameAdapter(context);
        adapter.addNewData(Arrays.asList("Li", "Wang"));
        listView.setAdapter(adapter);
        layout(listView);
        assertEquals(2, listView.getChildCount());
        assertEquals("0. Li", row(listView, 0));
        assertEquals("1. Wang", row(listView, 1));

        adapter.addMoreData(Arrays.asList("Zhao"));
        layout(listView);
        assertEquals(Arrays.asList("Li", "Wang", "Zhao"), adapter.getData());
        assertEquals(3, listView.getChildCount());
        assertEquals("2. Zhao", row(listView, 2));

        adapter.clear();
        adapter.addNewData(Arrays.asList("Sun"));
        layout(listView);
        assertEquals(1, listView.getChildCount());
        assertEquals("0. Sun", row(listView, 0));
        assertEquals("Sun", adapter.getItem(0));
        // the rows' views are reused, so each row view got its listeners only once
        assertEquals(3, adapter.listenersSet);
    }
}
