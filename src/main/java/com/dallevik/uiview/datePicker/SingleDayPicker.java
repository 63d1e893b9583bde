/*
 * Builds a year wheel and, unless mode is 3, month and day wheels whose day range always matches
 * the chosen month's length. In year-only mode mMonth and mDay stay null, which is how onPicked
 * and setSelectedItem tell the two modes apart. Each mode reports through its own listener type,
 * set by the matching overload.
 */
package com.dallevik.uiview.datePicker;

import android.app.Activity;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * 日期选择：mode 0 选年月日，mode 3 只选年
 */
public class SingleDayPicker extends PickerDialog implements NumberPicker.OnValueChangeListener {
    private final NumberPicker mYear;
    private NumberPicker mMonth;
    private NumberPicker mDay;
    private OnYearMonthDayPickListener mYearMonthDayListener;
    private OnYearPickListener mYearListener;

    public SingleDayPicker(Activity activity, int mode) {
        super(activity);
        mYear = addPicker(1900, 2100, "年");
        if (mode != 3) {
            mMonth = addPicker(1, 12, "月");
            mDay = addPicker(1, 31, "日");
            // Only year and month changes can alter the month's length, so the day wheel needs no
            // listener.
            mYear.setOnValueChangedListener(this);
            mMonth.setOnValueChangedListener(this);
        }
    }

    /**
     * @param month 1-12
     */
    public void setSelectedItem(int year, int month, int day) {
        mYear.setValue(year);
        if (mMonth != null) {
            mMonth.setValue(month);
            // setValue does not fire the change listener, so the day range is refreshed by hand
            // before the day is set.
            onValueChange(mMonth, 0, month);
            // Clamps the day to the month, so day 31 with month 4 becomes 30.
            mDay.setValue(Math.min(day, mDay.getMaxValue()));
        }
    }

    // The days follow the length of the chosen month.
    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        // Calendar months start at 0, and day 1 is valid in every month. For 2024 and month 2 the
        // maximum is 29; for 2023 it is 28.
        cal.set(mYear.getValue(), mMonth.getValue() - 1, 1);
        // Lowering the maximum also pulls a larger selected day down to it.
        mDay.setMaxValue(cal.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    public void setOnDateTimePickListener(OnYearMonthDayPickListener listener) {
        mYearMonthDayListener = listener;
    }

    public void setOnDateTimePickListener(OnYearPickListener listener) {
        mYearListener = listener;
    }

    @Override
    void onPicked() {
        String year = String.valueOf(mYear.getValue());
        if (mMonth == null) {
            if (mYearListener != null) {
                mYearListener.onDateTimePicked(year);
            }
        } else if (mYearMonthDayListener != null) {
            // Month and day go out as two digits, so 3 and 7 become 03 and 07.
            mYearMonthDayListener.onDateTimePicked(year, format(mMonth.getValue()), format(mDay.getValue()));
        }
    }

    /**
     * 选中的年月日，月日为两位数字
     */
    public interface OnYearMonthDayPickListener {
        void onDateTimePicked(String year, String month, String day);
    }

    public interface OnYearPickListener {
        void onDateTimePicked(String year);
    }
}
