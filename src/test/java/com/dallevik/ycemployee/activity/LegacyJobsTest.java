/*
 * Checks older screens that live inside the main activity: both marketing home fragments, the
 * legacy enrolment list and the monitor screen. host builds a fresh MainActivity, swaps the
 * fragment under test into its content area and keeps the activity in main, so next(main) reads
 * the intents the fragment starts through its activity. Every test that uses main must call host
 * first; until then main is null.
 */
package com.dallevik.ycemployee.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dallevik.ycemployee.AppTest;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.entity.PreStudentEntity;
import com.dallevik.ycemployee.fragment.EnrollStudentsFragment;
import com.dallevik.ycemployee.fragment.HomeFragment;
import com.dallevik.ycemployee.fragment.HomeFragment2;
import com.dallevik.ycemployee.http.HttpConstants;

import org.junit.Before;
import org.junit.Test;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J74-J76: the marketing home page (both versions), the legacy enrolment list and "我的监控". */
public class LegacyJobsTest extends AppTest {
    /**
     * Set by host and replaced on every call, so it always points at the activity hosting the
     * latest fragment.
     */
    private MainActivity main;

    @Before
    public void signedIn() throws Exception {
        signIn("zhangjg");
    }

    /** The fragment in the main screen, where it reads MainActivity.mInstance. */
    private View host(Fragment fragment) {
        // setup takes the activity through create, start and resume; settle then lets its own
        // startup work finish before the fragment is swapped in.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // commitNow attaches the fragment synchronously, so getView below is already non-null.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.fragmentView, fragment).commitNow();
        settle();
        return fragment.getView();
    }

    private String reminders() throws Exception {
        // Reads the reminder list straight from the server as JSON text, used to check which
        // student a tapped reminder belongs to.
        return call(HttpConstants.getServer_Url() + "/marketingRemind/getList").toString();
    }

    @Test
    public void homeShowsNewsAndRemindersAndItsEntriesLeadOn() throws Exception {
        View home = host(new HomeFragment());
        RecyclerView news = home.findViewById(R.id.data);
        assertEquals(10, news.getAdapter().getItemCount());
        news.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(next(main).getStringExtra("url").endsWith("id=nw1&type=3"));
        // The reminders take turns on the line; a tap opens the student of a reminder.
        click(home.findViewById(R.id.textSwitcher));
        Intent student = next(main);
        assertEquals(StudentsDetailActivity.class.getName(), student.getComponent().getClassName());
        // Builds the substring "dataId":"<student id>", so the test passes only if some reminder
        // points at the student that was opened.
        assertTrue(reminders().contains("\"dataId\":\"" + ((PreStudentEntity) student.getSerializableExtra("preStudentEntity")).getStudent().getId() + "\""));
        click(home.findViewById(R.id.linear_top_menu1));
        assertEquals(ClassTypeActivity.class.getName(), next(main).getComponent().getClassName());
        click(home.findViewById(R.id.linear_top_menu3));
        assertEquals(PromotionalActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void theSecondHomeLoadsMoreNewsUntilTheEnd() throws Exception {
        View home = host(new HomeFragment2());
        ListView news = home.findViewById(R.id.listView);
        // The adapter counts two rows beyond the news items, so 10 news show first, 12 after one
        // load-more, and a second load finds no more.
        assertEquals(10, news.getAdapter().getCount() - 2);
        click(home.findViewById(R.id.txt_load_more));
        assertEquals(12, news.getAdapter().getCount() - 2);
        click(home.findViewById(R.id.txt_load_more));
        assertEquals("已经到底了", ShadowToast.getTextOfLatestToast());

        click(home.findViewById(R.id.linear_top_menu4));
        assertEquals(MessageActivity.class.getName(), next(main).getComponent().getClassName());
    }

    /**
     * Parses the number inside a tab title: for "全部(12)" indexOf('(') is 2, so the substring runs
     * from 3 to length minus 1, giving "12"; a title without brackets starts at 0 and parseInt
     * throws.
     */
    private static int count(TabLayout tabs, int i) {
        String title = ((TextView) tabs.getTabAt(i).getCustomView()).getText().toString();
        return Integer.parseInt(title.substring(title.indexOf('(') + 1, title.length() - 1));
    }

    @Test
    public void legacyEnrolmentListHasATabPerStatusAndFollowsTheSearch() throws Exception {
        EnrollStudentsFragment enrol = new EnrollStudentsFragment();
        View view = host(enrol);
        TabLayout tabs = view.findViewById(R.id.tabLayout);
        assertEquals(6, tabs.getTabCount());
        String all = ((TextView) tabs.getTabAt(0).getCustomView()).getText().toString();
        assertTrue(all, all.startsWith("全部("));
        // Fragment 0 is the hosted EnrollStudentsFragment and the pager pages follow it, so the
        // code treats page i as fragment i + 1.
        ListView list = ((Fragment) main.getSupportFragmentManager().getFragments().get(1)).getView().findViewById(R.id.listView);
        // The all tab shows at most ten students on its first page, fewer if the tab count is
        // smaller.
        assertEquals(Math.min(10, count(tabs, 0)), list.getAdapter().getCount());

        // A status tab lists only its students.
        int status = 1;
        while (count(tabs, status) == 0) status++;
        ((android.support.v4.view.ViewPager) view.findViewById(R.id.tab_viewpager)).setCurrentItem(status);
        settle();
        ListView some = main.getSupportFragmentManager().getFragments().get(status + 1).getView().findViewById(R.id.listView);
        assertEquals(count(tabs, status), some.getAdapter().getCount());
        ((android.support.v4.view.ViewPager) view.findViewById(R.id.tab_viewpager)).setCurrentItem(0);
        settle();

        PreStudentEntity first = (PreStudentEntity) list.getAdapter().getItem(0);
        list.performItemClick(null, 0, 0);
        assertEquals(first.getStudent().getId(), ((PreStudentEntity) next(main).getSerializableExtra("preStudentEntity")).getStudent().getId());
        ((EditText) view.findViewById(R.id.edit_search)).setText(first.getStudent().getName());
        settle();
        assertEquals(1, list.getAdapter().getCount());

        // Calls the fragment method directly instead of through its row button; success shows a
        // dialog.
        enrol.increaseMarketingStudent(first.getStudent().getId());
        settle();
        assertEquals("恭喜您！加时成功！", ((TextView) dialog().findViewById(R.id.txt_content)).getText().toString());
    }

    @Test
    public void myMonitorsOpenTheLiveStreamAndTheFilterResets() {
        MonitorSchoolActivity monitors = start(MonitorSchoolActivity.class);
        RecyclerView grid = monitors.findViewById(R.id.recyclerView);
        // Four monitored sites in the grid.
        assertEquals(4, grid.getAdapter().getItemCount());
        click(grid.getChildAt(0).findViewById(R.id.relative_img));
        Intent live = next(monitors);
        assertEquals(SuperVideoDetailsActivity.class.getName(), live.getComponent().getClassName());
        // Starting the live screen with the intent it was given checks that it opens with those
        // extras.
        start(SuperVideoDetailsActivity.class, live);

        click(monitors, R.id.txt_filter);
        click(monitors, R.id.txt_reset);
        // Reset in the filter panel confirms with a toast.
        assertEquals("已重置", ShadowToast.getTextOfLatestToast());
    }
}
