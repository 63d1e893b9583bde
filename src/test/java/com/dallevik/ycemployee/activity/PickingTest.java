package com.dallevik.ycemployee.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.dallevik.ycemployee.AppTest;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.http.HttpConstants;


import java.util.Calendar;

import static org.robolectric.Shadows.shadowOf;

/** Job tests that answer the app's pickers as the user does: a list of choices, a date or a time. */
public abstract class PickingTest extends AppTest {

    /** Signs in and opens the first tab of the main screen, the one the role decides. */
    protected MainActivity firstTab(String account) throws Exception {
        signIn(account);
        MainActivity main = start(MainActivity.class);
        click(main, R.id.navigation_first);
        return main;
    }

    /** The server's row count for a list request. */
    protected int total(String path, String... namesAndValues) throws Exception {
        return call(HttpConstants.getServer_Url() + path, namesAndValues).getAsJsonObject("data").get("totalRows").getAsInt();
    }

    /** Midnight of the day so many days from today. */
    protected static Calendar day(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE), 0, 0, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /** Sets the open date picker to that day and confirms. */
    protected void pickDay(int days) {
        Calendar c = day(days);
        pick(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
    }

    /** Opens the list picker the host started last, taps the rows and hands the choice back. */
    protected MultipleListViewActivity choose(Activity host, int... rows) {
        Intent asked = next(host);
        MultipleListViewActivity picker = start(MultipleListViewActivity.class, asked);
        ListView list = picker.findViewById(R.id.listView);
        for (int row : rows) {
            list.performItemClick(null, row, row);
        }
        if (!picker.isFinishing()) {
            click(picker, R.id.txt_right);
        }
        shadowOf(host).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        settle();
        return picker;
    }
}
