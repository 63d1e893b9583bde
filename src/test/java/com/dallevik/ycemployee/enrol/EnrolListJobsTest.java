/*
 * Checks the enrolment tab of MainActivity. tab() signs in, starts MainActivity and keeps it in
 * main, because the filter drawer's views and started intents belong to the activity, not to the
 * fragment's view. counts() joins the unpaid and paid tab labels with a space so one assertion
 * checks both numbers. The tests cover row contents and actions, paging, search, the drawer
 * filters and the empty state.
 */
package com.dallevik.ycemployee.enrol;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.activity.AddEnrollActivity;
import com.dallevik.ycemployee.activity.EnrollStatisticsActivity;
import com.dallevik.ycemployee.activity.MainActivity;
import com.dallevik.ycemployee.activity.StudentsDetailActivity;
import com.dallevik.ycemployee.entity.PreStudentEntity;
import com.dallevik.ycemployee.fragment.EnrollStudentsNewFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J58: the pre-enrolment list of the enrolment tab, its counts, search and filter drawer. */
public class EnrolListJobsTest extends EnrolTest {

    /**
     * Set by tab(), so every test calls tab() before using it.
     */
    private MainActivity main;

    private View tab(String account) throws Exception {
        signIn(account);
        main = start(MainActivity.class);
        click(main, R.id.navigation_enrollment);
        return EnrollStudentsNewFragment.mInstance.getView();
    }

    private static ListView list(View tab) {
        return tab.findViewById(R.id.listView);
    }

    private static String counts(View tab) {
        // For instance "未成交(10) 已成交(4)": 10 unpaid and 4 paid.
        return ((TextView) tab.findViewById(R.id.txt_not_pay)).getText() + " " + ((TextView) tab.findViewById(R.id.txt_pay)).getText();
    }

    @Test
    public void theEnrolmentTabListsTheUsersPreEnrolmentsAndOpensOne() throws Exception {
        View tab = tab("wangfang");
        // The unpaid list is shown by default, so its 10 rows are the ones listed.
        assertEquals("未成交(10) 已成交(4)", counts(tab));
        ListView list = list(tab);
        assertEquals(10, shown(list));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("方志强", ((TextView) row.findViewById(R.id.text1)).getText().toString());
        // Unpaid rows show an expiry: row 0 still has 23 days, row 3 has lapsed.
        assertTrue(((TextView) row.findViewById(R.id.text6)).getText().toString().contains("23天后过期"));
        View lapsed = list.getAdapter().getView(3, null, list);
        assertTrue(((TextView) lapsed.findViewById(R.id.text6)).getText().toString().contains("已过期"));

        // The call icon starts a tel: intent, and a long press on the phone text copies the
        // number.
        click(row.findViewById(R.id.img_call));
        assertEquals("tel:15802033042", next(main).getData().toString());
        row.findViewById(R.id.text2).performLongClick();
        assertEquals("电话号码复制成功", ShadowToast.getTextOfLatestToast());

        list.performItemClick(row, 0, 0);
        Intent detail = next(main);
        assertEquals(StudentsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the whole PreStudentEntity under preStudentEntity; its student
        // id pre1 is the record the detail tests use.
        assertEquals("pre1", ((PreStudentEntity) detail.getSerializableExtra("preStudentEntity")).getStudent().getId());
    }

    @Test
    public void thePaidTabAndLoadingMorePageTheList() throws Exception {
        View tab = tab("zhangjg");
        assertEquals("未成交(18) 已成交(8)", counts(tab));
        BGARefreshLayout refresh = tab.findViewById(R.id.refreshLayout);
        refresh.beginLoadingMore();
        settle();
        // One load-more brings the unpaid rows to all 18 of the count.
        assertEquals(18, shown(list(tab)));
        // Advancing the main looper by a second runs work queued within that time before the next
        // load-more.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        refresh.beginLoadingMore();
        settle();
        assertEquals("已经到底了", ShadowToast.getTextOfLatestToast());

        click(tab.findViewById(R.id.linear_pay));
        // The paid list shows 8 rows, and their text6 gives the deal time instead of an expiry.
        assertEquals(8, shown(list(tab)));
        View row = list(tab).getAdapter().getView(0, null, list(tab));
        assertTrue(((TextView) row.findViewById(R.id.text6)).getText().toString().startsWith("成交时间："));
    }

    @Test
    public void searchNarrowsTheListAndTheCounts() throws Exception {
        View tab = tab("wangfang");
        ((EditText) tab.findViewById(R.id.edit_search)).setText("158020332");
        // settle lets the typed search run; a partial number narrows both counts, and clearing
        // restores them.
        settle();
        assertEquals("未成交(2) 已成交(1)", counts(tab));
        assertEquals(2, shown(list(tab)));
        click(tab.findViewById(R.id.img_clean_search));
        assertEquals("未成交(10) 已成交(4)", counts(tab));
    }

    @Test
    public void theDrawerFiltersByStatusClassTypeAndDateAndResets() throws Exception {
        View tab = tab("wangfang");
        click(tab.findViewById(R.id.txt_filter));
        // The drawer's views are looked up in main, not in the tab.
        TextView status = main.findViewById(R.id.txt_status02);
        assertEquals("有意向", status.getText().toString());
        click(status);
        click(main, R.id.txt_commit);
        assertEquals("未成交(2) 已成交(0)", counts(tab));
        assertEquals(2, shown(list(tab)));

        // Reset before each filter so the earlier choice does not combine with the next.
        click(main, R.id.txt_reset);
        click(main, R.id.txt_class_type_test);
        click(main, R.id.txt_commit);
        assertEquals("未成交(2) 已成交(0)", counts(tab));

        click(main, R.id.txt_reset);
        Calendar from = Calendar.getInstance();
        from.add(Calendar.DAY_OF_MONTH, -20);
        click(main, R.id.txt_add_time01);
        // Calendar.MONTH counts from zero, so one is added for the picker; a March date gives
        // MONTH 2 and the picker gets 3.
        pick(from.get(Calendar.YEAR), from.get(Calendar.MONTH) + 1, from.get(Calendar.DAY_OF_MONTH));
        click(main, R.id.txt_commit);
        assertEquals("未成交(2) 已成交(1)", counts(tab));
        click(main, R.id.txt_reset);
        // Reset alone restores the full counts, with no commit.
        assertEquals("未成交(10) 已成交(4)", counts(tab));
    }

    @Test
    public void anEmptyListAndTheTopBarLeadToTheFormAndTheStatistics() throws Exception {
        // An account with no records gets the empty block, which leads to the form.
        View tab = tab("liuyang");
        assertEquals("未成交(0) 已成交(0)", counts(tab));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.linear_empty_data).getVisibility());
        click(tab.findViewById(R.id.linear_empty_data));
        assertEquals(AddEnrollActivity.class.getName(), next(main).getComponent().getClassName());
        // The top bar's left item opens the statistics and the right one the form.
        click(main, R.id.txt_left);
        assertEquals(EnrollStatisticsActivity.class.getName(), next(main).getComponent().getClassName());
        click(main, R.id.txt_right);
        assertEquals(AddEnrollActivity.class.getName(), next(main).getComponent().getClassName());
    }
}
