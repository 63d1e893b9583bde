/*
 * Tests the teaching log screens for three kinds of account. A coach sees, adds, edits and deletes
 * their day logs on a calendar, a director confirms coaches' logs, and a principal reviews each
 * coach's week. Days are taken relative to today with daysAgo, so the tests run on any date. pick
 * swipes the calendar one month per gesture until the day's month shows, then taps its cell.
 * recycler forces a layout so RecyclerView rows exist to read, choose taps a row of the bottom
 * popup, and sure checks and answers the app's dialog. logsOf and call check what the server
 * stored.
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.dallevik.ycemployee.AppTest;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.http.HttpConstants;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.dallevik.uiview.utils.DateUtil;
import com.haibin.calendarview.CalendarView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

import static com.dallevik.ycemployee.activity.StudyAndPlanJobsTest.titled;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J54-J57: the teaching log calendar, writing and confirming a log, the principal's weeks and their review. */
public class TeachingLogJobsTest extends AppTest {

    /**
     * A Calendar at the current time moved back that many days. Negative values go forward, so
     * daysAgo(-1) is tomorrow, and month and year ends roll over.
     */
    static Calendar daysAgo(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -days);
        return c;
    }

    /**
     * Counts months from year 0, so subtracting two results gives the months between them. January
     * 2024 is 24288 and December 2023 is 24287, one apart.
     */
    static int months(Calendar c) {
        return c.get(Calendar.YEAR) * 12 + c.get(Calendar.MONTH);
    }

    /** The calendar's cell of that day of the shown month. */
    static TextView cell(CalendarView calendar, int day) {
        // Starts at child 1, skipping the calendar's first child, and returns the first cell in
        // row order whose tag equals the day as an Integer.
        for (int r = 1; r < calendar.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) calendar.getChildAt(r);
            for (int i = 0; i < row.getChildCount(); i++) {
                if (Integer.valueOf(day).equals(row.getChildAt(i).getTag())) return (TextView) row.getChildAt(i);
            }
        }
        // A day missing from the shown month fails the test.
        throw new AssertionError("no day " + day);
    }

    /** Swipes the calendar from this month to the day's month, as the user does, and taps the day. */
    void pick(TeachingLogActivity screen, Calendar day) {
        CalendarView calendar = screen.findViewById(R.id.calendarView);
        // m is how many months the target lies from now. Each pass swipes once and moves m one
        // step toward 0, so m = -2 makes two swipes.
        for (int m = months(day) - months(Calendar.getInstance()); m != 0; m += m < 0 ? 1 : -1) {
            long t = SystemClock.uptimeMillis();
            // Going back a month swipes left to right (100 to 600) and going forward swipes right
            // to left, both along y 300.
            float from = m < 0 ? 100 : 600, to = m < 0 ? 600 : 100;
            // Down, move and up, 20 ms apart, give the calendar a complete gesture. The settle
            // after each swipe lets the page change finish before the next one.
            calendar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 300, 0));
            calendar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (from + to) / 2, 300, 0));
            calendar.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, to, 300, 0));
            settle();
        }
        click(cell(calendar, day.get(Calendar.DAY_OF_MONTH)));
    }

    static RecyclerView recycler(TeachingLogActivity screen) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Robolectric lays nothing out by itself, so the list is measured and laid out at 1080 by
        // 4000 pixels. Without this, getChildCount stays 0 and no row can be read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    static String rowText(RecyclerView list, int row, int id) {
        // Reads a laid-out child, so call recycler first to see the current data.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void coachCalendarShowsADaysLogAndMarksDaysWithout() throws Exception {
        signIn("liming");
        TeachingLogActivity log = start(TeachingLogActivity.class, titled("教学日志"));
        // Before any day is picked, the coach's list is empty.
        assertEquals(0, recycler(log).getChildCount());
        // without must share yesterday's month so its cell is on the same page. It is 7 days ago
        // when that is so, else today; on the 3rd, 7 days ago is last month, so today is used.
        Calendar yesterday = daysAgo(1), without = months(daysAgo(7)) == months(yesterday) ? daysAgo(7) : daysAgo(0);
        pick(log, yesterday);
        CalendarView calendar = log.findViewById(R.id.calendarView);
        // Yesterday holds a log, so its cell lacks the 无 mark that the day without a log shows.
        assertFalse(cell(calendar, yesterday.get(Calendar.DAY_OF_MONTH)).getText().toString().contains("无"));
        assertTrue(cell(calendar, without.get(Calendar.DAY_OF_MONTH)).getText().toString().contains("无"));

        RecyclerView list = recycler(log);
        assertEquals(1, list.getChildCount());
        // The row shows its unconfirmed state and a trainee total of 13.
        assertEquals("【未确认】", rowText(list, 0, R.id.text2));
        assertEquals("学员总数：13", rowText(list, 0, R.id.text3));
        click(list.getChildAt(0));
        Intent it = next(log);
        assertEquals(TeachingLogDetailActivity.class.getName(), it.getComponent().getClassName());
        // The detail opens on the list position with isAdd false. The defaults -1 and true make
        // both checks prove the extras were set.
        assertEquals(0, it.getIntExtra("position", -1));
        assertFalse(it.getBooleanExtra("isAdd", true));

        // With tomorrow picked, the add button refuses with a toast.
        pick(log, daysAgo(-1));
        click(log, R.id.txt_right);
        assertEquals("未来的时间还未到，不能增加日志", ShadowToast.getTextOfLatestToast());
    }

    /** Taps the row of the bottom popup list that shows the name. */
    void choose(String name) {
        // The latest popup window the application shows, which must be the chooser opened just
        // before.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.listView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (name.equals(((TextView) row.findViewById(R.id.text1)).getText().toString())) {
                // Clicks with the position also used as the id, then settles so the choice reaches
                // the screen.
                list.performItemClick(row, i, i);
                settle();
                return;
            }
        }
        // Fails the test when no row shows the name.
        throw new AssertionError("no " + name);
    }

    /** Answers the dialog shown, after checking its text. */
    void sure(String content) {
        // dialog() is fetched again for the button, so the newest dialog is the one answered.
        assertEquals(content, ((TextView) dialog().findViewById(R.id.txt_content)).getText().toString());
        click(dialog().findViewById(R.id.txt_sure));
    }

    /** The day's logs the user sees on the server. */
    List<JsonElement> logsOf(Calendar day) throws Exception {
        // Queries by the Calendar's milliseconds, time of day included, to get that day's logs.
        return rows(call(HttpConstants.getServer_Url() + "/employee/getTeachingLogList", "teachingLogDate", "" + day.getTimeInMillis()));
    }

    @Test
    public void coachWritesTodaysLogOnce() throws Exception {
        signIn("liming");
        TeachingLogActivity log = start(TeachingLogActivity.class, titled("教学日志"));
        click(log, R.id.txt_right);
        Intent add = next(log);
        TeachingLogDetailActivity detail = start(TeachingLogDetailActivity.class, add);
        assertEquals("新建教学日志", text(detail, R.id.txt_title));
        LinearLayout cars = detail.findViewById(R.id.linear_cars);
        // A new log offers two car rows.
        assertEquals(2, cars.getChildCount());
        ((EditText) cars.getChildAt(0).findViewById(R.id.edit1)).setText(".");
        ((EditText) cars.getChildAt(0).findViewById(R.id.edit1)).setText("30.5");
        // The car row's chooser sets the car's upkeep state.
        click(cars.getChildAt(0).findViewById(R.id.relative1));
        choose("已保养");
        ((EditText) detail.findViewById(R.id.edit_remark)).setText("完成科目二训练");
        click(detail, R.id.txt_right);
        // Saving asks for confirmation and then reports success. Answering the second dialog
        // finishes the detail with RESULT_OK.
        sure("确认添加教学日志？");
        sure("添加教学日志成功！");
        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

        // Today's first log on the server holds the remark as selfAppraisal, plus the car's refuel
        // of 30.5 and its upkeep name.
        JsonObject saved = logsOf(daysAgo(0)).get(0).getAsJsonObject();
        assertEquals("完成科目二训练", saved.get("selfAppraisal").getAsString());
        JsonObject car = saved.getAsJsonArray("teachingLogCarList").get(0).getAsJsonObject();
        assertEquals(30.5, car.get("refuel").getAsDouble(), 0.01);
        assertEquals("已保养", car.get("sanitationName").getAsString());
        // The list screen receives the detail's result as if the detail had returned, reloads, and
        // shows the one new log.
        shadowOf(log).receiveResult(add, Activity.RESULT_OK, null);
        settle();
        assertEquals(1, recycler(log).getChildCount());
    }

    @Test
    public void aNewLogTakesNoFutureDayAndOneLogADay() throws Exception {
        signIn("liming");
        TeachingLogActivity log = start(TeachingLogActivity.class, titled("教学日志"));
        click(log, R.id.txt_right);
        TeachingLogDetailActivity add = start(TeachingLogDetailActivity.class, next(log));
        // The date button opens the date picker, and tomorrow is refused with a toast.
        click(add, R.id.img_update_date);
        StudyAndPlanJobsTest.pickDate(daysAgo(-1));
        assertEquals("时间选择不合法", ShadowToast.getTextOfLatestToast());
        click(add, R.id.img_update_date);
        // Yesterday is accepted and shown as yyyy年MM月dd日 at the start of text1.
        StudyAndPlanJobsTest.pickDate(daysAgo(1));
        settle();
        assertTrue(text(add, R.id.text1).startsWith(DateUtil.formatDate("yyyy年MM月dd日", daysAgo(1).getTimeInMillis())));
        // Yesterday already has a log, so after confirming, the dialog ends with the one-log-a-day
        // message and the server still holds one log.
        click(add, R.id.txt_right);
        sure("确认添加教学日志？");
        assertTrue(((TextView) dialog().findViewById(R.id.txt_content)).getText().toString().endsWith("当天已经填写过教学日志"));
        assertEquals(1, logsOf(daysAgo(1)).size());
    }

    @Test
    public void coachEditsOrDeletesOnlyAnUnconfirmedLog() throws Exception {
        signIn("liming");
        TeachingLogActivity log = start(TeachingLogActivity.class, titled("教学日志"));
        // Two days ago holds an unconfirmed log that the coach may change.
        pick(log, daysAgo(2));
        click(recycler(log).getChildAt(0));
        TeachingLogDetailActivity detail = start(TeachingLogDetailActivity.class, next(log));
        click(detail, R.id.relative1);
        // Switching the work type to 休息 hides the car rows.
        choose("休息");
        assertEquals(View.GONE, detail.findViewById(R.id.linear_cars).getVisibility());
        click(detail, R.id.txt_right);
        // Saving an edit shows the same confirm and success texts as adding.
        sure("确认添加教学日志？");
        sure("添加教学日志成功！");
        assertEquals("休息", logsOf(daysAgo(2)).get(0).getAsJsonObject().get("workTypeName").getAsString());
        // Tapping a rest-day row shows its type as a toast instead of opening the detail.
        click(recycler(log).getChildAt(0));
        assertEquals("休息", ShadowToast.getTextOfLatestToast());

        // Yesterday's log is deleted with the detail's delete button and is then gone from the
        // server.
        pick(log, daysAgo(1));
        click(recycler(log).getChildAt(0));
        detail = start(TeachingLogDetailActivity.class, next(log));
        click(detail, R.id.linear_img_right);
        sure("确认删除教学日志？");
        sure("删除教学日志成功！");
        assertEquals(0, logsOf(daysAgo(1)).size());

        // Three days ago holds a log that can no longer be changed: save is hidden, delete is gone
        // and the remark is disabled.
        pick(log, daysAgo(3));
        click(recycler(log).getChildAt(0));
        detail = start(TeachingLogDetailActivity.class, next(log));
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.txt_right).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.linear_img_right).getVisibility());
        assertFalse(detail.findViewById(R.id.edit_remark).isEnabled());
    }

    @Test
    public void directorConfirmsLogsFromTheListOrTheDetail() throws Exception {
        signIn("zhaomin");
        TeachingLogActivity log = start(TeachingLogActivity.class, titled("教学日志"));
        // This account gets no add button.
        assertNotEquals(View.VISIBLE, log.findViewById(R.id.txt_right).getVisibility());
        pick(log, daysAgo(1));
        RecyclerView list = recycler(log);
        // Yesterday shows three coaches' logs.
        assertEquals(3, list.getChildCount());
        assertEquals("李明", rowText(list, 0, R.id.text1));
        // Each row has its own confirm button, text9, which is hidden on that row once the confirm
        // is sent.
        click(list.getChildAt(0).findViewById(R.id.text9));
        sure("请确认已经核实无误，是否进行确认？");
        assertEquals("确认已提交", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, recycler(log).getChildAt(0).findViewById(R.id.text9).getVisibility());

        // The second row's detail offers the same confirm under its top right button.
        click(recycler(log).getChildAt(1));
        TeachingLogDetailActivity detail = start(TeachingLogDetailActivity.class, next(log));
        assertEquals("主管确认", text(detail, R.id.txt_right));
        click(detail, R.id.txt_right);
        sure("请确认已经核实无误，是否进行确认？");
        assertEquals("确认已提交", ShadowToast.getTextOfLatestToast());
        for (JsonElement e : logsOf(daysAgo(1))) {
            // The one log left unconfirmed stays at status 1, and the two confirmed ones are now
            // 2.
            assertEquals(e.getAsJsonObject().get("coachName").getAsString().equals("吴涛") ? 1 : 2, e.getAsJsonObject().get("status").getAsInt());
        }
    }

    @Test
    public void statusFilterNarrowsTheDaysLogs() throws Exception {
        signIn("zhaomin");
        TeachingLogActivity log = start(TeachingLogActivity.class, titled("教学日志"));
        pick(log, daysAgo(2));
        // Two days ago shows three logs. The second status filter keeps two, reset shows all three
        // again, and a coach's name in the search box keeps only that coach's row.
        assertEquals(3, recycler(log).getChildCount());
        click(log, R.id.txt_filter);
        click(log, R.id.txt_log_state2);
        click(log, R.id.txt_commit);
        assertEquals(2, recycler(log).getChildCount());
        click(log, R.id.txt_reset);
        assertEquals(3, recycler(log).getChildCount());
        ((EditText) log.findViewById(R.id.edit_search)).setText("李明");
        settle();
        assertEquals(1, recycler(log).getChildCount());
        assertEquals("李明", rowText(recycler(log), 0, R.id.text1));
    }

    /** The principal's week list, moved back a week when it doesn't hold the day before yesterday. */
    ActivityController<TeachingLogForMasterActivity> weeks() {
        // Built as a controller so tests can pause and resume the screen.
        ActivityController<TeachingLogForMasterActivity> weeks = Robolectric.buildActivity(TeachingLogForMasterActivity.class, titled("教学日志")).setup();
        settle();
        Calendar monday = Calendar.getInstance();
        // DateUtil gives the first day of the current week, which the check below compares with
        // the day before yesterday.
        monday.setTimeInMillis(DateUtil.getFirstDayOfWeek(System.currentTimeMillis()));
        // Steps back one week when the day before yesterday lies before that first day, so its
        // logs are in the shown week. If the week starts on Monday, on a Monday or Tuesday that
        // day falls in the previous week. On a Wednesday it is that Monday itself, which the
        // same-day test catches, so there is no step.
        if (daysAgo(2).get(Calendar.DAY_OF_YEAR) != monday.get(Calendar.DAY_OF_YEAR) && daysAgo(2).before(monday)) {
            click(weeks.get(), R.id.img_arrow_left);
        }
        return weeks;
    }

    static List<String> coaches(ListView list) {
        List<String> names = new ArrayList<>();
        // The first two adapter rows hold no coach, so names start at position 2, and a name's
        // index plus 2 is its row position.
        for (int i = 2; i < list.getAdapter().getCount(); i++) names.add(StudyAndPlanJobsTest.rowText(list, i, R.id.text1));
        return names;
    }

    @Test
    public void principalReviewsACoachsConfirmedWeek() throws Exception {
        signIn("zhangjg");
        ActivityController<TeachingLogForMasterActivity> controller = weeks();
        TeachingLogForMasterActivity weeks = controller.get();
        ListView list = weeks.findViewById(R.id.listView);
        // The week lists these six coaches among its rows.
        assertTrue(coaches(list).containsAll(Arrays.asList("李明", "黄伟", "吴涛", "孙丽", "周强", "冯军")));
        ((EditText) weeks.findViewById(R.id.edit_search)).setText("周强");
        // Searching leaves only that coach, whose week is not yet reviewed.
        settle();
        assertEquals(Arrays.asList("周强"), coaches(list));
        assertEquals("【未审核】", StudyAndPlanJobsTest.rowText(list, 2, R.id.text2));

        StudyAndPlanJobsTest.clickRow(list, 2);
        TeachingLogDetailForMasterActivity week = start(TeachingLogDetailForMasterActivity.class, next(weeks));
        // The week detail opens with the coach's name followed by two spaces, and holds one log.
        assertTrue(text(week, R.id.text1).startsWith("周强  "));
        assertEquals(1, ((ListView) week.findViewById(R.id.listView)).getAdapter().getCount());
        // Approving the week sends the review after the confirm dialog.
        click(week, R.id.txt_right);
        sure("请确认已经核实无误，是否审核通过？");
        assertEquals("审核已提交", ShadowToast.getTextOfLatestToast());
        // The server now reports status 3 for the first log of the coach queried by id k5, between
        // three days and one day ago.
        assertEquals(3, rows(call(HttpConstants.getServer_Url() + "/employee/getPrincipalTeachingLogListDetail", "coachId", "k5",
                "beginDate", "" + daysAgo(3).getTimeInMillis(), "endDate", "" + daysAgo(1).getTimeInMillis())).get(0).getAsJsonObject().get("status").getAsInt());
        // Pausing and resuming runs the screen's resume path, after which that row's status label
        // is hidden.
        controller.pause().resume();
        assertEquals(View.GONE, list.getAdapter().getView(2, null, list).findViewById(R.id.text2).getVisibility());
    }

    @Test
    public void principalSwitchesWeeksAndCampusesAndCantReviewAnUnconfirmedWeek() throws Exception {
        signIn("zhangjg");
        TeachingLogForMasterActivity weeks = weeks().get();
        ListView list = weeks.findViewById(R.id.listView);
        String shown = text(weeks, R.id.txt_date);
        // The next week shows another date range and no coaches, and the left arrow returns to the
        // previous week.
        click(weeks, R.id.img_arrow_right);
        assertNotEquals(shown, text(weeks, R.id.txt_date));
        assertEquals(0, coaches(list).size());
        click(weeks, R.id.img_arrow_left);

        click(weeks, R.id.txt_filter);
        // Choosing the 白云校区 campus in the filter panel leaves two coaches.
        click(weeks, R.id.relative_choose_school);
        ListView schools = weeks.findViewById(R.id.listViewSchool);
        for (int i = 0; i < schools.getAdapter().getCount(); i++) {
            if ("白云校区".equals(StudyAndPlanJobsTest.rowText(schools, i, R.id.textView))) StudyAndPlanJobsTest.clickRow(schools, i);
        }
        click(weeks, R.id.txt_commit);
        assertEquals("白云校区", text(weeks, R.id.txt_school_name));
        assertEquals(new HashSet<>(Arrays.asList("孙丽", "周强")), new HashSet<>(coaches(list)));
        // Adding the second status filter leaves none, and reset clears the filters.
        click(weeks, R.id.txt_log_state2);
        click(weeks, R.id.txt_commit);
        assertEquals(0, coaches(list).size());
        click(weeks, R.id.txt_reset);

        // This coach's week is not confirmed, so its detail offers no approve button.
        StudyAndPlanJobsTest.clickRow(list, coaches(list).indexOf("孙丽") + 2);
        TeachingLogDetailForMasterActivity week = start(TeachingLogDetailForMasterActivity.class, next(weeks));
        assertNotEquals(View.VISIBLE, week.findViewById(R.id.txt_right).getVisibility());
    }
}
