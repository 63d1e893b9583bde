/*
 * Robolectric tests for the sign-in flows: a first start from boot through the guide to sign-in,
 * the form's field check and the server's answers, the first tab chosen by account role, a later
 * start rebuilt from persisted state, and a refused token leading back to sign-in. Each test
 * starts an activity, acts, then checks the next started intent, toasts, preferences, and the
 * static MyApplication.mUser and App.accessTokenValue fields.
 */
package com.dallevik.ycemployee.activity;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dallevik.uiview.App;
import com.dallevik.utils.SharedPreferencesUtil;
import com.dallevik.ycemployee.AppTest;
import com.dallevik.ycemployee.MyApplication;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.http.HttpConstants;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J01-J04: first start, sign-in, a later start, and a lapsed session. */
public class SignInJobsTest extends AppTest {

    @Test
    public void firstStartShowsTheGuideThenSignIn() {
        BootActivity boot = start(BootActivity.class);
        // Advances the main looper clock by ten seconds so delayed work posted by the boot screen
        // runs before its next intent is read.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        Intent guide = next(boot);
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        GuideActivity g = start(GuideActivity.class, guide);
        click(g, R.id.txt_enter);
        assertEquals(LoginActivity.class.getName(), next(g).getComponent().getClassName());
        // Tapping enter must have stored isShowGuide as true; it is read with a false default, so
        // a missing key fails.
        assertEquals(true, SharedPreferencesUtil.getInstance().get("isShowGuide", false));
    }

    @Test
    public void signInChecksFieldsShowsTheServersRefusalAndOpensTheRolesTab() {
        LoginActivity login = start(LoginActivity.class);
        // With both fields empty, the login tap shows the empty_tip string as a toast.
        click(login, R.id.txt_login);
        assertEquals(login.getString(R.string.empty_tip), ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.edit_account)).setText("zhangjg");
        ((EditText) login.findViewById(R.id.edit_password)).setText("wrong");
        click(login, R.id.txt_login);
        // A wrong password shows the server's refusal text and leaves no user set.
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(MyApplication.mUser);

        ((EditText) login.findViewById(R.id.edit_password)).setText("123456");
        click(login, R.id.txt_login);
        // The right password finishes the login screen and stores a login result that contains the
        // user's name.
        assertTrue(login.isFinishing());
        assertTrue(((String) SharedPreferencesUtil.getInstance().get("save_share_login_result", "")).contains("张建国"));
        // The main screen is started from the intent the login screen sent, and its first tab
        // label must match this account's role.
        MainActivity main = start(MainActivity.class, next(login));
        assertEquals("校长", text(main, R.id.txt_navigation_first));
    }

    @Test
    public void aCoachGetsTheCoachTab() throws Exception {
        signIn("liming");
        // Clearing the user means it can only be set again by the form's own sign-in below.
        MyApplication.mUser = null;
        LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.edit_account)).setText("liming");
        ((EditText) login.findViewById(R.id.edit_password)).setText("123456");
        click(login, R.id.txt_login);
        MainActivity main = start(MainActivity.class, next(login));
        assertEquals("教练", text(main, R.id.txt_navigation_first));
    }

    @Test
    public void aLaterStartRestoresTheStoredSignIn() throws Exception {
        signIn("liming");
        // Both the user and the token are cleared, leaving only persisted state; the boot screen
        // must rebuild both and go on to the main screen.
        MyApplication.mUser = null;
        App.accessTokenValue = null;
        BootActivity boot = start(BootActivity.class);
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), next(boot).getComponent().getClassName());
        assertEquals("李明", MyApplication.mUser.getUser().getName());
        assertNotNull(App.accessTokenValue);
    }

    @Test
    public void aLapsedSessionAsksToSignInAgain() throws Exception {
        signIn("zhangjg");
        // The token is replaced with one the server refuses, so the first request from the next
        // screen should raise the dialog.
        App.accessTokenValue = "lapsed";
        MessageActivity screen = start(MessageActivity.class);
        Dialog dialog = dialog();
        assertTrue(dialog.isShowing());
        assertEquals("登录失效", ((TextView) dialog.findViewById(R.id.txt_title)).getText().toString());
        click(dialog.findViewById(R.id.txt_sure));
        // Confirming the dialog clears the stored login result to an empty string and then opens
        // sign-in.
        assertEquals("", SharedPreferencesUtil.getInstance().get("save_share_login_result", ""));
        assertEquals(LoginActivity.class.getName(), next(screen).getComponent().getClassName());
    }
}
