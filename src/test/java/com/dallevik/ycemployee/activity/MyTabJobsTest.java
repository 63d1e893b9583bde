/*
 * Drives the My tab and its settings screens through signed-in accounts and checks each result
 * against the stub server or stored preferences. The private helpers build the path most tests
 * share: sign in, open the main screen, dismiss the new-version dialog that may appear on start,
 * then switch to the My tab and, for settings, open its settings row. Password tests use signsIn
 * to ask the server directly whether a password now works. The update-check test edits the stub
 * server's records by reflection before any screen opens, so the server has no newer version to
 * offer.
 */
package com.dallevik.ycemployee.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dallevik.utils.SharedPreferencesUtil;
import com.dallevik.ycemployee.AppTest;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.http.HttpConstants;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;

import java.lang.reflect.Field;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J38-J44: the My tab, the profile, settings and about, the update check, password, server address, logout. */
public class MyTabJobsTest extends AppTest {

    /**
     * Returns the main screen on the My tab for the given account; signIn must run before start so
     * the screen opens signed in.
     */
    private MainActivity myTab(String account) throws Exception {
        signIn(account);
        MainActivity main = start(MainActivity.class);
        // Starting the main screen can show the new-version dialog, as the download test shows; it
        // is closed here so the following tab click is not covered by it.
        if (dialog() != null && dialog().isShowing()) dialog().dismiss();
        click(main, R.id.navigation_my);
        return main;
    }

    /**
     * Settings are reached the way a user reaches them, through the My tab row, always as the
     * zhangjg account.
     */
    private SetActivity settings() throws Exception {
        MainActivity main = myTab("zhangjg");
        click(main, R.id.linear10);
        return start(SetActivity.class, next(main));
    }

    /**
     * Reads a view's text from the dialog now showing; it fails with a NullPointerException if no
     * dialog is open.
     */
    private static String dialogText(int id) {
        return text(dialog().getWindow().getDecorView(), id);
    }

    private static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Asks the login action directly, without any screen, and returns its success flag; the
     * password tests use it to check which password the server now accepts.
     */
    private boolean signsIn(String password) throws Exception {
        return call(HttpConstants.Action_marketingLogin, "account", "zhangjg", "password", password).get("success").getAsBoolean();
    }

    @Test
    public void myTabShowsTheUserAndLeadsToTheRowsScreens() throws Exception {
        MainActivity main = myTab("zhangjg");
        assertEquals("张建国", text(main, R.id.txt_my_name));
        assertEquals("优成驾校", text(main, R.id.txt_my_org));
        assertEquals("办公室  校长", text(main, R.id.txt_my_job));
        // The first row's label differs per role; the role test expects another label here for
        // another account.
        assertEquals("我的学员", text(main, R.id.textView1));
        assertTrue(main.findViewById(R.id.img_right10).isShown());
        // Both rows open other screens, checked through the Intent that next returns after each
        // click.
        click(main, R.id.linear7);
        Intent schedule = next(main);
        assertEquals(ScheduleActivity.class.getName(), schedule.getComponent().getClassName());
        assertEquals("我的日程", schedule.getStringExtra("title"));
        click(main, R.id.linear6);
        assertEquals(TeachingLogForMasterActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void theRowsAndTheProfileFollowTheRole() throws Exception {
        MainActivity main = myTab("liming");
        assertEquals("培训预约", text(main, R.id.textView1));
        // The job line of a coach is a count of teaching years, current year minus 2012, so the
        // expected text is computed rather than fixed.
        assertEquals((Calendar.getInstance().get(Calendar.YEAR) - 2012) + "年教龄", text(main, R.id.txt_my_job));
        assertFalse(main.findViewById(R.id.linear3).isShown());
        assertFalse(main.findViewById(R.id.linear4).isShown());
        click(main, R.id.linear1);
        Intent orders = next(main);
        assertEquals(StudentOrderListActivity.class.getName(), orders.getComponent().getClassName());
        // The bookings row passes the signed-in coach's own id, so the list shows only that
        // coach's bookings.
        assertEquals("k1", orders.getStringExtra("coachId"));
        click(main, R.id.relative_my_baseInfo);
        MyInfoActivity info = start(MyInfoActivity.class, next(main));
        assertEquals("JL0001", text(info, R.id.text1));
        assertEquals("440102198001055021", text(info, R.id.text3));

        // A third account sees five rows hidden and only the schedule row left.
        main = myTab("wangfang");
        for (int id : new int[]{R.id.linear1, R.id.linear2, R.id.linear3, R.id.linear4, R.id.linear6}) {
            assertFalse(main.findViewById(id).isShown());
        }
        assertTrue(main.findViewById(R.id.linear7).isShown());
    }

    @Test
    public void theProfileShowsTheOwnData() throws Exception {
        MainActivity main = myTab("zhangjg");
        click(main, R.id.relative_my_baseInfo);
        MyInfoActivity info = start(MyInfoActivity.class, next(main));
        assertEquals("个人资料", text(info, R.id.txt_title));
        // The profile fields are the signed-in account's own code, name, ID number and phone,
        // taken from the server's user record.
        assertEquals("YC0001", text(info, R.id.text1));
        assertEquals("张建国", text(info, R.id.text2));
        assertEquals("440106198501103011", text(info, R.id.text3));
        assertEquals("13800001001", text(info, R.id.text4));
    }

    @Test
    public void settingsShowTheVersionAndLeadToAbout() throws Exception {
        SetActivity set = settings();
        // The settings screen names the installed version; the marker beside it is shown because
        // the stub server offers a newer one.
        assertEquals("版本升级(当前 V2.16.0)", text(set, R.id.txt_version));
        assertTrue(set.findViewById(R.id.img_new_version).isShown());
        click(set, R.id.linear3);
        AboutActivity about = start(AboutActivity.class, next(set));
        assertEquals("关于", text(about, R.id.txt_title));
    }

    @Test
    public void aNewVersionIsOfferedAndDownloaded() throws Exception {
        // The main screen is started without dismissing its dialog here, so the new-version offer
        // can be read.
        signIn("zhangjg");
        MainActivity main = start(MainActivity.class);
        assertEquals("新版本", dialogText(R.id.txt_title));
        assertTrue(dialogText(R.id.txt_content).contains("V2.17.0"));
        click(dialog().findViewById(R.id.txt_sure));
        Intent update = next(main);
        // The update flag tells the settings screen to start the download at once; with no file to
        // download, it ends in the failure toast asserted below.
        assertTrue(update.getBooleanExtra("isUpdate", false));
        start(SetActivity.class, update);
        assertEquals("下载异常，请重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theUpdateCheckFromSettingsAsksBeforeTheDownload() throws Exception {
        SetActivity set = settings();
        click(set, R.id.linear2);
        // Unlike the automatic offer on start, the check from settings asks for confirmation
        // before downloading.
        assertEquals("新版本升级", dialogText(R.id.txt_title));
        assertEquals("升级", dialogText(R.id.txt_sure));
        sure();
        assertEquals("下载异常，请重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theUpdateCheckSaysWhenNothingIsNewer() throws Exception {
        // Two reflection steps reach the JSON records: the stub server's db field, then that
        // object's own db field; removing the first version leaves no newer version, and this must
        // happen before settings opens so its check sees the change.
        Field db = StubServer.class.getDeclaredField("db");
        db.setAccessible(true);
        Field records = db.getType().getDeclaredField("db");
        records.setAccessible(true);
        ((JsonObject) records.get(db.get(server))).getAsJsonArray("versions").remove(0);
        SetActivity set = settings();
        // With no newer version, the marker is hidden and the manual check only shows a toast.
        assertFalse(set.findViewById(R.id.img_new_version).isShown());
        click(set, R.id.linear2);
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aChangedPasswordSignsOut() throws Exception {
        SetActivity set = settings();
        click(set, R.id.linear5);
        UpdatePasswordActivity screen = start(UpdatePasswordActivity.class, next(set));
        // The old password must be the account's current one, here 123456, or the server refuses
        // as the next test shows.
        type(screen, R.id.edit_old_pwd, "123456");
        type(screen, R.id.edit_new_pwd1, "abc654321");
        type(screen, R.id.edit_new_pwd2, "abc654321");
        click(screen, R.id.txt_commit);
        assertEquals("确认修改登录密码吗？", dialogText(R.id.txt_content));
        // The change is sent only after the confirmation dialog is accepted.
        sure();
        assertEquals("密码修改成功，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(BootActivity.class.getName(), next(screen).getComponent().getClassName());
        // The stored sign-in result is cleared; comparing with the "" default also passes if the
        // key is removed entirely.
        assertEquals("", SharedPreferencesUtil.getInstance().get("save_share_login_result", ""));
        // The server now accepts only the new password.
        assertTrue(signsIn("abc654321"));
        assertFalse(signsIn("123456"));
    }

    @Test
    public void thePasswordFormChecksItsFieldsAndShowsTheServersRefusal() throws Exception {
        signIn("zhangjg");
        UpdatePasswordActivity screen = start(UpdatePasswordActivity.class);
        // Checks run in a fixed order, one toast per commit: empty old password, new password
        // shorter than six characters ("12345" has five), then the two new entries not matching.
        click(screen, R.id.txt_commit);
        assertEquals("旧密码不能为空", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.edit_old_pwd, "wrong1");
        type(screen, R.id.edit_new_pwd1, "12345");
        click(screen, R.id.txt_commit);
        assertEquals("新密码不能小于6位", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.edit_new_pwd1, "abc654321");
        type(screen, R.id.edit_new_pwd2, "abc654322");
        click(screen, R.id.txt_commit);
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.edit_new_pwd2, "abc654321");
        click(screen, R.id.txt_commit);
        // Only after the local checks pass does the confirmation dialog appear; the server then
        // refuses the wrong old password, the password stays 123456 and the form stays open.
        sure();
        assertEquals("旧密码不正确", ShadowToast.getTextOfLatestToast());
        assertTrue(signsIn("123456"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void theServerAddressIsChangedFromALongPressOnTheTitle() throws Exception {
        SetActivity set = settings();
        // The address form has no visible entry point; it opens only on a long press of the
        // settings title.
        set.findViewById(R.id.txt_title).performLongClick();
        UpdateIpActivity screen = start(UpdateIpActivity.class, next(set));
        // The form is prefilled with the current server host and the stub server's port.
        assertEquals("127.0.0.1", ((EditText) screen.findViewById(R.id.edit_ip)).getText().toString());
        assertEquals(String.valueOf(server.getPort()), ((EditText) screen.findViewById(R.id.edit_port)).getText().toString());
        type(screen, R.id.edit_ip, "");
        click(screen, R.id.txt_commit);
        assertEquals("ip不能为空", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.edit_ip, "localhost");
        click(screen, R.id.txt_commit);
        assertEquals("确认修改参数配置吗？", dialogText(R.id.txt_content));
        sure();
        // After confirming, the server URL is rebuilt from the new host and the unchanged port
        // with the fixed API path.
        assertEquals("http://localhost:" + server.getPort() + "/employee-app-api", HttpConstants.getServer_Url());
        assertEquals(BootActivity.class.getName(), next(screen).getComponent().getClassName());
        // The default true makes this assertion fail if the key is absent, so it proves isLogon
        // was stored as false.
        assertEquals(false, SharedPreferencesUtil.getInstance().get("isLogon", true));
    }

    @Test
    public void logoutClearsTheStoredSignIn() throws Exception {
        SetActivity set = settings();
        // Logout asks for confirmation, then opens the boot screen, marks the user signed out,
        // clears the stored sign-in result and finishes settings.
        click(set, R.id.linear4);
        assertEquals("确定要退出当前账号吗？", dialogText(R.id.txt_content));
        sure();
        assertEquals(BootActivity.class.getName(), next(set).getComponent().getClassName());
        assertEquals(false, SharedPreferencesUtil.getInstance().get("isLogon", true));
        assertTrue(set.isFinishing());
        assertEquals("", SharedPreferencesUtil.getInstance().get("save_share_login_result", ""));
    }
}
