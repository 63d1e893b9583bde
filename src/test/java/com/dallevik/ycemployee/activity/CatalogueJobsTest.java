/*
 * Drives the catalogue screens under Robolectric: campus detail, registration point detail, the
 * promotions list and its detail, and the class-type tabs with class detail. Each test starts an
 * activity, reads its views by resource id, taps rows or buttons, and checks the intent returned
 * by next; that intent is often passed straight into the following start call, so screens are
 * walked in the order a user would take. The assertions depend on fixed counts and texts for ids
 * such as c1, rp1, pm1, cm1 and cl1, so changes to that data break them.
 */
package com.dallevik.ycemployee.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.dallevik.okhttp.OkHttpUtils;
import com.dallevik.uiview.flowlayout.TagFlowLayout;
import com.dallevik.ycemployee.AppTest;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.entity.PromotionalEntity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J70-J73: campus and registration point details, promotions, class types and class detail. */
public class CatalogueJobsTest extends AppTest {

    /**
     * Runs before each test, so every screen below is opened with a session already in place.
     */
    @Before
    public void signedIn() throws Exception {
        signIn("zhangjg");
    }

    /**
     * The extra is named "id", the key the detail screens are started with here; the intent has no
     * component, which start supplies.
     */
    private static Intent withId(String id) {
        return new Intent().putExtra("id", id);
    }

    /**
     * Returns null if the id is not in the activity's layout, which then shows up as a
     * NullPointerException in the caller rather than as a failed assertion.
     */
    private static ListView list(android.app.Activity a, int id) {
        return a.findViewById(id);
    }

    @Test
    public void campusDetailShowsTheCampusItsClassesAndPromotionsAndOpensThem() {
        SchoolDetailActivity school = start(SchoolDetailActivity.class, withId("c1"));
        assertEquals("天河校区", text(school, R.id.txt_school_name));
        assertEquals("联系人：周海燕 02038861001", text(school, R.id.txt_school_contacts));
        // listView2 holds the campus's classes and listView1 its promotions, so the two are easy
        // to mix up when changing layouts.
        ListView classes = list(school, R.id.listView2), promotions = list(school, R.id.listView1);
        assertEquals(4, classes.getAdapter().getCount());
        assertEquals(3, promotions.getAdapter().getCount());

        // A null view with position 0 fires the item click listener just as a tap on the first row
        // would, without needing a laid-out row.
        classes.performItemClick(null, 0, 0);
        assertEquals("ce1", next(school).getStringExtra("id"));
        promotions.performItemClick(null, 0, 0);
        Intent promotion = next(school);
        assertEquals(PromotionalDetailActivity.class.getName(), promotion.getComponent().getClassName());
        // Compared with the adapter's first item rather than a literal, so the test holds whatever
        // order the promotions come back in.
        assertEquals(((PromotionalEntity) promotions.getAdapter().getItem(0)).getId(), promotion.getStringExtra("id"));

        click(school, R.id.linear_look_map);
        Intent map = next(school);
        assertEquals(PhotoBrowerActivity.class.getName(), map.getComponent().getClassName());
        // The photo browser gets exactly one URL in urlArray for this campus.
        assertEquals(1, map.getStringArrayExtra("urlArray").length);
        click(school, R.id.linear_look_detail);
        // The campus id travels in the detail page URL as the query parameter id=c1.
        assertTrue(next(school).getStringExtra("url").contains("id=c1"));

        // Shared as text: the campus, its summary and its page.
        click(school, R.id.txt_right);
        // Picks the sixth entry of the share dialog, the one that copies text to the clipboard.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
        String shared = ((ClipboardManager) school.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
        // Passing shared as the message makes a failure print the text actually copied.
        assertTrue(shared, shared.startsWith("天河校区\n校区简介：天河校区拥有") && shared.contains("id=c1"));
    }

    @Test
    public void anUnknownCampusIsRefusedAndHasNoMap() {
        SchoolDetailActivity school = start(SchoolDetailActivity.class, withId("x"));
        // With an unknown id the load fails and the toast carries the server's status and message.
        assertEquals("获取失败,[400]没有找到该校区", ShadowToast.getTextOfLatestToast());
        click(school, R.id.linear_look_map);
        // Nothing was loaded, so the map button has no picture to show and says so instead of
        // opening the photo browser.
        assertEquals("没有校区地图", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registrationPointDetailShowsThePointAndItsPicturesOrSaysThereAreNone() {
        EnrollPointDetailActivity point = start(EnrollPointDetailActivity.class, withId("rp1"));
        assertEquals("体育西报名点", text(point, R.id.txt_class_name));
        assertEquals("所属区域：天河区", text(point, R.id.txt_school_name));
        assertEquals("罗丽 13622001001", text(point, R.id.txt_contact));
        click(point, R.id.txt_more_photo);
        assertEquals(PhotoBrowerActivity.class.getName(), next(point).getComponent().getClassName());

        // rp3 is a point with no pictures: the more-photos link is hidden and a tap on the banner
        // only toasts.
        EnrollPointDetailActivity bare = start(EnrollPointDetailActivity.class, withId("rp3"));
        assertEquals(View.GONE, bare.findViewById(R.id.txt_more_photo).getVisibility());
        click(bare, R.id.banner);
        assertEquals("没有报名点图片", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void promotionsListOpensADetailWhoseCampusesAndClassesLeadOn() {
        PromotionalActivity promotions = start(PromotionalActivity.class);
        ListView rows = list(promotions, R.id.listView);
        assertEquals(5, rows.getAdapter().getCount());
        ((BGARefreshLayout) promotions.findViewById(R.id.refreshLayout)).beginLoadingMore();
        settle();
        assertEquals("已经到底了", ShadowToast.getTextOfLatestToast());
        assertEquals(5, rows.getAdapter().getCount());

        // Searches for pm1 by id rather than assuming its row; if pm1 were missing the loop would
        // run off the adapter and throw.
        int spring = 0;
        while (!"pm1".equals(((PromotionalEntity) rows.getAdapter().getItem(spring)).getId())) spring++;
        rows.performItemClick(null, spring, spring);
        PromotionalDetailActivity detail = start(PromotionalDetailActivity.class, next(promotions));
        assertEquals("春季学车立减500元", text(detail, R.id.txt_class_name));
        ListView campuses = list(detail, R.id.listView);
        assertEquals(4, campuses.getAdapter().getCount());
        // getView with a null convertView inflates a fresh row, so its views can be read without
        // laying out the list.
        View row = campuses.getAdapter().getView(0, null, campuses);
        // No location fix exists in this test, so the distance text falls back to unknown.
        assertEquals("距您未知", ((android.widget.TextView) row.findViewById(R.id.text2)).getText().toString());

        campuses.performItemClick(null, 0, 0);
        assertEquals("c1", next(detail).getStringExtra("id"));
        // The tag layout is taken from the freshly built row; tapping its first tag opens class
        // detail for ce1.
        TagFlowLayout tags = row.findViewById(R.id.flowLayout);
        tags.getChildAt(0).performClick();
        Intent cls = next(detail);
        assertEquals(ClassDetailActivity.class.getName(), cls.getComponent().getClassName());
        assertEquals("ce1", cls.getStringExtra("id"));
    }

    @Test
    public void classTypesHaveATabPerCarModelAndAClassLeadsToItsDetailAndEnrolment() throws Exception {
        ClassTypeActivity types = start(ClassTypeActivity.class);
        TabLayout tabs = types.findViewById(R.id.tabLayout);
        // One tab per car model, four in all.
        assertEquals(4, tabs.getTabCount());
        ViewPager pager = types.findViewById(R.id.tab_viewpager);
        // The first page of the pager already holds a list of eight classes without any tab being
        // selected.
        ListView c1 = pager.getChildAt(0).findViewById(R.id.listView);
        assertEquals(8, c1.getAdapter().getCount());

        View row = c1.getAdapter().getView(0, null, c1);
        // The text4 view in a class row is the enrol button; it passes the class id as classId.
        click(row.findViewById(R.id.text4));
        Intent enrol = next(types);
        assertEquals(AddEnrollActivity.class.getName(), enrol.getComponent().getClassName());
        assertEquals("cl1", enrol.getStringExtra("classId"));

        // Moving to page 1 and settling lets the second page build and load its four classes.
        pager.setCurrentItem(1);
        settle();
        ListView c2 = pager.getChildAt(1).findViewById(R.id.listView);
        assertEquals(4, c2.getAdapter().getCount());

        c1.performItemClick(null, 0, 0);
        ClassDetailActivity detail = start(ClassDetailActivity.class, next(types));
        assertEquals("C1普通班(C1)", text(detail, R.id.txt_class_name));
        assertEquals("¥ 4180", text(detail, R.id.txt_price));
        assertEquals(5, list(detail, R.id.listView1).getAdapter().getCount());
        click(detail, R.id.txt_look_more);
        // Fetches the "look more" URL with OkHttpUtils.getAsString, so the URL must resolve on the
        // server and mention the class name.
        assertTrue(OkHttpUtils.getAsString(this, next(detail).getStringExtra("url")).contains("C1普通班"));
        click(detail, R.id.txt_enroll);
        // Enrolling from class detail passes the campus and car model ids, c1 and cm1, rather than
        // the class id.
        Intent fromDetail = next(detail);
        assertEquals("c1", fromDetail.getStringExtra("schoolId"));
        assertEquals("cm1", fromDetail.getStringExtra("carModelId"));
    }
}
