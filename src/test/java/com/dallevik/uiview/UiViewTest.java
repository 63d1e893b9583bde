/*
 * Each test drives one widget in the activity built by setUp, appends what its listeners report to
 * picked, then checks that list as text. Picker buttons are pressed on the latest dialog, and
 * MyDialogUtil's views are read from its static mDialog. The main looper is idled where the widget
 * posts work before the check.
 */
package com.dallevik.uiview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dallevik.uiview.datePicker.SingleDayPicker;
import com.dallevik.uiview.datePicker.SingleTimePicker;
import com.dallevik.uiview.dialog.MyDialogUtil;
import com.dallevik.uiview.flowlayout.FlowLayout;
import com.dallevik.uiview.flowlayout.TagAdapter;
import com.dallevik.uiview.flowlayout.TagFlowLayout;
import com.dallevik.uiview.flowlayout.TagView;
import com.dallevik.uiview.popupwindow.PopupWindowView;
import com.dallevik.uiview.utils.ToastUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's own views: pickers, dialogs, toasts, the bottom popup list and the tag layout.
 */
@RunWith(RobolectricTestRunner.class)
public class UiViewTest {
    private Activity activity;
    /**
     * JUnit makes a new instance per test, so the list starts empty each time and its order is the
     * order the listeners fired.
     */
    private final List<String> picked = new ArrayList<>();

    @Before
    public void setUp() {
        // setup takes the activity through create, start and resume, so dialogs and popups have a
        // window to attach to.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void pressSure() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets work the button posts run before the caller checks the dialog or picked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickersHandTheDateAndTimeToTheListenerAsTheCallersReadThem() {
        // The second argument goes with the listener type: 0 here with a year-month-day listener,
        // 3 below with a year-only one.
        SingleDayPicker datePicker = new SingleDayPicker(activity, 0);
        datePicker.setOnDateTimePickListener(new SingleDayPicker.OnYearMonthDayPickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String day) {
                picked.add(String.format("%s-%s-%s", year, month, day));
            }
        });
        // February 2024 has 29 days.
        datePicker.setSelectedItem(2024, 2, 31);
        datePicker.show();
        assertTrue(datePicker.isShowing());
        pressSure();
        assertFalse(datePicker.isShowing());

        SingleDayPicker yearPicker = new SingleDayPicker(activity, 3);
        yearPicker.setOnDateTimePickListener(new SingleDayPicker.OnYearPickListener() {
            @Override
            public void onDateTimePicked(String year) {
                picked.add(year);
            }
        });
        // Month and day are given, but the year-only listener reports just the year.
        yearPicker.setSelectedItem(2023, 5, 6);
        yearPicker.show();
        pressSure();

        SingleTimePicker timePicker = new SingleTimePicker(activity, 3);
        timePicker.setOnDateTimePickListener(new SingleTimePicker.OnHourMinutePickListener() {
            @Override
            public void onHourMinutePick(String hour, String minute) {
                picked.add(hour + ":" + minute);
            }
        });
        // Hour 7 and minute 5 come back padded as 07 and 05.
        timePicker.setSelectedItem(7, 5);
        timePicker.show();
        pressSure();
        // The date entry shows day 31 clamped to 29 for February 2024 and the month padded to 02;
        // entries follow the order of the three presses.
        assertEquals("[2024-02-29, 2023, 07:05]", picked.toString());
    }

    private View.OnClickListener record(final String name) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picked.add(name);
            }
        };
    }

    private String text(int id) {
        // Reads from whichever dialog MyDialogUtil.mDialog holds after the last show call.
        return ((TextView) MyDialogUtil.mDialog.findViewById(id)).getText().toString();
    }

    @Test
    public void dialogsShowTitleAndTextAndRunTheButtonListeners() {
        MyDialogUtil.showTwoButtonDialog(activity, "退出", "确定<b>退出</b>登录？", "否", "是", record("no"), record("yes"));
        assertTrue(MyDialogUtil.isShowing());
        assertEquals("退出", text(R.id.txt_title));
        // The b tags are rendered, not shown, so the text reads without them.
        assertEquals("确定退出登录？", text(R.id.txt_content));
        assertEquals("否", text(R.id.txt_cancel));
        MyDialogUtil.mDialog.findViewById(R.id.txt_cancel).performClick();
        MyDialogUtil.mDialog.findViewById(R.id.txt_sure).performClick();
        // Clicks run the listeners in click order: cancel first, then sure.
        assertEquals("[no, yes]", picked.toString());

        // Without a listener the left button closes the dialog.
        MyDialogUtil.showTwoButtonDialog(activity, "提示", "内容", null, null, null, null);
        assertEquals("取消", text(R.id.txt_cancel));
        MyDialogUtil.mDialog.findViewById(R.id.txt_cancel).performClick();
        assertFalse(MyDialogUtil.isShowing());

        MyDialogUtil.showOneButtonDialog(activity, "等待定位", "定位中...", "取消定位", record("cancel"));
        assertEquals("定位中...", text(R.id.txt_content));
        // The one-button dialog hides the cancel button; its sure button runs the given listener,
        // which lands third in picked after no and yes.
        assertEquals(View.GONE, MyDialogUtil.mDialog.findViewById(R.id.txt_cancel).getVisibility());
        MyDialogUtil.mDialog.findViewById(R.id.txt_sure).performClick();
        assertEquals("cancel", picked.get(2));
    }

    @Test
    public void toastsShowTheirText() {
        ToastUtil.show(activity, "保存成功");
        // ShadowToast keeps the latest Toast's text.
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        ToastUtil.showCustomToastToTop(activity, "已提交");
        // The top toast is added to the window manager as a view, so it is found as the last view
        // there rather than through ShadowToast.
        ShadowWindowManagerImpl windowManager = Shadow.extract(activity.getWindowManager());
        List<View> views = windowManager.getViews();
        View toast = views.get(views.size() - 1);
        assertEquals("已提交", ((TextView) toast.findViewById(R.id.text)).getText().toString());
        // Three seconds of looper time are enough for the toast to remove itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(windowManager.getViews().contains(toast));
    }

    @Test
    public void bottomPopupListsItsItemsAndReportsThePickedOne() {
        List<Map<String, String>> data = new ArrayList<>();
        // Each row shows the value under the name key of its map.
        data.add(Collections.singletonMap("name", "拍照"));
        data.add(Collections.singletonMap("name", "从相册选择"));
        PopupWindowView.popupWindowBottom(activity, data, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                picked.add(String.valueOf(position));
            }
        });
        assertTrue(PopupWindowView.isShowing());
        ListView listView = (ListView) PopupWindowView.getLayoutView().findViewById(R.id.listView);
        // Builds the last row directly; its divider v_line is INVISIBLE there.
        View lastRow = listView.getAdapter().getView(1, null, listView);
        assertEquals("从相册选择", ((TextView) lastRow.findViewById(R.id.text1)).getText().toString());
        assertEquals(View.INVISIBLE, lastRow.findViewById(R.id.v_line).getVisibility());

        // Clicking position 1 reports 1 to the listener and closes the popup.
        listView.performItemClick(lastRow, 1, 1);
        assertEquals("[1]", picked.toString());
        assertFalse(PopupWindowView.isShowing());
    }

    @Test
    public void tagFlowLayoutWrapsItsTagsAndSelectsTheClickedOne() {
        TagFlowLayout layout = new TagFlowLayout(activity);
        // Tags are 120 by 40 in a 300-wide layout: two fit in 240, and a third would reach 360, so
        // it wraps to left 0, top 40. The height is then two rows, 80.
        layout.setAdapter(new TagAdapter<String>(new String[]{"C1 标准班", "C2 周末班", "B2 VIP班"}) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView textView = new TextView(activity);
                textView.setText(s);
                textView.setWidth(120);
                textView.setHeight(40);
                return textView;
            }
        });
        layout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                picked.add(((TextView) ((TagView) view).getTagView()).getText().toString());
                // Returning true for position 2 marks the click handled, so that tag stays
                // unchecked; position 0 returns false and gets checked.
                return position == 2;
            }
        });
        // An unspecified height lets the layout report the height its rows need.
        layout.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        layout.layout(0, 0, 300, layout.getMeasuredHeight());
        assertEquals(80, layout.getMeasuredHeight());
        assertEquals(120, layout.getChildAt(1).getLeft());
        assertEquals(0, layout.getChildAt(2).getLeft());
        assertEquals(40, layout.getChildAt(2).getTop());

        TagView first = (TagView) layout.getChildAt(0);
        TagView last = (TagView) layout.getChildAt(2);
        first.performClick();
        last.performClick();
        assertTrue(first.isChecked());
        assertTrue(first.getTagView().isSelected());
        // A listener that handles the click keeps the tag unselected.
        assertFalse(last.isChecked());
        assertEquals("[C1 标准班, B2 VIP班]", picked.toString());
    }
}
