/*
 * Exercises CalendarView directly under Robolectric. setUp() makes a fresh view for each test and
 * records the last reported date in selected and the last month change in month, year first.
 * markInThisMonth() replaces the view's marked days with one day of the current month, and cell()
 * finds the single view whose text holds a given day. The tests check a mark's text and colour,
 * tap reporting, clearing marks, and a left swipe to the next month and back.
 */
package com.haibin.calendarview;

import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The month view of the schedule and teaching-log screens: marks given days, reports a tapped
 * day and a swipe to the next month.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarViewTest {
    private CalendarView view;
    /**
     * Stays null until the view reports a date, which the swipe test relies on.
     */
    private Calendar selected;
    /**
     * The month uses the same numbering as getCurMonth, as the swipe test compares them.
     */
    private final int[] month = new int[2];

    @Before
    public void setUp() {
        view = new CalendarView(RuntimeEnvironment.getApplication());
        view.setOnDateSelectedListener(new CalendarView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Calendar calendar, boolean isClick) {
                selected = calendar;
            }
        });
        view.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int m) {
                month[0] = year;
                month[1] = m;
            }
        });
    }

    private void markInThisMonth(int day, int color) {
        Calendar scheme = new Calendar();
        scheme.setYear(view.getCurYear());
        scheme.setMonth(view.getCurMonth());
        scheme.setDay(day);
        scheme.setSchemeColor(color);
        scheme.setScheme("无");
        // setSchemeDate is given a one-item list, so this day is the only mark.
        view.setSchemeDate(Collections.singletonList(scheme));
    }

    private TextView cell(String day) {
        ArrayList<View> found = new ArrayList<>();
        view.findViewsWithText(found, day, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches text that contains the day, so exactly one cell may hold it or
        // the assertion fails.
        assertEquals(1, found.size());
        return (TextView) found.get(0);
    }

    @Test
    public void marksGivenDaysAndReportsTappedDay() {
        markInThisMonth(27, 0xFF55A4EF);

        TextView marked = cell("27");
        // A marked cell shows the day, a line break and the scheme text.
        assertEquals("27\n无", marked.getText().toString());
        ForegroundColorSpan[] spans = ((Spanned) marked.getText()).getSpans(0, 5, ForegroundColorSpan.class);
        // The first colour span in the cell carries the scheme colour that was set.
        assertEquals(0xFF55A4EF, spans[0].getForegroundColor());

        marked.performClick();
        assertEquals(view.getCurYear(), selected.getYear());
        assertEquals(view.getCurMonth(), selected.getMonth());
        assertEquals(27, selected.getDay());

        view.clearSchemeDate();
        // After clearing, the cell shows only the day number.
        assertEquals("27", cell("27").getText().toString());
    }

    @Test
    public void swipeLeftShowsNextMonthWithoutItsMarks() {
        markInThisMonth(28, 0xFFF8A81F);

        // Four events 15 ms apart at y = 300 move from x = 600 to 100: a down, two moves and an
        // up, a 500-pixel drag to the left.
        long t = SystemClock.uptimeMillis();
        float[] xs = {600, 450, 250, 100};
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 15, action, xs[i], 300, 0));
        }

        // The expected month wraps: 12 gives 1 with the year plus one, 5 gives 6 in the same year.
        int next = view.getCurMonth() % 12 + 1;
        assertEquals(next == 1 ? view.getCurYear() + 1 : view.getCurYear(), month[0]);
        assertEquals(next, month[1]);
        // The mark belongs to the current month, so day 28 of the next month is plain, and a swipe
        // reports no date.
        assertEquals("28", cell("28").getText().toString());
        assertNull(selected);

        // scrollToCurrent returns to the current month, reports today as selected, and the mark on
        // day 28 shows again.
        view.scrollToCurrent();
        assertEquals(view.getCurMonth(), month[1]);
        assertEquals(view.getCurDay(), selected.getDay());
        assertEquals("28\n无", cell("28").getText().toString());
    }
}
