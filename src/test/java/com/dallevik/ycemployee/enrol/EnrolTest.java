package com.dallevik.ycemployee.enrol;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dallevik.uiview.popupwindow.PopupWindowView;
import com.dallevik.ycemployee.AppTest;
import com.dallevik.ycemployee.R;


import java.util.ArrayList;
import java.util.List;

/** What the enrolment job tests share: choosing in the app's popups, pickers and dialogs. */
abstract class EnrolTest extends AppTest {

    /** The enrolment tab's statics, as a new process has them (AppTest does not clear these). */
    /** Taps the row of the open bottom popup that shows the given text. */
    protected void pick(String name) {
        ListView list = PopupWindowView.getPopupWindow().getContentView().findViewById(com.dallevik.uiview.R.id.listView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains(name)) {
                list.performItemClick(row, i, i);
                settle();
                return;
            }
        }
        throw new AssertionError(name + " is not in the popup");
    }

    /** The rows a list shows, without the refresh layout's footer. */
    protected static int shown(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The message the app's dialog shows. */
    protected static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.txt_content)).getText().toString();
    }

    protected static List<String> texts(View view) {
        List<String> all = new ArrayList<>();
        if (view instanceof TextView) {
            all.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all;
    }
}
