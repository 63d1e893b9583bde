/*
 * Robolectric tests for one student's training detail and the screens it opens: subject summaries
 * per role, adding a training record, paged records with photos and contents, simulation tests and
 * exam tabs. detail reaches the detail screen the way a user does, by searching the account's list
 * for a name and opening the first row. subjectText and row read values from subject blocks and
 * from adapter rows. The add test also reads the server's record list back through call and rows
 * to check what was saved.
 */
package com.dallevik.ycemployee.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dallevik.uiview.dialog.MyDialogUtil;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.entity.MultipleEntity;
import com.dallevik.ycemployee.http.HttpConstants;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J26-J30: a student's training detail, a new training record, records, simulation tests and exams. */
public class StudentTrainingJobsTest extends PickingTest {

    /** The detail of the student the signed-in user finds first by that name on their first tab. */
    private StudentsStudyDetailActivity detail(String account, String student) throws Exception {
        MainActivity main = firstTab(account);
        Activity list = main;
        // For zhangjg the student list is a separate screen opened from the first tab's menu. For
        // other accounts the list is on the main screen itself.
        if (account.equals("zhangjg")) {
            click(main, R.id.linear_top_menu1);
            list = start(MasterStudentsActivity.class, next(main));
        }
        ((EditText) list.findViewById(R.id.edit_search)).setText(student);
        settle();
        // After the search settles, position 1 is the first matching row, and that row is opened.
        shadowOf((ListView) list.findViewById(R.id.listView)).performItemClick(1);
        return start(StudentsStudyDetailActivity.class, next(list));
    }

    private static String subjectText(Activity detail, int row, int id) {
        TextView view = detail.findViewById(row).findViewById(id);
        // Returns null when the subject block has no view with that id, so tests can assert that a
        // block lacks a summary.
        return view == null ? null : view.getText().toString();
    }

    private static View row(ListView list, int position) {
        // Builds a fresh row view with nothing to recycle, so it reflects the adapter's data even
        // for rows not on screen.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void theCoachSeesTheSubjectsTheyTeachAndThePrincipalSeesAll() throws Exception {
        StudentsStudyDetailActivity coach = detail("liming", "陈晓东");
        assertEquals("陈晓东", text(coach, R.id.txt_name));
        // For the coach, block 02 shows a count and hours, block 01 shows no coach assigned, and
        // block 03 has no summary but names its coach.
        assertEquals("8次      16.0学时", subjectText(coach, R.id.linear_content_item_02, R.id.text1_item_04));
        assertEquals("教练：未分配", subjectText(coach, R.id.linear_content_item_01, R.id.txt_teacher_name));
        assertNull(subjectText(coach, R.id.linear_content_item_03, R.id.text1_item_04));
        assertEquals("教练：黄伟", subjectText(coach, R.id.linear_content_item_03, R.id.txt_teacher_name));
        // Only the coach gets the new-record button; for the principal it is gone.
        assertEquals("新建", text(coach, R.id.txt_right));

        StudentsStudyDetailActivity principal = detail("zhangjg", "陈晓东");
        // The principal also sees a summary for block 01, with zero counts.
        assertEquals("0次      0.0学时", subjectText(principal, R.id.linear_content_item_01, R.id.text1_item_04));
        assertEquals(View.GONE, principal.findViewById(R.id.txt_right).getVisibility());
    }

    @Test
    public void aCoachAddsATimedTrainingRecordStepByStep() throws Exception {
        StudentsStudyDetailActivity detail = detail("liming", "陈晓东");
        click(detail, R.id.txt_right);
        Intent asked = next(detail);
        AddStudyActivity add = start(AddStudyActivity.class, asked);
        click(add, R.id.txt_right);
        // Saving before any stage is chosen, and opening the item picker before a stage, each give
        // a toast, so the choices must be made in order.
        assertEquals("请选择培训阶段", ShadowToast.getTextOfLatestToast());
        click(add, R.id.relative_02);
        assertEquals("请先选择教学阶段", ShadowToast.getTextOfLatestToast());

        click(add, R.id.relative_01);
        choose(add, 0);
        click(add, R.id.relative_02);
        choose(add, 0);
        assertEquals("倒车入库", text(add, R.id.txt_item));
        click(add, R.id.relative_03);
        List<String> offered = new ArrayList<>();
        // Positions 0 and 1 are picked; the returned picker's mData holds the contents that were
        // offered.
        for (MultipleEntity content : choose(add, 0, 1).mData) {
            offered.add(content.getName());
        }
        assertEquals(Arrays.asList("倒车入库点位判断", "左右倒库完整练习"), offered);
        // The content field shows the number of picked contents, here 2.
        assertEquals("2", text(add, R.id.txt_study_content));
        click(add, R.id.relative_05);
        choose(add, 0);

        click(add, R.id.txt_valid_study_date);
        pickDay(-1);
        click(add, R.id.txt_valid_study_end);
        pick(11, 30);
        click(add, R.id.txt_valid_study_begin);
        pick(12, 0);
        click(add, R.id.txt_right);
        // A begin of 12:00 after an end of 11:30 is refused with a toast.
        assertEquals("培训时间段选择不正确，请检查", ShadowToast.getTextOfLatestToast());
        click(add, R.id.txt_valid_study_begin);
        // 10:30 to 11:30 is a valid slot. Saving then asks for confirmation, and the success text
        // appears in the same dialog.
        pick(10, 30);
        click(add, R.id.txt_right);
        click(MyDialogUtil.mDialog.findViewById(R.id.txt_sure));
        assertEquals("添加培训记录成功！", ((TextView) MyDialogUtil.mDialog.findViewById(R.id.txt_content)).getText().toString());
        click(MyDialogUtil.mDialog.findViewById(R.id.txt_sure));
        assertTrue(add.isFinishing());

        // Robolectric does not route the result between separately started activities, so the
        // finished screen's result is handed to the detail screen by hand.
        shadowOf(detail).receiveResult(asked, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        settle();
        // The one-hour record adds one session and one hour: 8 sessions and 16.0 hours before, 9
        // and 17.0 after.
        assertEquals("9次      17.0学时", subjectText(detail, R.id.linear_content_item_02, R.id.text1_item_04));
        JsonObject day = rows(call(HttpConstants.getServer_Url() + "/coach/getStudentTrainingRecordList", "studyCycleId", "s1", "subject", "2")).get(0).getAsJsonObject();
        // The new record is the last entry of the first day's recordList for cycle s1, subject 2.
        JsonObject added = day.getAsJsonArray("recordList").get(day.getAsJsonArray("recordList").size() - 1).getAsJsonObject();
        assertEquals("倒车入库", added.get("trainingItem").getAsString());
        assertEquals("粤A·D1234学", added.get("plateNo").getAsString());
        // Both picked contents were saved with the record.
        assertEquals(2, added.getAsJsonArray("contentList").size());
    }

    @Test
    public void trainingRecordsPageByDayAndShowPhotosAndContents() throws Exception {
        StudentsStudyDetailActivity detail = detail("liming", "陈晓东");
        click(detail.findViewById(R.id.linear_content_item_02).findViewById(R.id.relative_item_01));
        StudentsStudyNotesActivity notes = start(StudentsStudyNotesActivity.class, next(detail));
        assertEquals("科二培训", text(notes, R.id.txt_title));
        ListView list = notes.findViewById(R.id.listView);
        // The first page has 5 rows and loading more adds 2; a further load finds nothing and
        // shows a toast.
        assertEquals(5, list.getAdapter().getCount());
        notes.onBGARefreshLayoutBeginLoadingMore(null);
        settle();
        assertEquals(7, list.getAdapter().getCount());
        notes.onBGARefreshLayoutBeginLoadingMore(null);
        settle();
        assertEquals("已经到底了", ShadowToast.getTextOfLatestToast());
        // Row 1 holds two time entries.
        assertEquals(2, ((LinearLayout) row(list, 1).findViewById(R.id.linear_times)).getChildCount());

        View latest = row(list, 0);
        assertEquals("已评价", ((TextView) latest.findViewById(R.id.txt_evaluate)).getText().toString());
        click(latest.findViewById(R.id.txt_study_item));
        // Tapping the item shows the record's numbered contents in a dialog.
        assertTrue(((TextView) MyDialogUtil.mDialog.findViewById(R.id.txt_content)).getText().toString().contains("2. 直角转弯"));
        click(latest.findViewById(R.id.imageView02));
        Intent photos = next(notes);
        // Tapping the second photo opens the browser with both URLs, positioned at page index 1.
        assertEquals(2, photos.getStringArrayExtra("urlArray").length);
        PhotoBrowerActivity browser = start(PhotoBrowerActivity.class, photos);
        assertEquals("培训回顾", text(browser, R.id.txt_title));
        assertEquals(1, ((ViewPager) browser.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void simulationTestsShowTheirGrade() throws Exception {
        StudentsStudyDetailActivity detail = detail("liming", "陈晓东");
        click(detail.findViewById(R.id.linear_content_item_02).findViewById(R.id.relative_item_02));
        TestListActivity tests = start(TestListActivity.class, next(detail));
        ListView list = tests.findViewById(R.id.listView);
        // All ten tests are listed, and the first row shows the fail status with its score of 70.
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("不合格 (70分）", ((TextView) row(list, 0).findViewById(R.id.txt_status)).getText().toString());
    }

    @Test
    public void examTabsShowResultsAndBookingsApart() throws Exception {
        StudentsStudyDetailActivity detail = detail("liming", "朱梦洁");
        click(detail.findViewById(R.id.linear_content_item_02).findViewById(R.id.relative_item_03));
        ExamListActivity exams = start(ExamListActivity.class, next(detail));
        assertEquals("科二考试信息", text(exams, R.id.txt_title));
        ViewPager pager = exams.findViewById(R.id.tab_viewpager);
        ListView results = pager.getChildAt(0).findViewById(R.id.listView);
        // The results page is empty for this student; moving the pager to page 1 and settling
        // gives one booking marked as a success.
        assertEquals(0, results.getAdapter().getCount());
        pager.setCurrentItem(1);
        settle();
        ListView bookings = pager.getChildAt(1).findViewById(R.id.listView);
        assertEquals(1, bookings.getAdapter().getCount());
        assertEquals("成功", ((TextView) row(bookings, 0).findViewById(R.id.txt_status)).getText().toString());
    }
}
