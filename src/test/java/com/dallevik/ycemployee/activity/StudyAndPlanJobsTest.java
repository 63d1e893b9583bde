/*
 * Drives the study, process-document and work plan screens under Robolectric. Each test signs in
 * as an account, starts an activity, clicks its views and checks list counts, row texts and the
 * intent each click hands to next. Some tests then query the server through call and rows. The
 * static helpers build and click adapter rows without a layout and answer the date picker dialog,
 * and TeachingLogJobsTest reuses them. The expected counts and titles are what the server returns
 * for each account, so changing that data means changing these numbers.
 */
package com.dallevik.ycemployee.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.dallevik.ycemployee.AppTest;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.entity.WorkPlanEntity;
import com.dallevik.ycemployee.http.HttpConstants;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J45-J49: study garden, video learning, process documents, work plans and their attachments. */
public class StudyAndPlanJobsTest extends AppTest {

    /** Clicks the list row at the adapter position, headers included. */
    static void clickRow(ListView list, int position) {
        // getView with a null convertView inflates a fresh row, so this works even though the list
        // was never laid out. The position counts header rows because it indexes the list's own
        // adapter.
        View row = list.getAdapter().getView(position, null, list);
        // performItemClick calls the list's item click listener with the adapter's id for that
        // position, as a tap would.
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
    }

    /**
     * Builds a fresh row the same way and reads the TextView with that id; a row without such a
     * view throws, which fails the test.
     */
    static String rowText(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /**
     * An Intent whose only extra is "title", the form in which the list screens here are started.
     */
    static Intent titled(String title) {
        return new Intent().putExtra("title", title);
    }

    @Test
    public void studyGardenFiltersByCategoryAndOpensVideoOrPage() throws Exception {
        signIn("liming");
        StudyInfoListActivity garden = start(StudyInfoListActivity.class, titled("学习园地"));
        ListView list = garden.findViewById(R.id.listView);
        // Unfiltered, the garden lists 12 entries.
        assertEquals(12, list.getAdapter().getCount());

        click(garden, R.id.txt_right);
        ListView types = garden.findViewById(R.id.listViewSchool);
        // Stays -1 if no category mentions 视频, which makes the click below fail; when several
        // categories match, the last one is taken.
        int video = -1;
        for (int i = 0; i < types.getAdapter().getCount(); i++) {
            if (rowText(types, i, R.id.textView).contains("视频")) video = i;
        }
        clickRow(types, video);
        // Confirming the chosen category narrows the list to 4 entries, the first of them a video.
        click(garden, R.id.txt_commit);
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("科目二倒车入库教学示范", rowText(list, 0, R.id.text1));

        clickRow(list, 0);
        Intent it = next(garden);
        // A video row opens SuperVideoDetailsActivity, with the file URL under the "videoUr"
        // extra.
        assertEquals(SuperVideoDetailsActivity.class.getName(), it.getComponent().getClassName());
        assertTrue(it.getStringExtra("videoUr").endsWith("/files/lesson2.mp4"));

        // Reset clears the category, shows a toast and brings back all 12 entries. The first of
        // these is a page rather than a video, so it opens WebActivity with a training page URL
        // built from the local server port and the entry id.
        click(garden, R.id.txt_reset);
        assertEquals("已重置", ShadowToast.getTextOfLatestToast());
        assertEquals(12, list.getAdapter().getCount());
        clickRow(list, 0);
        it = next(garden);
        assertEquals(WebActivity.class.getName(), it.getComponent().getClassName());
        assertEquals("http://127.0.0.1:" + HttpConstants.port + "/employee-app-api/page/training?id=td1", it.getStringExtra("url"));
    }

    @Test
    public void videoLearningIsRememberedAndItsViewCounted() throws Exception {
        signIn("liming");
        StudyInfoListActivity garden = start(StudyInfoListActivity.class, titled("学习园地"));
        ListView list = garden.findViewById(R.id.listView);
        // Unfiltered, row 1 is the video that was row 0 under the video filter.
        clickRow(list, 1);
        // Kept as a controller instead of using start(), so the screen can be paused, stopped and
        // destroyed below, as when the user leaves it.
        ActivityController<SuperVideoDetailsActivity> video = Robolectric.buildActivity(SuperVideoDetailsActivity.class, next(garden)).setup();
        settle();
        SuperVideoDetailsActivity v = video.get();
        assertEquals("科目二倒车入库教学示范", text(v, R.id.txt_name));
        assertTrue(text(v, R.id.txt_study_count).startsWith("学习人数：4"));
        assertEquals(4, ((ListView) v.findViewById(R.id.listView)).getAdapter().getCount());
        video.pause().stop().destroy();

        // After a video was watched, a new garden screen puts a plain TextView row first offering
        // to continue it. Every entry moves down one, so row 1 is again the first entry.
        StudyInfoListActivity again = start(StudyInfoListActivity.class, titled("学习园地"));
        ListView list2 = again.findViewById(R.id.listView);
        assertEquals("继续视频学习：科目二倒车入库教学示范", ((TextView) list2.getAdapter().getView(0, null, list2)).getText().toString());
        clickRow(list2, 1);
        assertEquals("员工考勤管理制度", next(again).getStringExtra("title"));
        // The first entry of type "2" now reports learnNumber 5, one above the 4 the video screen
        // showed, and viewersNumber 14.
        JsonObject td2 = rows(call(HttpConstants.getServer_Url() + "/employee/getTrainingDataList", "type", "2")).get(0).getAsJsonObject();
        assertEquals(5, td2.get("learnNumber").getAsInt());
        assertEquals(14, td2.get("viewersNumber").getAsInt());
    }

    @Test
    public void processDocumentsOpenTheirPage() throws Exception {
        signIn("chenxia");
        FlowListActivity flows = start(FlowListActivity.class);
        ListView list = flows.findViewById(R.id.listView);
        // Four processes are listed; row 1 opens with its title and a page URL ending in id=pr2.
        assertEquals(4, list.getAdapter().getCount());
        clickRow(list, 1);
        Intent it = next(flows);
        assertEquals("退费审批流程", it.getStringExtra("title"));
        assertEquals("http://127.0.0.1:" + HttpConstants.port + "/employee-app-api/page/process?id=pr2", it.getStringExtra("url"));
        // Starting WebActivity with that same intent shows the title extra as the screen title.
        WebActivity page = start(WebActivity.class, it);
        assertEquals("退费审批流程", text(page, R.id.txt_title));
    }

    @Test
    public void workPlansPageSearchAndFilterByDates() throws Exception {
        signIn("chenxia");
        WorkPlanActivity plans = start(WorkPlanActivity.class, titled("工作计划表"));
        ListView list = plans.findViewById(R.id.listView);
        // The first page holds 21 plans, and loading more adds 2, for 23.
        assertEquals(21, list.getAdapter().getCount());
        BGARefreshLayout refresh = plans.findViewById(R.id.refreshLayout);
        refresh.beginLoadingMore();
        settle();
        assertEquals(23, list.getAdapter().getCount());

        ((EditText) plans.findViewById(R.id.edit_search)).setText("招生");
        settle();
        assertEquals(4, list.getAdapter().getCount());
        ((EditText) plans.findViewById(R.id.edit_search)).setText("");
        settle();

        click(plans, R.id.txt_filter);
        click(plans, R.id.txt_date_begin);
        // A begin date set to the day the picker shows (today) leaves 5 plans; also setting the
        // end date to today leaves 4.
        pickShownDate();
        click(plans, R.id.txt_commit);
        assertEquals(5, list.getAdapter().getCount());
        click(plans, R.id.txt_date_end);
        pickShownDate();
        click(plans, R.id.txt_commit);
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("教练车保养排期", rowText(list, 1, R.id.text1));
        // Reset drops both dates and returns to the first page of 21, not the 23 loaded earlier.
        click(plans, R.id.txt_reset);
        assertEquals(21, list.getAdapter().getCount());
    }

    @Test
    public void workPlanDetailShowsThePlanAndOpensAnImage() throws Exception {
        signIn("chenxia");
        WorkPlanActivity plans = start(WorkPlanActivity.class, titled("工作计划表"));
        // Row 1 is the 天河 campus plan, whose description begins with its title.
        clickRow((ListView) plans.findViewById(R.id.listView), 1);
        WorkPlanDetailActivity detail = start(WorkPlanDetailActivity.class, next(plans));
        assertEquals("天河校区招生推广计划", text(detail, R.id.text1));
        assertTrue(text(detail, R.id.txt_plan_desc).startsWith("天河校区招生推广计划："));
        ListView files = detail.findViewById(R.id.listView);
        // Its first attachment opens in PhotoBrowerActivity as a single page, though its name ends
        // in .pdf.
        clickRow(files, 0);
        PhotoBrowerActivity photo = start(PhotoBrowerActivity.class, next(detail));
        assertEquals("天河校区招生推广计划.pdf", text(photo, R.id.txt_title));
        assertEquals(1, ((ViewPager) photo.findViewById(R.id.viewPager)).getAdapter().getCount());
    }

    @Test
    public void attachmentsOpenByTheirKind() throws Exception {
        signIn("chenxia");
        // Gson reads this lenient JSON with unquoted names and single quotes. The two times are
        // epoch milliseconds one hour apart (1700003600000 - 1700000000000 = 3600000). The three
        // attachments differ only in URL scheme and file ending.
        WorkPlanEntity plan = new Gson().fromJson("{id:'x',title:'t',beginTime:'1700000000000',endTime:'1700003600000',workPlanFileList:["
                + "{fileName:'a',fileUrl:'ftp://h/a.pdf'},{fileName:'b',fileUrl:'http://h/b.pdf'},{fileName:'c',fileUrl:'http://h/c.mp4'}]}", WorkPlanEntity.class);
        WorkPlanDetailActivity detail = start(WorkPlanDetailActivity.class, new Intent().putExtra("workPlanEntity", plan));
        ListView files = detail.findViewById(R.id.listView);
        // An ftp URL is refused with a toast and starts nothing.
        clickRow(files, 0);
        assertEquals("文件访问地址非法", ShadowToast.getTextOfLatestToast());
        assertEquals(null, next(detail));
        // An http .pdf is handed to the system as ACTION_VIEW on the same URL.
        clickRow(files, 1);
        Intent it = next(detail);
        assertEquals(Intent.ACTION_VIEW, it.getAction());
        assertEquals("http://h/b.pdf", it.getDataString());
        // An http .mp4 opens in WebActivity. The default of true passed to getBooleanExtra makes
        // the check prove the extra was set to false.
        clickRow(files, 2);
        it = next(detail);
        assertEquals(WebActivity.class.getName(), it.getComponent().getClassName());
        assertEquals(false, it.getBooleanExtra("isAllowUpdateTitle", true));
    }

    /** Turns the open picker's wheels to the day (its day wheel as long as that month) and taps 确定. */
    static void pickDate(Calendar day) {
        // Works on the most recent dialog, which must be the date picker.
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        // Depth-first walk over the dialog's views. Each group's children are inserted at the
        // front in order, so the wheels are collected in screen order and taken as year, month,
        // day.
        for (List<View> views = new ArrayList<>(Arrays.asList(picker.getWindow().getDecorView())); !views.isEmpty(); ) {
            View v = views.remove(0);
            if (v instanceof NumberPicker) wheels.add((NumberPicker) v);
            else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views.add(i, ((ViewGroup) v).getChildAt(i));
        }
        wheels.get(0).setValue(day.get(Calendar.YEAR));
        // Calendar.MONTH counts from 0 and the wheel from 1, so March is 2 in Calendar and 3 on
        // the wheel.
        wheels.get(1).setValue(day.get(Calendar.MONTH) + 1);
        // The day wheel's maximum is set to the target month's length first, because NumberPicker
        // clamps a value above its maximum. Picking the 31st while a 30-day month is shown would
        // otherwise land on the 30th.
        wheels.get(2).setMaxValue(day.getActualMaximum(Calendar.DAY_OF_MONTH));
        wheels.get(2).setValue(day.get(Calendar.DAY_OF_MONTH));
        pickShownDate();
    }

    /** Takes the date the open picker shows (today), as the user taps 确定. */
    static void pickShownDate() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the click posted to the main looper, so the screen has handled the date before
        // the caller checks it.
        ShadowLooper.idleMainLooper();
    }
}
