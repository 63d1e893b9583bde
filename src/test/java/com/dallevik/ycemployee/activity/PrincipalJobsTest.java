/*
 * Checks the principal's dashboard, reports and coach screens as the zhangjg account, building on
 * PickingTest's helpers for the first tab, list pickers and day offsets. Expected counts and KPI
 * values are not fixed in the test: total and call ask the stub server the same question the
 * screen asked, and the screen must show the server's answer. Choosing a campus stores its org id
 * in shared preferences, and later requests on the dashboard carry that id as orgIdList. Coach
 * tests go from the list to a coach's detail and from there to that coach's students and bookings.
 */
package com.dallevik.ycemployee.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dallevik.utils.SharedPreferencesUtil;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.entity.TeachingCoachEntity;
import com.dallevik.ycemployee.http.HttpConstants;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J19-J22: the principal's dashboard and reports, the coach list and a coach's detail. */
public class PrincipalJobsTest extends PickingTest {

    @Test
    public void dashboardShowsTheKpisOfTheCampusAndPeriodChosen() throws Exception {
        // Before any campus is chosen, the coach count is the server's total without an org
        // filter.
        MainActivity main = firstTab("zhangjg");
        // The head office stands for all of its campuses.
        assertEquals("优成驾校", text(main, R.id.txt_school_name));
        assertEquals("教练(" + total("/principl/getCoachList") + ")", text(main, R.id.txt_top_menu2));
        assertEquals("各科考试人数", text(main, R.id.txt_exam_title));

        click(main, R.id.relative_school_name);
        // The campus picker is answered with its first row; the chosen org id is then kept in
        // preferences and used to filter the coach count.
        choose(main, 0);
        assertEquals("天河校区", text(main, R.id.txt_school_name));
        assertEquals("c1", SharedPreferencesUtil.getInstance().get("my_chosed_org_id", ""));
        assertEquals("教练(" + total("/principl/getCoachList", "orgIdList", "c1") + ")", text(main, R.id.txt_top_menu2));

        // The three-day button asks for KPIs from midnight two days ago, so the window covers
        // today and the two days before; the test repeats that request with the same startDate and
        // org and compares one figure.
        click(main, R.id.txt_three_day);
        String since = "" + day(-2).getTimeInMillis();
        assertEquals(call(HttpConstants.getServer_Url() + "/principl/getEnrollAndTeachingKpi", "orgIdList", "c1", "startDate", since)
                .getAsJsonObject("data").get("roadTrainingCount").getAsString(), text(main, R.id.txt_road_training_count));
    }

    @Test
    public void aReportOpensAsAWebPage() throws Exception {
        MainActivity main = firstTab("zhangjg");
        click(main, R.id.relative_statistics);
        RecyclerView company = main.findViewById(R.id.recyclerView01);
        // The RecyclerView has no child views until it is measured and laid out, so getChildAt
        // would return null without these two steps.
        company.measure(0, 0);
        company.layout(0, 0, 1000, 1000);
        assertEquals(2, company.getAdapter().getItemCount());
        // The second of the two report entries opens a web page for the exam report, with the
        // title and URL carried as extras.
        click(company.getChildAt(1));
        Intent report = next(main);
        assertEquals("考试统计", report.getStringExtra("title"));
        assertEquals(HttpConstants.Server_Url_ip + "/employee-app-api/page/report?code=exam", report.getStringExtra("url"));
        assertEquals("考试统计", text(start(WebActivity.class, report), R.id.txt_title));

        // A later main screen starts on the KPIs again, and its statistics tab opens.
        MainActivity again = firstTab("zhangjg");
        // The statistics panel becomes visible again on a fresh main screen, so the choice on the
        // earlier one does not block it.
        click(again, R.id.relative_statistics);
        assertEquals(View.VISIBLE, again.findViewById(R.id.linear_master_statistics).getVisibility());
    }

    @Test
    public void aCoachFoundInTheListLeadsToTheirStudentsAndBookings() throws Exception {
        MainActivity main = firstTab("zhangjg");
        click(main, R.id.linear_top_menu2);
        TeacherListActivity coaches = start(TeacherListActivity.class, next(main));
        // The summary line quotes the server's unfiltered coach total.
        assertEquals("共查询到 " + total("/principl/getCoachList") + " 名教练员", text(coaches, R.id.txt_search_dec));
        ((EditText) coaches.findViewById(R.id.edit_search)).setText("吴涛");
        settle();
        ListView list = coaches.findViewById(R.id.listView);
        // Typing a name leaves one match; the adapter count holds one more entry besides it, so
        // the match sits at position 1 and is tapped there.
        assertEquals(1 + 1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(1);

        TeacherDetailActivity coach = start(TeacherDetailActivity.class, next(coaches));
        assertEquals("吴涛", text(coach, R.id.txt_name));
        // Teaching years are the current year minus 2016, computed so the test holds in any year.
        assertEquals((Calendar.getInstance().get(Calendar.YEAR) - 2016) + "年教龄", text(coach, R.id.txt_my_job));
        assertEquals("B2", text(coach, R.id.txt_car_model));
        click(coach, R.id.linear_top_menu1);
        SchoolTeacherActivity students = start(SchoolTeacherActivity.class, next(coach));
        // Both lists are opened for coach k3, the one selected, and their summaries quote the
        // server's counts for that coach.
        assertEquals("共 " + total("/coach/getStudentList", "coachId", "k3") + " 条学员记录", text(students, R.id.txt_search_dec));
        click(coach, R.id.linear_top_menu2);
        StudentOrderListActivity orders = start(StudentOrderListActivity.class, next(coach));
        assertEquals("共有 " + total("/coach/getTrainingOrderList", "coachId", "k3") + " 条培训预约", text(orders, R.id.txt_search_dec));
    }

    @Test
    public void coachListPagesToTheEndAndFiltersByCampusAndCarModel() throws Exception {
        signIn("zhangjg");
        TeacherListActivity coaches = start(TeacherListActivity.class);
        ListView list = coaches.findViewById(R.id.listView);
        // The first page holds ten coaches plus the same one extra entry the search test counts.
        assertEquals(1 + 10, list.getAdapter().getCount());
        coaches.onBGARefreshLayoutBeginLoadingMore(null);
        settle();
        // One load-more brings the whole server total, so the stub's coach list fits in two pages;
        // a second load-more finds nothing and shows the end-of-list toast.
        assertEquals(1 + total("/principl/getCoachList"), list.getAdapter().getCount());
        coaches.onBGARefreshLayoutBeginLoadingMore(null);
        settle();
        assertEquals("已经到底了", ShadowToast.getTextOfLatestToast());

        click(coaches, R.id.txt_filter);
        click(coaches, R.id.relative_choose_school);
        ((ListView) coaches.findViewById(R.id.listViewSchool)).performItemClick(null, 1, 1);
        assertEquals("白云校区", text(coaches, R.id.txt_school_name));
        click(coaches, R.id.txt_CarModel02);
        click(coaches, R.id.txt_commit);
        assertEquals("共查询到 1 名教练员", text(coaches, R.id.txt_search_dec));
        assertEquals("周强", ((TeachingCoachEntity) list.getAdapter().getItem(1)).getName());
    }

    @Test
    public void coachDetailCallsOrCopiesTheNumberButRefusesAnEmptyOne() throws Exception {
        signIn("zhangjg");
        TeacherListActivity coaches = start(TeacherListActivity.class);
        shadowOf((ListView) coaches.findViewById(R.id.listView)).performItemClick(1);
        Intent detail = next(coaches);
        TeacherDetailActivity coach = start(TeacherDetailActivity.class, detail);
        click(coach, R.id.img_call);
        // The call button starts an Intent whose data is a tel: URI of the coach's number; a long
        // press on the number copies it to the clipboard instead.
        assertEquals("tel:13920000001", next(coach).getData().toString());
        coach.findViewById(R.id.txt_mobile).performLongClick();
        assertEquals("复制成功，可以在通讯录中粘贴", ShadowToast.getTextOfLatestToast());
        assertEquals("13920000001", ((ClipboardManager) coach.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());

        // The same detail Intent is reused with an entity whose phone is empty, so tapping the
        // number is refused with a toast rather than starting a call.
        detail.putExtra("teachingCoachEntity", new Gson().fromJson("{\"name\":\"李明\",\"phone\":\"\"}", TeachingCoachEntity.class));
        TeacherDetailActivity noPhone = start(TeacherDetailActivity.class, detail);
        click(noPhone, R.id.txt_mobile);
        assertEquals("号码不合法，不能拨打电话", ShadowToast.getTextOfLatestToast());
    }
}
