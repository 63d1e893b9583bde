/*
 * Drives the pre-enrolment detail screen as a signed-in user would. detail() signs in, opens the
 * enrolment tab of MainActivity, optionally switches to the paid list, taps a row and starts
 * StudentsDetailActivity from the intent that tap produced. The tests then read the detail's pages
 * with page(), open its top-right menu with menu(), and check the toasts, dialogs and intents that
 * follow. Edits, deletions and new follow-ups are confirmed by asking the server directly through
 * call(). The last test starts AllVisitActivity on its own and narrows its list through the filter
 * popups.
 */
package com.dallevik.ycemployee.enrol;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dallevik.utils.SharedPreferencesUtil;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.activity.AddEnrollActivity;
import com.dallevik.ycemployee.activity.AddVisitActivity;
import com.dallevik.ycemployee.activity.AllVisitActivity;
import com.dallevik.ycemployee.activity.MainActivity;
import com.dallevik.ycemployee.activity.StudentsDetailActivity;
import com.dallevik.ycemployee.fragment.EnrollStudentsNewFragment;
import com.dallevik.ycemployee.fragment.StudentsDetailStudyInfoFragment;
import com.dallevik.ycemployee.fragment.StudentsDetailVisitInfoFragment;
import com.dallevik.ycemployee.http.HttpConstants;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J61-J63: a pre-enrolled student's detail and its menu, adding a follow-up, and my follow-ups. */
public class EnrolDetailJobsTest extends EnrolTest {

    /** Opens the row of wangfang's enrolment tab (unpaid, or paid) as the user does. */
    private StudentsDetailActivity detail(boolean paid, int row) throws Exception {
        signIn("wangfang");
        MainActivity main = start(MainActivity.class);
        click(main, R.id.navigation_enrollment);
        // The fragment is reached through its static mInstance, which the click on the navigation
        // item above is expected to have set; its view holds the paid switch and the list.
        View tab = EnrollStudentsNewFragment.mInstance.getView();
        if (paid) {
            // Without this tap the row index counts into the unpaid list, which the tab shows
            // first.
            click(tab.findViewById(R.id.linear_pay));
        }
        ListView list = tab.findViewById(R.id.listView);
        // The clicked view is null; position and id are both the row, so the list's listener sees
        // the row as its position.
        list.performItemClick(null, row, row);
        // The detail is started from the intent that main sent on the tap, so it gets whatever
        // extras the list put there.
        return start(StudentsDetailActivity.class, next(main));
    }

    /**
     * Returns the view of the first attached fragment of the given type. It throws AssertionError,
     * failing the test, when none is attached, for instance before the ViewPager has created that
     * page.
     */
    private static View page(StudentsDetailActivity detail, Class<? extends Fragment> type) {
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(type + " is not shown");
    }

    /**
     * Opens the detail's top-right menu and taps the popup row whose text contains item; pick
     * throws if no row matches.
     */
    private void menu(Activity detail, String item) {
        click(detail, R.id.linear_img_right);
        pick(item);
    }

    /**
     * Counts the rows of the student's follow-up list as the server returns it, so an addition is
     * checked without going back through the UI.
     */
    private int followUps(String studentId) throws Exception {
        return rows(call(HttpConstants.getServer_Url() + "/marketingStudent/getUserMarketingStudentFollowUpList", "studentId", studentId)).size();
    }

    @Test
    public void theDetailShowsTheStudentItsFollowUpsAndTrainingAndCalls() throws Exception {
        // The first row of the paid list.
        StudentsDetailActivity detail = detail(true, 0);
        assertEquals("预报名详情", text(detail, R.id.txt_title));
        assertEquals("江浩宇", text(detail, R.id.text01));
        assertEquals("已到店", text(detail, R.id.text08));
        // The follow-up page is the first one shown, so its fragment is already attached here;
        // this student has two follow-ups.
        ListView visits = page(detail, StudentsDetailVisitInfoFragment.class).findViewById(R.id.listView);
        assertEquals(2, shown(visits));

        ((ViewPager) detail.findViewById(R.id.tab_viewpager)).setCurrentItem(2);
        // settle lets the pager attach page index 2, the training page, before page() looks for
        // StudentsDetailStudyInfoFragment.
        settle();
        View training = page(detail, StudentsDetailStudyInfoFragment.class);
        assertEquals("已缴费", ((TextView) training.findViewById(R.id.text01)).getText().toString());
        assertEquals("黄埔校区", ((TextView) training.findViewById(R.id.text02)).getText().toString());
        // The adapter count is read directly rather than through shown(), so any header or footer
        // views of this list would be counted too.
        assertEquals(4, ((ListView) training.findViewById(R.id.listView)).getAdapter().getCount());

        // Each button is checked through the data URI of the intent it starts: tel: for a call and
        // smsto: for a message, both to the student's number.
        click(detail, R.id.img_call);
        assertEquals("tel:15802033124", next(detail).getData().toString());
        click(detail, R.id.img_msg);
        assertEquals("smsto:15802033124", next(detail).getData().toString());
    }

    @Test
    public void anUnpaidStudentHasNoTrainingRecord() throws Exception {
        // The first row of the unpaid list.
        StudentsDetailActivity detail = detail(false, 0);
        ((ViewPager) detail.findViewById(R.id.tab_viewpager)).setCurrentItem(2);
        settle();
        View training = page(detail, StudentsDetailStudyInfoFragment.class);
        // With no payment the content block is hidden and the empty-record text takes its place.
        assertEquals(View.GONE, training.findViewById(R.id.linear_content).getVisibility());
        assertEquals("暂无培训记录", ((TextView) training.findViewById(R.id.txt_empty_data)).getText().toString());
    }

    @Test
    public void aPaidStudentCanNeitherBeFollowedUpNorChangedNorDeleted() throws Exception {
        StudentsDetailActivity detail = detail(true, 0);
        // For a paid student the first three items are refused by toast; each check reads the
        // latest toast, so the order of the calls matters. Only the follow-up list still opens.
        menu(detail, "新增跟进");
        assertEquals("当前状态不能添加跟进", ShadowToast.getTextOfLatestToast());
        menu(detail, "修改预报名");
        assertEquals("该学员已缴费，不能进行修改", ShadowToast.getTextOfLatestToast());
        menu(detail, "删除预报名");
        assertEquals("该学员已缴费，不能进行删除", ShadowToast.getTextOfLatestToast());
        menu(detail, "查看我的跟进");
        assertEquals(AllVisitActivity.class.getName(), next(detail).getComponent().getClassName());
    }

    @Test
    public void deletingAPreEnrolmentAsksFirstAndRemovesIt() throws Exception {
        // Deletion takes two confirmations: the question naming the student, then the success
        // notice, whose sure() closes the detail.
        StudentsDetailActivity detail = detail(false, 0);
        menu(detail, "删除预报名");
        assertEquals("您将删除学员 方志强 吗？(请慎重)", message(dialog()));
        sure();
        assertEquals("删除成功！", message(dialog()));
        sure();
        assertTrue(detail.isFinishing());
        // The server now reports pre1 as not found, so the deletion reached the back end and did
        // not only leave the screen.
        assertEquals("没有找到该预报名学员", call(HttpConstants.getServer_Url() + "/marketingStudent/getDetailById", "id", "pre1").get("message").getAsString());
    }

    @Test
    public void editingAPreEnrolmentUpdatesItAndClosesTheDetail() throws Exception {
        StudentsDetailActivity detail = detail(false, 0);
        menu(detail, "修改预报名");
        // The edit intent is kept so the very same intent can be handed back to receiveResult
        // later.
        Intent edit = next(detail);
        // The user switched the home area to 天河区 before; the record is in 白云区.
        SharedPreferencesUtil.getInstance().put("curAreaId", "a3");
        // The form starts after curAreaId was changed, so it must still show the record's own
        // school and class rather than ones for the stored area.
        AddEnrollActivity form = start(AddEnrollActivity.class, edit);
        assertEquals("方志强", text(form, R.id.edit_name));
        assertEquals("白云校区", text(form, R.id.txt_school));
        assertEquals("C1VIP班 C1", text(form, R.id.txt_class_type));
        // The SMS code button is hidden when an existing record is edited.
        assertEquals(View.GONE, form.findViewById(R.id.txt_get_code).getVisibility());
        ((EditText) form.findViewById(R.id.edit_address)).setText("广州市白云区同和路9号");
        click(form, R.id.txt_right);
        // The first sure() confirms the save; the second closes the success dialog.
        sure();
        assertEquals("预报名修改成功", message(dialog()));
        sure();
        // The detail finishes only on the RESULT_OK answer to the request it made, so the result
        // is delivered under the same intent.
        shadowOf(detail).receiveResult(edit, Activity.RESULT_OK, null);
        assertTrue(detail.isFinishing());
        JsonObject saved = call(HttpConstants.getServer_Url() + "/marketingStudent/getDetailById", "id", "pre1").getAsJsonObject("data");
        assertEquals("广州市白云区同和路9号", saved.getAsJsonObject("student").get("address").getAsString());
        // The record keeps campus c2 and class cl2, so the changed area preference did not replace
        // them on save.
        assertEquals("c2", saved.getAsJsonObject("preEnroll").get("campusId").getAsString());
        assertEquals("cl2", saved.getAsJsonObject("preEnroll").get("classId").getAsString());
    }

    @Test
    public void aFollowUpNeedsATypeAndContentAndIsAdded() throws Exception {
        StudentsDetailActivity detail = detail(false, 0);
        // Unlike a paid student, an unpaid one gets the follow-up form.
        menu(detail, "新增跟进");
        AddVisitActivity visit = start(AddVisitActivity.class, next(detail));
        assertEquals("客户姓名：方志强", text(visit, R.id.txt_name));
        assertEquals("预报名状态：有意向", text(visit, R.id.txt_enroll_status));
        // Submitting checks the type before the content: with neither set the type message comes
        // first, and after picking 微信 the content message follows.
        click(visit, R.id.txt_right);
        assertEquals("请选择跟进类型", ShadowToast.getTextOfLatestToast());
        click(visit, R.id.relative_type);
        pick("微信");
        click(visit, R.id.txt_right);
        assertEquals("跟进信息不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) visit.findViewById(R.id.edit_content)).setText("微信发了班型价格");
        click(visit, R.id.txt_right);
        sure();
        assertEquals("恭喜您！与客户关系又近了一步！", message(dialog()));
        sure();
        assertEquals(Activity.RESULT_OK, shadowOf(visit).getResultCode());
        // The server now counts three follow-ups for pre1, the new one included.
        assertEquals(3, followUps("pre1"));
    }

    @Test
    public void myFollowUpsFilterByTypeAndStateAndPage() throws Exception {
        // The follow-up list is started directly, not through a detail.
        signIn("wangfang");
        AllVisitActivity all = start(AllVisitActivity.class);
        ListView list = all.findViewById(R.id.listView);
        // The filters combine: 17 rows in all, 5 of type 电话, 2 of those with state 有意向, and 6 with
        // that state once the type is reset to all, so the state filter survives a type change.
        assertEquals(17, shown(list));
        click(all, R.id.linear_type);
        pick("电话");
        assertEquals(5, shown(list));
        click(all, R.id.linear_state);
        pick("有意向");
        assertEquals(2, shown(list));
        click(all, R.id.linear_type);
        pick("全部类型");
        assertEquals(6, shown(list));
                ((BGARefreshLayout) all.findViewById(R.id.refreshLayout)).beginLoadingMore();
        // The filtered list already holds every row, so loading more only brings the end-of-list
        // toast.
        settle();
        assertEquals("已经到底了", ShadowToast.getTextOfLatestToast());
    }
}
