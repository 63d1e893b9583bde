/*
 * Checks EnrollStatisticsActivity and the month deal list EnrollPayActivity. year and month come
 * from the clock when the test instance is made, so every expectation follows the current date.
 * totals() adds up the entered and paid counts of the months shown, and adds onto earlier totals
 * when given, so two years can be summed. chooseYear() picks a year from the top-right popup and
 * checks the label shows it.
 */
package com.dallevik.ycemployee.enrol;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.activity.EnrollPayActivity;
import com.dallevik.ycemployee.activity.EnrollStatisticsActivity;
import com.dallevik.ycemployee.activity.StudentsDetailActivity;

import org.junit.Test;

import java.util.Calendar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J64 and J65: the enrolment statistics by year and class type, and the paid deals of a month. */
public class EnrolStatisticsJobsTest extends EnrolTest {

    private final int year = Calendar.getInstance().get(Calendar.YEAR);
    /**
     * Calendar.MONTH counts from zero, so month runs from 1 to 12, the same as the row labels.
     */
    private final int month = Calendar.getInstance().get(Calendar.MONTH) + 1;

    private static String row(ListView list, int i, int id) {
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString();
    }

    /** The entered and the paid counts of all months shown, added up, with those given. */
    private static int[] totals(EnrollStatisticsActivity statistics, int... more) {
        ListView list = statistics.findViewById(R.id.listView);
        // When totals are given, that array itself is added to and returned; otherwise a new pair
        // starts at zero.
        int[] sums = more.length == 0 ? new int[2] : more;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The prefix is stripped and the rest parsed, so "本月录入：3" counts 3.
            sums[0] += Integer.parseInt(row(list, i, R.id.text1).replace("本月录入：", ""));
            sums[1] += Integer.parseInt(row(list, i, R.id.text2).replace("本月成交：", ""));
        }
        return sums;
    }

    private void chooseYear(EnrollStatisticsActivity statistics, int chosen) {
        click(statistics, R.id.txt_right);
        pick(chosen);
        assertEquals(String.valueOf(chosen), text(statistics, R.id.txt_right));
    }

    @Test
    public void theStatisticsCountAYearsEntriesAndDealsByClassType() throws Exception {
        signIn("wangfang");
        EnrollStatisticsActivity statistics = start(EnrollStatisticsActivity.class);
        assertEquals(String.valueOf(year), text(statistics, R.id.txt_right));
        ListView list = statistics.findViewById(R.id.listView);
        // One row per month, so the current month sits at index month - 1, labelled with the year
        // and a two-digit month.
        assertEquals(12, list.getAdapter().getCount());
        assertEquals(String.format("%d年%02d月", year, month), row(list, month - 1, R.id.txt_time));
        // wangfang's records all lie in the last three months: this year and the last hold them all.
        int[] thisYear = totals(statistics);
        chooseYear(statistics, year - 1);
        // This year plus last year covers every record: 12 entered and 4 paid for the default
        // class type.
        assertArrayEquals(new int[]{12, 4}, totals(statistics, thisYear));

        // The class-type switch keeps the year picked last, so this time last year is summed
        // first.
        click(statistics, R.id.txt_study);
        assertEquals("理论强化预报名统计", text(statistics, R.id.txt_name));
        int[] lastYear = totals(statistics);
        chooseYear(statistics, year);
        assertArrayEquals(new int[]{2, 0}, totals(statistics, lastYear));

        // Each chart button shows its chart and hides the other.
        click(statistics, R.id.img_bar_chart);
        assertEquals(View.VISIBLE, statistics.findViewById(R.id.barChart).getVisibility());
        assertEquals(View.GONE, statistics.findViewById(R.id.lineChart).getVisibility());
        click(statistics, R.id.img_line_chart);
        assertEquals(View.VISIBLE, statistics.findViewById(R.id.lineChart).getVisibility());
    }

    @Test
    public void aMonthsRowListsItsPaidDeals() throws Exception {
        signIn("wangfang");
        EnrollStatisticsActivity statistics = start(EnrollStatisticsActivity.class);
        ListView months = statistics.findViewById(R.id.listView);
        // The current month must have deals, or the deal list below would be empty.
        int paid = Integer.parseInt(row(months, month - 1, R.id.text2).replace("本月成交：", ""));
        assertTrue(paid > 0);
        months.performItemClick(null, month - 1, month - 1);
        Intent deals = next(statistics);
        // The month row opens the deal list for classType 1, the default type.
        assertEquals(1, deals.getIntExtra("classType", 0));

        EnrollPayActivity pay = start(EnrollPayActivity.class, deals);
        // The header states the month and the same paid count as the statistics row.
        assertEquals(String.format("%d年%02d月成交学员 %d 人", year, month, paid), text(pay, R.id.txt_count));
        ListView list = pay.findViewById(R.id.listView);
        assertEquals(paid, shown(list));
        list.performItemClick(null, 0, 0);
        assertEquals(StudentsDetailActivity.class.getName(), next(pay).getComponent().getClassName());
    }
}
