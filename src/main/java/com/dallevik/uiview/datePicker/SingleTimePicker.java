/*
 * Shows hour and minute wheels and, when the positive button is pressed, hands the chosen time to
 * the listener as zero-padded strings.
 */
package com.dallevik.uiview.datePicker;

import android.app.Activity;
import android.widget.NumberPicker;

/**
 * 时间选择：时(0-23)和分；mode 3 为24小时制，调用方只用这一种
 */
public class SingleTimePicker extends PickerDialog {
    private final NumberPicker mHour;
    private final NumberPicker mMinute;
    private OnHourMinutePickListener mListener;

    public SingleTimePicker(Activity activity, int mode) {
        super(activity);
        mHour = addPicker(0, 23, "时");
        mMinute = addPicker(0, 59, "分");
    }

    public void setSelectedItem(int hour, int minute) {
        mHour.setValue(hour);
        mMinute.setValue(minute);
    }

    public void setOnDateTimePickListener(OnHourMinutePickListener listener) {
        mListener = listener;
    }

    @Override
    void onPicked() {
        if (mListener != null) {
            // 9:05 is delivered as 09 and 05.
            mListener.onHourMinutePick(format(mHour.getValue()), format(mMinute.getValue()));
        }
    }

    /**
     * 选中的时分，两位数字
     */
    public interface OnHourMinutePickListener {
        void onHourMinutePick(String hour, String minute);
    }
}
