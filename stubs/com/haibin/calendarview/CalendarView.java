// Stand-in for the unserved library com.haibin:calendarview: written from the app's callers,
// with only the members they use.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A month view: a row of week days (Sunday first) and six rows of day cells. Today's number is
 * red, the selected day has a light blue background, and each day given to setSchemeDate shows
 * its scheme text under the number in its scheme colour. A tap selects a day, a long press
 * reports it, and a horizontal swipe moves to the next (leftwards) or previous month.
 */
public class CalendarView extends LinearLayout {
    /**
     * The week here always starts on Sunday with fixed labels, unlike the library, which lets a
     * layout attribute choose the first day of the week.
     */
    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};
    /**
     * Fixed colours here for today and the selected day, unlike the library, which reads these
     * colours from the view's XML attributes.
     */
    private static final int TODAY_COLOR = 0xFFE53935;
    private static final int SELECTED_COLOR = 0xFFD6E9FB;

    private final TextView[] mDayViews = new TextView[42];
    private final Map<Integer, Calendar> mSchemes = new HashMap<>();
    private final GestureDetector mGestureDetector;
    private int mYear;
    private int mMonth;
    private Calendar mSelected;
    private boolean mLongPressSelects;
    private OnDateSelectedListener mOnDateSelectedListener;
    private OnDateLongClickListener mOnDateLongClickListener;
    private OnMonthChangeListener mOnMonthChangeListener;

    public interface OnDateSelectedListener {
        void onDateSelected(Calendar calendar, boolean isClick);
    }

    public interface OnDateLongClickListener {
        void onDateLongClick(Calendar calendar);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int rowHeight = (int) (44 * getResources().getDisplayMetrics().density);
        LinearLayout week = newRow(rowHeight);
        for (String name : WEEK_DAYS) {
            newCell(week).setText(name);
        }
        for (int i = 0; i < mDayViews.length; i++) {
            final TextView cell = newCell(i % 7 == 0 ? newRow(rowHeight) : (LinearLayout) getChildAt(getChildCount() - 1));
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag() != null) {
                        select((Integer) v.getTag(), true);
                    }
                }
            });
            cell.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (v.getTag() == null) {
                        return false;
                    }
                    if (mLongPressSelects) {
                        select((Integer) v.getTag(), false);
                    }
                    if (mOnDateLongClickListener != null) {
                        mOnDateLongClickListener.onDateLongClick(day(mYear, mMonth, (Integer) v.getTag()));
                    }
                    return true;
                }
            });
            mDayViews[i] = cell;
        }
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                // The new month is redrawn at once here, unlike the library, which pages months in
                // a pager that scrolls with the finger.
                showMonth(mYear, mMonth + (velocityX < 0 ? 1 : -1));
                return true;
            }
        });
        mSelected = day(getCurYear(), getCurMonth(), getCurDay());
        mYear = mSelected.year;
        mMonth = mSelected.month;
        fill();
    }

    private LinearLayout newRow(int height) {
        LinearLayout row = new LinearLayout(getContext());
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        return row;
    }

    private TextView newCell(LinearLayout row) {
        TextView cell = new TextView(getContext());
        cell.setGravity(Gravity.CENTER);
        cell.setTextColor(Color.DKGRAY);
        row.addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return cell;
    }

    private static Calendar day(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.year = year;
        calendar.month = month;
        calendar.day = day;
        return calendar;
    }

    private static int key(int year, int month, int day) {
        return (year * 100 + month) * 100 + day;
    }

    /** A swipe's tap never reaches the day cells. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (mGestureDetector.onTouchEvent(ev) && ev.getActionMasked() == MotionEvent.ACTION_UP) {
            ev.setAction(MotionEvent.ACTION_CANCEL);
        }
        super.dispatchTouchEvent(ev);
        ev.setAction(action);
        return true;
    }

    private void select(int dayOfMonth, boolean isClick) {
        mSelected = day(mYear, mMonth, dayOfMonth);
        fill();
        if (mOnDateSelectedListener != null) {
            mOnDateSelectedListener.onDateSelected(mSelected, isClick);
        }
    }

    /** Shows the month (rolled over into the year when out of 1 to 12) and reports it. */
    private void showMonth(int year, int month) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        mYear = c.get(java.util.Calendar.YEAR);
        mMonth = c.get(java.util.Calendar.MONTH) + 1;
        fill();
        if (mOnMonthChangeListener != null) {
            mOnMonthChangeListener.onMonthChange(mYear, mMonth);
        }
    }

    private void fill() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(mYear, mMonth - 1, 1);
        int first = c.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
        int days = c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        int today = key(getCurYear(), getCurMonth(), getCurDay());
        for (int i = 0; i < mDayViews.length; i++) {
            TextView cell = mDayViews[i];
            int dayOfMonth = i - first + 1;
            // Cells outside the month stay blank and can't be tapped here, unlike the library,
            // which by default fills them with the days of the months before and after.
            if (dayOfMonth < 1 || dayOfMonth > days) {
                cell.setTag(null);
                cell.setText("");
                cell.setBackgroundColor(Color.TRANSPARENT);
                continue;
            }
            int key = key(mYear, mMonth, dayOfMonth);
            SpannableStringBuilder text = new SpannableStringBuilder(String.valueOf(dayOfMonth));
            Calendar scheme = mSchemes.get(key);
            if (scheme != null && scheme.scheme != null) {
                int start = text.length();
                text.append('\n').append(scheme.scheme);
                text.setSpan(new ForegroundColorSpan(scheme.schemeColor), start, text.length(), 0);
                text.setSpan(new RelativeSizeSpan(0.7f), start, text.length(), 0);
            }
            cell.setTag(dayOfMonth);
            cell.setText(text);
            cell.setTextColor(key == today ? TODAY_COLOR : Color.DKGRAY);
            cell.setTypeface(null, key == today ? Typeface.BOLD : Typeface.NORMAL);
            cell.setBackgroundColor(key == key(mSelected.year, mSelected.month, mSelected.day) ? SELECTED_COLOR : Color.TRANSPARENT);
        }
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        mOnDateSelectedListener = listener;
    }

    /** Unless preventLongPressedSelect is set, a long press also selects the day. */
    public void setOnDateLongClickListener(OnDateLongClickListener listener, boolean preventLongPressedSelect) {
        mOnDateLongClickListener = listener;
        mLongPressSelects = !preventLongPressedSelect;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        mOnMonthChangeListener = listener;
    }

    /** Marks the given days, replacing the marks set before. */
    public void setSchemeDate(List<Calendar> schemes) {
        mSchemes.clear();
        for (Calendar scheme : schemes) {
            mSchemes.put(key(scheme.year, scheme.month, scheme.day), scheme);
        }
        fill();
    }

    public void clearSchemeDate() {
        mSchemes.clear();
        fill();
    }

    /** Shows today's month, reporting it when it changes, then selects today and reports it. */
    public void scrollToCurrent() {
        if (mYear != getCurYear() || mMonth != getCurMonth()) {
            showMonth(getCurYear(), getCurMonth());
        }
        select(getCurDay(), false);
    }

    public int getCurYear() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
    }

    public int getCurMonth() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1;
    }

    public int getCurDay() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH);
    }
}
