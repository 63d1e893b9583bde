/*
 * Base for the wheel dialogs. Subclasses add their wheels with addPicker in their constructor and
 * read the wheel values in onPicked, which runs only when the positive button is pressed. The
 * dialog is both the two-digit formatter for every wheel and the positive button's listener; the
 * cancel button only closes the dialog.
 */
package com.dallevik.uiview.datePicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dallevik.uiview.R;

/**
 * 滚轮选择对话框：一排NumberPicker，点确定时调用onPicked
 */
abstract class PickerDialog implements NumberPicker.Formatter, DialogInterface.OnClickListener {
    private final LinearLayout mLayout;
    private final AlertDialog mDialog;

    PickerDialog(Activity activity) {
        mLayout = new LinearLayout(activity);
        mLayout.setGravity(Gravity.CENTER);
        mDialog = new AlertDialog.Builder(activity).setView(mLayout)
                .setNegativeButton(R.string.uiview_cancel, null)
                .setPositiveButton(R.string.uiview_sure, this).create();
    }

    /**
     * 加一个min到max的滚轮，后面跟单位文字
     */
    NumberPicker addPicker(int min, int max, String unit) {
        NumberPicker picker = new NumberPicker(mLayout.getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setFormatter(this);
        // Blocks focus on the wheel's inner text field, so it cannot be typed into and no keyboard
        // opens.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        TextView text = new TextView(mLayout.getContext());
        text.setText(unit);
        mLayout.addView(picker);
        mLayout.addView(text);
        return picker;
    }

    /**
     * 两位数字，例如 "05"
     */
    @Override
    public String format(int value) {
        // Values with more than two digits, such as a year, print in full.
        return String.format("%02d", value);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        onPicked();
    }

    abstract void onPicked();

    public void show() {
        mDialog.show();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }
}
