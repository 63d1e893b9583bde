/*
 * Covers push messages, calendar reminders, the message centre with its lists, and complaints.
 * push builds a notification message and hands it to a newly created push service as either
 * arrived or clicked; the effects are read back through the "GTIntentService" preferences, a
 * dialog or the next started activity. Several tests compare a screen with a list fetched directly
 * from the server through call and rows, so they follow the data rather than fixed counts. Static
 * fields on GeTuiIntentService, the client id and isNotifactionEnter, carry state between the
 * service and MainActivity.
 */
package com.dallevik.ycemployee.activity;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.dallevik.getui.GeTuiIntentService;
import com.dallevik.ycemployee.AppTest;
import com.dallevik.ycemployee.MyApplication;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.entity.CalendarRemindEntity;
import com.dallevik.ycemployee.http.HttpConstants;
import com.google.gson.JsonElement;
import com.igexin.sdk.message.GTNotificationMessage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.dallevik.ycemployee.activity.ShellJobsTest.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J12-J18: push messages, calendar reminders, the message centre and its lists, complaints and suggestions. */
public class MessageJobsTest extends AppTest {
    /**
     * Server base URL, read before each test and used as the prefix for direct API calls.
     */
    private String S;

    @Before
    public void newProcess() {
        S = HttpConstants.getServer_Url();
    }

    private static SharedPreferences pushPrefs() {
        // Mode 0 is MODE_PRIVATE; the tests read and write the hasNewMessage flag in this file.
        return RuntimeEnvironment.getApplication().getSharedPreferences("GTIntentService", 0);
    }

    /** The push SDK hands a notification message to the app's service. */
    private void push(boolean clicked, String title, String content) {
        GTNotificationMessage m = new GTNotificationMessage();
        m.setTitle(title);
        m.setContent(content);
        // A new service per push; create runs its onCreate, and the service itself is passed as
        // the context.
        GeTuiIntentService service = Robolectric.buildService(GeTuiIntentService.class).create().get();
        // clicked chooses between the click and arrival callbacks, which lead to different effects
        // below.
        if (clicked) service.onNotificationMessageClicked(service, m);
        else service.onNotificationMessageArrived(service, m);
        settle();
    }

    private static ListView list(Activity activity) {
        return (ListView) activity.findViewById(R.id.listView);
    }

    private static String row(Activity activity, int position, int id) {
        ListView list = list(activity);
        // getView with a null convertView builds a fresh row, so a row can be read even when it is
        // not laid out on screen.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    private static Intent clickRow(Activity activity, int position) {
        // The shadow fires the item click listener at that position; the intent it starts is
        // returned.
        shadowOf(list(activity)).performItemClick(position);
        return next(activity);
    }

    @Test
    public void aPushArrivingMarksNewMessagesAPreEntryShowsADialogAndAClickOpensTheMessages() throws Exception {
        signIn("zhangjg");
        MainActivity main = start(MainActivity.class);
        // MainActivity registers with the push service on start, which sets the client id.
        assertNotNull(GeTuiIntentService.geTuiClientId);
        push(false, "系统通知", "您有新的预约");
        // An arriving message only sets the flag, which the my tab then shows as a new-message
        // mark.
        assertTrue(pushPrefs().getBoolean("hasNewMessage", false));
        click(main, R.id.navigation_my);
        assertEquals(View.VISIBLE, main.findViewById(R.id.txt_message_new).getVisibility());
        // The client id has been sent to the server for this user.
        assertEquals(GeTuiIntentService.geTuiClientId, server.clientId("zhangjg"));

        push(false, "预录入提醒", "[预录入]学员方志强已预录入");
        // A pre-entry push shows its content in a dialog instead of only setting the flag.
        assertEquals("[预录入]学员方志强已预录入", ((TextView) dialog().findViewById(R.id.txt_content)).getText().toString());

        push(true, "系统通知", "您有新的预约");
        assertEquals(MessageTypeListActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void aPushClickedWhileTheAppIsClosedStartsItAndOpensTheMessages() throws Exception {
        push(true, "系统通知", "您有新的预约");
        // With no activity running, a clicked push starts the app from BootActivity.
        Intent boot = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BootActivity.class.getName(), boot.getComponent().getClassName());
        signIn("zhangjg");
        MainActivity main = start(MainActivity.class);
        // After sign-in, MainActivity forwards straight to the message centre and clears the flag
        // that recorded the entry from a notification.
        Intent messages = next(main);
        assertEquals(MessageTypeListActivity.class.getName(), messages.getComponent().getClassName());
        assertFalse(GeTuiIntentService.isNotifactionEnter);
    }

    @Test
    public void aComingReminderIsPolledAndShownWhenDue() throws Exception {
        signIn("zhangjg");
        long now = System.currentTimeMillis();
        // Times are in milliseconds: remind in one minute, begin in two, end in one hour.
        call(S + "/employee/addCalendar", "title", "驾校开放日", "beginTime", "" + (now + 120000), "endTime", "" + (now + 3600000),
                "remindTime", "" + (now + 60000));
        start(MainActivity.class);
        // dataList is a private field of the application, read through reflection; the loop
        // asserts that every kept reminder lies after now.
        Field f = MyApplication.class.getDeclaredField("dataList");
        f.setAccessible(true);
        @SuppressWarnings("unchecked")
        List<CalendarRemindEntity> kept = (List<CalendarRemindEntity>) f.get(MyApplication.getInstance());
        CalendarRemindEntity ours = null;
        for (CalendarRemindEntity e : kept) {
            assertTrue(e.getRemindTime() > now);
            if (e.getTitle().equals("驾校开放日")) ours = e;
        }
        // The clock can't be moved here: the reminder's time is brought to now instead.
        Field remindTime = CalendarRemindEntity.class.getDeclaredField("remindTime");
        remindTime.setAccessible(true);
        // Moves the reminder a minute into the past; if the title were not found, ours would be
        // null and this would throw.
        remindTime.setLong(ours, now - 60000);

        // Twenty seconds of looper time lets the polling run, which shows the reminder dialog and
        // posts notification 1111.
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        assertEquals("日程提醒", ((TextView) dialog().findViewById(R.id.txt_title)).getText().toString());
        NotificationManager nm = (NotificationManager) MyApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(1111);
        assertEquals("日程提醒：驾校开放日", shadowOf(n).getContentTitle().toString());
        Intent schedule = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(ScheduleActivity.class.getName(), schedule.getComponent().getClassName());
    }

    @Test
    public void theMessageCentreClearsTheNewMarkAndLeadsToItsThreeLists() throws Exception {
        signIn("zhangjg");
        // commit writes synchronously, so the flag is set before the centre opens.
        pushPrefs().edit().putBoolean("hasNewMessage", true).commit();
        MessageTypeListActivity centre = start(MessageTypeListActivity.class, new Intent().putExtra("title", "系统消息"));
        assertEquals("消息", text(centre, R.id.txt_title));
        // Reading with a default of true means only a flag written back as false passes.
        assertFalse(pushPrefs().getBoolean("hasNewMessage", true));
        assertEquals("系统通知", row(centre, 2, R.id.text1));

        // Row 0 opens notices with type 2, row 1 bulletins with type 1, and row 2 the system
        // notification list.
        Intent notices = clickRow(centre, 0);
        assertEquals(2, notices.getIntExtra("type", 0));
        assertEquals(1, clickRow(centre, 1).getIntExtra("type", 0));
        assertEquals(MessageActivity.class.getName(), clickRow(centre, 2).getComponent().getClassName());

        MessageCompanyNoticeActivity list = start(MessageCompanyNoticeActivity.class, notices);
        List<JsonElement> rows = rows(call(S + "/employee/getNoticeList"));
        assertEquals(rows.size(), list(list).getAdapter().getCount());
        String id = rows.get(0).getAsJsonObject().get("id").getAsString();
        Intent page = clickRow(list, 0);
        assertEquals(HttpConstants.getFlowWeb_Url(id, "/employee-app-api/page/notice?id="), page.getStringExtra("url"));
        // The page must not be allowed to change the title, so the later "page" title is ignored
        // and the notice title stays.
        assertFalse(page.getBooleanExtra("isAllowUpdateTitle", true));
        WebActivity notice = start(WebActivity.class, page);
        shadowOf(web(notice)).getWebChromeClient().onReceivedTitle(web(notice), "page");
        assertEquals("通知公告", text(notice, R.id.txt_title));
    }

    @Test
    public void bulletinsShowTheirCategory() throws Exception {
        signIn("zhangjg");
        MessageCompanyNoticeActivity list = start(MessageCompanyNoticeActivity.class, new Intent().putExtra("type", 1).putExtra("title", "内部通报"));
        assertEquals(rows(call(S + "/employee/getBulletinList")).size(), list(list).getAdapter().getCount());
        // Each bulletin row shows its category.
        assertEquals("通报类别：表扬", row(list, 0, R.id.text2));
        assertEquals("通报类别：惩罚", row(list, 1, R.id.text2));
    }

    @Test
    public void systemNotificationsListTheUsersOwnAndAnEmptyListSaysSo() throws Exception {
        signIn("zhangjg");
        MessageActivity mine = start(MessageActivity.class, new Intent().putExtra("title", "系统通知"));
        // Four notifications for the first account; a second account with none sees the empty view
        // and its text.
        assertEquals(4, list(mine).getAdapter().getCount());
        assertEquals("您有3条新的学员投诉待处理", row(mine, 0, R.id.text2));

        signIn("liuyang");
        MessageActivity none = start(MessageActivity.class, new Intent().putExtra("title", "系统通知"));
        assertEquals(View.VISIBLE, none.findViewById(R.id.linear_empty_data).getVisibility());
        assertEquals("没有系统消息", text(none, R.id.txt_empty_data));
    }

    @Test
    public void aPrincipalReadsStudentAndStaffComplaintsInDetail() throws Exception {
        signIn("zhangjg");
        MainActivity main = start(MainActivity.class);
        click(main, R.id.navigation_my);
        // linear11 on the my tab opens the complaint inbox.
        click(main, R.id.linear11);
        FeedBackListActivity inbox = start(FeedBackListActivity.class, next(main));
        assertEquals(5, list(inbox).getAdapter().getCount());
        ((BGARefreshLayout) inbox.findViewById(R.id.refreshLayout)).beginLoadingMore();
        settle();
        assertEquals("已经到底了", ShadowToast.getTextOfLatestToast());
        assertEquals(5, list(inbox).getAdapter().getCount());

        // Switching to staff complaints lists six rows; the loop takes the first anonymous one and
        // leaves -1 if there is none.
        click(inbox, R.id.txt_type_employee);
        assertEquals(6, list(inbox).getAdapter().getCount());
        int anonymous = -1;
        for (int i = 0; i < 6 && anonymous < 0; i++) if (row(inbox, i, R.id.text3).equals("匿名")) anonymous = i;
        Intent detail = clickRow(inbox, anonymous);
        // Staff complaints open with typeId 2.
        assertEquals(2, detail.getIntExtra("typeId", 0));
        FeedBackDetailActivity shown = start(FeedBackDetailActivity.class, detail);
        // The list row's text equals the detail text followed by "...".
        assertEquals(row(inbox, anonymous, R.id.text1), text(shown, R.id.text1) + "...");
        assertEquals("匿名", text(shown, R.id.text3));
        assertTrue(text(shown, R.id.text2).startsWith("部门："));
    }

    @Test
    public void staffSubmitAnAnonymousComplaintAfterConfirmingAndAnEmptyOneIsRefused() throws Exception {
        signIn("chenxia");
        AddFeedBackActivity add = start(AddFeedBackActivity.class);
        click(add, R.id.txt_right);
        // Submitting with no content is refused with a toast before any dialog.
        assertEquals("请填写投诉和建议", ShadowToast.getTextOfLatestToast());

        ((EditText) add.findViewById(R.id.edit_content)).setText("食堂饭菜偏咸");
        ((CheckBox) add.findViewById(R.id.radioButton)).setChecked(true);
        click(add, R.id.txt_right);
        // Submitting asks for confirmation first; confirming sends it and shows a success dialog
        // whose button finishes the screen.
        assertEquals("是否确认提交？", ((TextView) dialog().findViewById(R.id.txt_content)).getText().toString());
        click(dialog().findViewById(R.id.txt_sure));
        assertEquals("投诉建议提交成功，我们会尽快处理，感谢您的反馈！", ((TextView) dialog().findViewById(R.id.txt_content)).getText().toString());
        click(dialog().findViewById(R.id.txt_sure));
        assertTrue(add.isFinishing());

        signIn("zhangjg");
        // A principal's list, requested with boss set, has the new complaint first, saved with its
        // content and an anonymous creator name.
        JsonElement newest = rows(call(S + "/employee/feedback/getList", "boss", "true")).get(0);
        assertEquals("食堂饭菜偏咸", newest.getAsJsonObject().get("content").getAsString());
        assertEquals("匿名", newest.getAsJsonObject().get("createUserName").getAsString());
    }
}
