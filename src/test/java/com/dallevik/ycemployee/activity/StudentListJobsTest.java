/*
 * Robolectric tests for three filtered lists: a principal's students, a coach's students (reached
 * from the coach tab or from a coach's detail) and a coach's training bookings. Each test opens a
 * list, sets filter choices, commits, and then does one of two checks. It either compares the
 * header count with total for the same endpoint and parameters, or compares the row names that
 * names reads against a fixed list in display order. Reset is checked to clear the choices and
 * restore the unfiltered count.
 */
package com.dallevik.ycemployee.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.entity.TeacherStudentsEntity;
import com.dallevik.ycemployee.entity.TeachingTrainingOrderEntity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J23-J25: the principal's students, a coach's students, and a coach's training bookings. */
public class StudentListJobsTest extends PickingTest {

    /**
     * Collects the shown student name of each data row; the rows are either student entities or
     * booking entities.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        // Position 0 is left out, so names.get(0) is the row at position 1, the same row that
        // performItemClick(1) opens.
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            // A row that is neither entity type fails here with a ClassCastException.
            names.add(row instanceof TeacherStudentsEntity ? ((TeacherStudentsEntity) row).getName() : ((TeachingTrainingOrderEntity) row).getStudentName());
        }
        return names;
    }

    @Test
    public void principalFiltersTheStudentsAndOpensOne() throws Exception {
        MainActivity main = firstTab("zhangjg");
        click(main, R.id.linear_top_menu1);
        MasterStudentsActivity students = start(MasterStudentsActivity.class, next(main));
        // Unfiltered, the header count must equal total for the endpoint with no extra parameters.
        assertEquals("共查询到 " + total("/principl/getStudentList") + " 学员", text(students, R.id.txt_search_dec));
        click(students, R.id.txt_filter);
        click(students, R.id.txt_filing);
        click(students, R.id.txt_commit);
        // After the filing choice is committed, the count must match total with fileApproveStatus
        // 95.
        assertEquals("共查询到 " + total("/principl/getStudentList", "fileApproveStatus", "95") + " 学员", text(students, R.id.txt_search_dec));

        ListView list = students.findViewById(R.id.listView);
        shadowOf(list).performItemClick(1);
        Intent detail = next(students);
        assertEquals(StudentsStudyDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the whole student entity as a serializable extra, with the
        // same name as the clicked row.
        assertEquals(names(list).get(0), ((TeacherStudentsEntity) detail.getSerializableExtra("teacherStudentsEntity")).getName());
    }

    @Test
    public void principalFiltersByExamResultAndEnrolDateUntilReset() throws Exception {
        signIn("zhangjg");
        MasterStudentsActivity students = start(MasterStudentsActivity.class);
        ListView list = students.findViewById(R.id.listView);
        click(students, R.id.txt_filter);
        click(students, R.id.txt_subject2);
        click(students, R.id.txt_date_begin);
        pickDay(-70);
        click(students, R.id.txt_commit);
        // The subject choice and the picked begin date together must leave exactly these three
        // names, in this order.
        assertEquals(Arrays.asList("黄子轩", "赵雨欣", "周俊杰"), names(list));

        click(students, R.id.txt_reset);
        // Reset empties the begin date text and brings back the unfiltered count.
        assertEquals("", text(students, R.id.txt_date_begin));
        assertEquals("共查询到 " + total("/principl/getStudentList") + " 学员", text(students, R.id.txt_search_dec));
    }

    @Test
    public void coachTabSearchesAndFiltersTheCoachsStudents() throws Exception {
        MainActivity main = firstTab("liming");
        // The coach tab counts from the coach endpoint for coachId k1, and the type choice below
        // adds type 3 to that same request.
        assertEquals("共 " + total("/coach/getStudentList", "coachId", "k1") + " 条学员记录", text(main, R.id.txt_search_dec));
        click(main, R.id.txt_filter);
        click(main, R.id.txt_type_vip);
        click(main, R.id.txt_commit);
        assertEquals("共 " + total("/coach/getStudentList", "coachId", "k1", "type", "3") + " 条学员记录", text(main, R.id.txt_search_dec));
        ((EditText) main.findViewById(R.id.edit_search)).setText("赵雨欣");
        // The search text change is let take effect before the rows are read.
        settle();
        assertEquals(Arrays.asList("赵雨欣"), names(main.findViewById(R.id.listView)));
        ((EditText) main.findViewById(R.id.edit_search)).setText("无此人");
        settle();
        // A name with no match leaves no data rows, and names returns an empty list.
        assertEquals(Arrays.asList(), names(main.findViewById(R.id.listView)));

        click(main, R.id.txt_reset);
        // On this screen, reset also reports itself with a toast.
        assertEquals("已重置", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCoachsStudentsFromTheCoachDetailFilterByEnrolDate() throws Exception {
        firstTab("zhangjg");
        // The coach-detail list is opened for coachId k1, the same coach the coach tab shows.
        SchoolTeacherActivity students = start(SchoolTeacherActivity.class, new Intent().putExtra("coachId", "k1"));
        click(students, R.id.txt_filter);
        click(students, R.id.txt_date_begin);
        pickDay(-30);
        click(students, R.id.txt_commit);
        assertEquals(Arrays.asList("陈晓东", "林佳怡"), names(students.findViewById(R.id.listView)));
        click(students, R.id.txt_reset);
        assertEquals("共 " + total("/coach/getStudentList", "coachId", "k1") + " 条学员记录", text(students, R.id.txt_search_dec));
    }

    @Test
    public void trainingBookingsFilterByDayAndName() throws Exception {
        signIn("liming");
        MainActivity main = start(MainActivity.class);
        click(main, R.id.navigation_my);
        click(main, R.id.linear1);
        StudentOrderListActivity orders = start(StudentOrderListActivity.class, next(main));
        // Bookings are counted from the training order endpoint for coachId k1.
        assertEquals("共有 " + total("/coach/getTrainingOrderList", "coachId", "k1") + " 条培训预约", text(orders, R.id.txt_search_dec));
        ListView list = orders.findViewById(R.id.listView);
        click(orders, R.id.txt_filter);
        click(orders, R.id.txt_type_offline);
        click(orders, R.id.txt_commit);
        assertEquals(Arrays.asList("赵雨欣", "周俊杰", "吴欣然"), names(list));

        click(orders, R.id.txt_date);
        pickDay(3);
        click(orders, R.id.txt_commit);
        // Picking a date and committing again leaves these two bookings.
        assertEquals(Arrays.asList("马天宇", "朱梦洁"), names(list));
        ((EditText) orders.findViewById(R.id.edit_search)).setText("朱梦洁");
        settle();
        assertEquals(Arrays.asList("朱梦洁"), names(list));
        ((EditText) orders.findViewById(R.id.edit_search)).setText("");
        // The search is emptied and settled before reset, so the final count is not narrowed by a
        // name.
        settle();
        click(orders, R.id.txt_reset);
        assertEquals("共有 " + total("/coach/getTrainingOrderList", "coachId", "k1") + " 条培训预约", text(orders, R.id.txt_search_dec));
    }
}
