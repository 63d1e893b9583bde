/*
 * Exercises the schedule calendar and entry form through the UI, confirming each save or delete
 * against the server's calendar list for that day. Helpers reproduce user actions: selectDay
 * swipes the calendar month by month and taps the day cell, pickTime answers the date and then the
 * time picker, and openEntry opens the first entry of a day in its edit form. Results that would
 * return to a calling screen are handed back by hand with receiveResult, which makes the caller
 * refresh. Every test runs on a 1000dp-high screen set by the class's Config qualifier.
 */
package com.dallevik.ycemployee.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dallevik.uiview.utils.DateUtil;
import com.dallevik.ycemployee.AppTest;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.http.HttpConstants;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J50-J53: the schedule calendar, adding, editing and deleting an entry, its participants and the picker. */
@Config(qualifiers = "h1000dp")
public class ScheduleJobsTest extends AppTest {
    /**
     * One day in milliseconds, 24 × 60 × 60 × 1000; the tests add multiples of it to the current
     * time to reach entries a few days away.
     */
    private static final long DAY = 86400000L;

    /**
     * The schedule screen needs its title extra, the same one the My tab passes when it opens this
     * screen.
     */
    private ScheduleActivity schedule(String account) throws Exception {
        signIn(account);
        return start(ScheduleActivity.class, new Intent().putExtra("title", "我的日程"));
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position not yet laid out, so this fails
     * on rows outside the visible list.
     */
    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The calendar's cell of a day of the month shown. */
    private static TextView dayCell(Activity screen, int day) {
        ViewGroup calendar = (ViewGroup) screen.findViewById(R.id.calendarView);
        // Child 0 of the calendar is skipped; only the children after it are searched as week
        // rows.
        for (int r = 1; r < calendar.getChildCount(); r++) {
            ViewGroup week = (ViewGroup) calendar.getChildAt(r);
            for (int i = 0; i < week.getChildCount(); i++) {
                // Cells are matched by their Integer tag, so a cell with no tag or a tag of
                // another type never matches.
                if (Integer.valueOf(day).equals(week.getChildAt(i).getTag())) return (TextView) week.getChildAt(i);
            }
        }
        // Failing with an AssertionError makes a missing day read as a test failure, not a null
        // pointer later.
        throw new AssertionError("no day " + day);
    }

    /** Swipes the calendar to the day's month and taps the day, as the user does. */
    private void selectDay(Activity screen, long ms) {
        Calendar day = Calendar.getInstance(), now = Calendar.getInstance();
        day.setTimeInMillis(ms);
        // The month difference spans years: a day in February of next year seen from November
        // gives 1 × 12 + 1 − 10 = 3 swipes forward, and a negative result swipes back.
        int months = (day.get(Calendar.YEAR) - now.get(Calendar.YEAR)) * 12 + day.get(Calendar.MONTH) - now.get(Calendar.MONTH);
        View calendar = screen.findViewById(R.id.calendarView);
        // The counter steps by the sign of months, so it reaches months exactly from either side,
        // and zero months swipes nothing.
        for (int m = 0; m != months; m += Integer.signum(months)) {
            // A forward swipe drags from x 600 to 100, a backward one from 100 to 600, both at y
            // 300.
            float[] xs = months > 0 ? new float[]{600, 450, 250, 100} : new float[]{100, 250, 450, 600};
            long t = SystemClock.uptimeMillis();
            for (int i = 0; i < xs.length; i++) {
                // Each swipe is one down, two moves and one up, 15 ms apart, all sharing the same
                // down time.
                int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                calendar.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 15, action, xs[i], 300, 0));
            }
        }
        click(dayCell(screen, day.get(Calendar.DAY_OF_MONTH)));
    }

    private void pickTime(Activity form, int id, long dayMs, int hour) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(dayMs);
        click(form, id);
        // Calendar.MONTH is zero-based, so one is added before the month is passed to pick; the
        // minute is always 0.
        pick(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        pick(hour, 0);
    }

    private List<String> titlesOn(long dayMs) throws Exception {
        List<String> titles = new ArrayList<>();
        // The server is asked for the day by its millisecond time as a string, and only the entry
        // titles are kept.
        for (JsonElement e : rows(call(HttpConstants.getServer_Url() + "/employee/getCalendarList", "calendarTime", "" + dayMs))) {
            titles.add(e.getAsJsonObject().get("title").getAsString());
        }
        return titles;
    }

    /** The entry's edit form, opened from its row on its day. */
    private AddScheduleActivity openEntry(String account, long dayMs) throws Exception {
        ScheduleActivity screen = schedule(account);
        selectDay(screen, dayMs);
        // The first row of the selected day is opened; the tests pick days that hold the entry
        // they want at that position.
        click(row((RecyclerView) screen.findViewById(R.id.recyclerView), 0));
        return start(AddScheduleActivity.class, next(screen));
    }

    @Test
    public void theCalendarShowsTheDaysEntriesAndMarksTheMonth() throws Exception {
        ScheduleActivity screen = schedule("chenxia");
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        // The account sees one entry today, shared by another user, with its time range shown.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("周例会", text(row(list, 0), R.id.text1));
        assertEquals("张建国共享", text(row(list, 0), R.id.text2));
        assertEquals("15:00 - 16:30", text(row(list, 0), R.id.text3));
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // A day cell holds the day number, a line break, then a marker text.
        assertEquals(today + "\n无", dayCell(screen, today).getText().toString());

        selectDay(screen, System.currentTimeMillis() + 5 * DAY);
        assertEquals("学员座谈会", text(row(list, 0), R.id.text1));
        assertEquals("我的日程", text(row(list, 0), R.id.text2));
        click(row(list, 0));
        Intent detail = next(screen);
        assertEquals("日程详情", detail.getStringExtra("title"));
        // Tapping an entry passes its title and participant count to the detail screen.
        assertEquals(1, detail.getIntExtra("personCount", 0));
        // The current-day control brings the list and the date header back to today.
        click(screen, R.id.fl_current);
        assertEquals("周例会", text(row(list, 0), R.id.text1));
        assertEquals(DateUtil.formatDate("yyyy年MM月dd日", System.currentTimeMillis()), text(screen, R.id.txt_date));
    }

    @Test
    public void aNewEntryIsSavedAndListedOnItsDay() throws Exception {
        ScheduleActivity screen = schedule("zhangjg");
        long tomorrow = System.currentTimeMillis() + DAY;
        selectDay(screen, tomorrow);
        click(screen, R.id.txt_right);
        Intent add = next(screen);
        AddScheduleActivity form = start(AddScheduleActivity.class, add);
        assertEquals("新建日程", text(form, R.id.txt_title));
        ((EditText) form.findViewById(R.id.edit_name)).setText("安全检查");
        ((EditText) form.findViewById(R.id.edit_address)).setText("白云校区");
        // The new entry runs from 18:00 to 19:00 tomorrow; the reminder keeps its default label.
        pickTime(form, R.id.relative_begin_date, tomorrow, 18);
        pickTime(form, R.id.relative_end_date, tomorrow, 19);
        assertEquals("准时提醒", text(form, R.id.txt_prompt_time));
        click(form, R.id.txt_right);
        // Saving needs a confirmation, then a success dialog whose own confirmation finishes the
        // form.
        sure();
        assertEquals("添加日程成功！", text(dialog().getWindow().getDecorView(), R.id.txt_content));
        sure();
        assertTrue(form.isFinishing());
        assertTrue(titlesOn(tomorrow).contains("安全检查"));

        // The form's OK result is handed to the schedule screen by hand so it reloads; the new
        // entry ends up last in the day's list.
        shadowOf(screen).receiveResult(add, Activity.RESULT_OK, null);
        settle();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        assertEquals("安全检查", text(row(list, list.getAdapter().getItemCount() - 1), R.id.text1));
    }

    @Test
    public void anOwnEntryIsChangedAndDeleted() throws Exception {
        long day = System.currentTimeMillis() + 2 * DAY;
        AddScheduleActivity form = openEntry("zhaomin", day);
        assertEquals("教练培训", ((EditText) form.findViewById(R.id.edit_name)).getText().toString());
        assertEquals("不提醒", text(form, R.id.txt_prompt_time));
        assertEquals("2人", text(form, R.id.txt_person));
        ((EditText) form.findViewById(R.id.edit_name)).setText("教练培训（改期）");
        click(form, R.id.txt_right);
        sure();
        assertEquals("修改日程成功！", text(dialog().getWindow().getDecorView(), R.id.txt_content));
        JsonObject saved = rows(call(HttpConstants.getServer_Url() + "/employee/getCalendarList", "calendarTime", "" + day)).get(0).getAsJsonObject();
        assertEquals("教练培训（改期）", saved.get("title").getAsString());
        // The no-reminder choice is stored as a remindTime of -1, and the edit keeps both
        // participants.
        assertEquals(-1, saved.get("remindTime").getAsLong());
        assertEquals(2, saved.getAsJsonArray("calendarParticipantsList").size());

        form = openEntry("zhaomin", day);
        // The delete button also asks for confirmation; afterwards the server lists no entries on
        // that day.
        click(form, R.id.linear_img_right);
        sure();
        assertEquals("删除日程成功！", text(dialog().getWindow().getDecorView(), R.id.txt_content));
        assertTrue(titlesOn(day).isEmpty());
    }

    @Test
    public void theFormChecksItsFieldsAndShowsTheServersRefusal() throws Exception {
        signIn("zhangjg");
        AddScheduleActivity form = start(AddScheduleActivity.class, new Intent().putExtra("title", "新建日程").putExtra("isAdd", true));
        // Form checks come one toast at a time, in order: a reminder before any start time, an
        // empty subject, an empty start time, then a start time after the end time (18:00 against
        // 17:00).
        click(form, R.id.relative_prompt_time);
        assertEquals("请先选择计划开始时间", ShadowToast.getTextOfLatestToast());
        click(form, R.id.txt_right);
        assertEquals("日程主题不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.edit_name)).setText("安全检查");
        click(form, R.id.txt_right);
        assertEquals("开始时间不能为空", ShadowToast.getTextOfLatestToast());
        long tomorrow = System.currentTimeMillis() + DAY;
        pickTime(form, R.id.relative_begin_date, tomorrow, 18);
        pickTime(form, R.id.relative_end_date, tomorrow, 17);
        click(form, R.id.txt_right);
        assertEquals("开始时间必须小于等于结束时间", ShadowToast.getTextOfLatestToast());

        // An entry someone else shared: the form offers saving, the server refuses it.
        form = openEntry("zhangjg", System.currentTimeMillis() + 5 * DAY);
        click(form, R.id.txt_right);
        sure();
        assertEquals("[400]只能修改自己的记录", text(dialog().getWindow().getDecorView(), R.id.txt_content));
        assertFalse(form.isFinishing());
    }

    @Test
    public void aStartedEntryIsReadOnly() throws Exception {
        // An entry from three days ago has already started, so its name field is disabled and the
        // save button hidden.
        AddScheduleActivity form = openEntry("liming", System.currentTimeMillis() - 3 * DAY);
        assertEquals("车辆年检", ((EditText) form.findViewById(R.id.edit_name)).getText().toString());
        assertFalse(form.findViewById(R.id.edit_name).isEnabled());
        assertEquals("不提醒", text(form, R.id.txt_prompt_time));
        assertFalse(form.findViewById(R.id.txt_right).isShown());
        click(form, R.id.relative_person);
        ContactsActivity contacts = start(ContactsActivity.class, next(form));
        RecyclerView grid = (RecyclerView) contacts.findViewById(R.id.recyclerView);
        // In the participant grid, position 0 tries to add and position 1 tries to delete; both
        // are refused for a started entry.
        click(row(grid, 0));
        assertEquals("当前状态不能添加参与人", ShadowToast.getTextOfLatestToast());
        click(row(grid, 1));
        assertEquals("当前状态不能删除参与人", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aParticipantsProfileOpensFromTheGridAndDeleteModeRemovesOne() throws Exception {
        AddScheduleActivity form = openEntry("chenxia", System.currentTimeMillis() + 5 * DAY);
        assertEquals("提前30分钟", text(form, R.id.txt_prompt_time));
        click(form, R.id.relative_person);
        Intent asked = next(form);
        ContactsActivity contacts = start(ContactsActivity.class, asked);
        RecyclerView grid = (RecyclerView) contacts.findViewById(R.id.recyclerView);
        // The grid for this entry holds three items; position 0 is a participant whose profile
        // opens on tap.
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals("张建国", text(row(grid, 0), R.id.textView));
        click(row(grid, 0));
        Intent profile = next(contacts);
        MyInfoActivity info = start(MyInfoActivity.class, profile);
        assertEquals("张建国", text(info, R.id.txt_title));
        assertEquals("YC0001", text(info, R.id.text1));
        assertEquals("03011", text(info, R.id.text3));

        // Position 2 switches the grid into delete mode, after which tapping a participant and
        // confirming removes them.
        click(row(grid, 2));
        assertTrue(row(grid, 0).findViewById(R.id.img_del).isShown());
        click(row(grid, 0));
        sure();
        assertEquals(2, grid.getAdapter().getItemCount());
        // A cancelled result from the grid leaves the form's participant label empty.
        shadowOf(form).receiveResult(asked, Activity.RESULT_CANCELED, null);
        assertEquals("", text(form, R.id.txt_person));
    }

    @Test
    public void thePickerDrillsDownTheOrgsAndChoosesPeople() throws Exception {
        signIn("zhangjg");
        AddScheduleActivity form = start(AddScheduleActivity.class, new Intent().putExtra("title", "新建日程").putExtra("isAdd", true));
        click(form, R.id.relative_person);
        Intent asked = next(form);
        ContactsActivity contacts = start(ContactsActivity.class, asked);
        click(row((RecyclerView) contacts.findViewById(R.id.recyclerView), 0));
        Intent pickerAsked = next(contacts);
        OrgPersonListActivity picker = start(OrgPersonListActivity.class, pickerAsked);
        ListView list = (ListView) picker.findViewById(R.id.listView);
        // The picker starts at the top organisation, and tapping it lists the organisations below.
        assertEquals("优成驾校", ((com.dallevik.ycemployee.entity.OrgListEntity) list.getAdapter().getItem(0)).getOrgName());
        list.performItemClick(null, 0, 0);
        settle();
        int sales = -1;
        // The department is found by name, since its position in the list is not fixed.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("招生部".equals(((com.dallevik.ycemployee.entity.OrgListEntity) list.getAdapter().getItem(i)).getOrgName())) sales = i;
        }
        list.performItemClick(null, sales, 0);
        settle();
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        // Choosing one person updates the confirm button's count, and confirming finishes the
        // picker.
        assertEquals("确定(1)", text(picker, R.id.txt_right));
        click(picker, R.id.txt_right);
        assertTrue(picker.isFinishing());

        // Results are handed back up both levels, first to the grid, then to the form, which then
        // shows one participant.
        shadowOf(contacts).receiveResult(pickerAsked, Activity.RESULT_OK, null);
        assertEquals(3, ((RecyclerView) contacts.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        shadowOf(form).receiveResult(asked, Activity.RESULT_OK, null);
        assertEquals("1人", text(form, R.id.txt_person));
    }

    @Test
    public void thePickerStopsAtAnEmptyOrgAndGoesBackUp() throws Exception {
        signIn("zhangjg");
        // The form is started first, and the picker is then opened directly with its title extra
        // rather than through the grid.
        start(AddScheduleActivity.class, new Intent().putExtra("isAdd", true));
        OrgPersonListActivity picker = start(OrgPersonListActivity.class, new Intent().putExtra("title", "选择参与人"));
        ListView list = (ListView) picker.findViewById(R.id.listView);
        list.performItemClick(null, 0, 0);
        settle();
        int campus = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("白云校区".equals(((com.dallevik.ycemployee.entity.OrgListEntity) list.getAdapter().getItem(i)).getOrgName())) campus = i;
        }
        int count = list.getAdapter().getCount();
        // A campus with nothing below it shows a toast and leaves the list as it was.
        list.performItemClick(null, campus, 0);
        settle();
        assertEquals("已经到最后一级", ShadowToast.getTextOfLatestToast());
        assertEquals(count, list.getAdapter().getCount());
        // Going back from the second level returns to the single top organisation; going back from
        // the top finishes the picker.
        click(picker, R.id.linear_img_left);
        assertEquals(1, list.getAdapter().getCount());
        assertFalse(picker.isFinishing());
        click(picker, R.id.linear_img_left);
        assertTrue(picker.isFinishing());
    }
}
