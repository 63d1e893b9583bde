package com.dallevik.ycemployee;

import android.app.Activity;
import android.app.Application;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dallevik.getui.GeTuiIntentService;
import com.dallevik.okhttp.OkHttpClientManager;
import com.dallevik.okhttp.OkHttpUtils;
import com.dallevik.uiview.App;
import com.dallevik.uiview.dialog.MyDialogUtil;
import com.dallevik.utils.SharedPreferencesUtil;
import com.dallevik.ycemployee.activity.MainActivity;
import com.dallevik.ycemployee.entity.User;
import com.dallevik.ycemployee.fragment.EnrollStudentsNewFragment;
import com.dallevik.ycemployee.entity.http.LoginResult;
import com.dallevik.ycemployee.http.HttpConstants;
import com.dallevik.ycemployee.http.MyHttpRequest;
import com.dallevik.ycemployee.utils.Contacts;
import com.google.gson.Gson;
import com.yanzhenjie.permission.PermissionActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the replacement server on loopback, the app pointed at it the way
 * UpdateIpActivity does, and the few steps every job test takes (sign in, start a screen, wait
 * for the server's replies).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        // Each test is a fresh start of the app: the statics a process would lose are cleared.
        MyApplication.mUser = null;
        App.accessTokenKey = null;
        App.accessTokenValue = null;
        MyDialogUtil.mDialog = null;
        MainActivity.mInstance = null;
        MyHttpRequest.mDataSchool.clear();
        GeTuiIntentService.mMainActivity = null;
        GeTuiIntentService.isNotifactionEnter = false;
        GeTuiIntentService.setHandler(null);
        GeTuiIntentService.geTuiClientId = null;
        EnrollStudentsNewFragment.mInstance = null;
        EnrollStudentsNewFragment.searchKey = "";
        Field prefs = SharedPreferencesUtil.class.getDeclaredField("mSharedPreferencesUtil");
        prefs.setAccessible(true);
        prefs.set(null, null);
        // The user allows what the app asks for, also what it asked while it started.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        for (Intent asked; (asked = shadowOf(app).getNextStartedActivity()) != null; ) {
            Activity permission = Robolectric.buildActivity(PermissionActivity.class, asked).setup().get();
            ShadowActivity.PermissionsRequest request = shadowOf(permission).getLastRequestedPermission();
            if (request != null) {
                permission.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                        new int[request.requestedPermissions.length]);
            }
        }
        server = new StubServer();
        server.start();
        HttpConstants.ip = "127.0.0.1";
        HttpConstants.port = String.valueOf(server.getPort());
        HttpConstants.loginPort = String.valueOf(server.getLoginPort());
        HttpConstants.refreshConfig();
    }

    @After
    public void stopServer() {
        client().dispatcher().cancelAll();
        server.stop();
    }

    /** Signs in as LoginActivity does: the reply kept, the user and the token set. */
    protected User signIn(String account) throws IOException {
        List<OkHttpClientManager.Param> params = HttpConstants.getParam();
        params.add(new OkHttpClientManager.Param("account", account));
        params.add(new OkHttpClientManager.Param("password", "123456"));
        String reply = OkHttpUtils.postAsString(this, HttpConstants.Action_marketingLogin, params, null);
        SharedPreferencesUtil.getInstance().put("isShowGuide", true);
        SharedPreferencesUtil.getInstance().put("save_share_login_result", reply);
        MyApplication.mUser = new Gson().fromJson(reply, LoginResult.class).getData();
        App.accessTokenKey = "accessToken";
        App.accessTokenValue = MyApplication.mUser.getAccessToken();
        Contacts.mRule = Contacts.getRole();
        return MyApplication.mUser;
    }

    /** Calls the server as the app does, with the signed-in user's token; gives the reply. */
    protected JsonObject call(String url, String... namesAndValues) throws IOException {
        List<OkHttpClientManager.Param> params = HttpConstants.getParam();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            params.add(new OkHttpClientManager.Param(namesAndValues[i], namesAndValues[i + 1]));
        }
        return new JsonParser().parse(OkHttpUtils.postAsString(this, url, params, null)).getAsJsonObject();
    }

    /** The rows of a page or list reply. */
    protected static List<JsonElement> rows(JsonObject reply) {
        JsonElement data = reply.get("data");
        List<JsonElement> list = new ArrayList<>();
        for (JsonElement e : data.isJsonObject() ? data.getAsJsonObject().getAsJsonArray("dataList") : data.getAsJsonArray()) {
            list.add(e);
        }
        return list;
    }

    /** Starts a screen with the intent its caller builds, and waits for its first replies. */
    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    protected <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent());
    }

    /** Clicks a view as the user does and waits for what follows. */
    protected void click(View view) {
        view.performClick();
        settle();
    }

    protected void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The screen the given one started last (and forgets it), or null. */
    protected static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Confirms the app's dialog (its 确定). */
    protected void sure() {
        click(dialog().findViewById(R.id.txt_sure));
    }

    /** Sets the wheels of the open date or time picker, in order, and confirms. */
    protected void pick(int... values) {
        AlertDialog picker = (AlertDialog) dialog();
        List<NumberPicker> wheels = new ArrayList<>();
        wheels(picker.getWindow().getDecorView(), wheels);
        for (int i = 0; i < values.length; i++) {
            wheels.get(i).setValue(values[i]);
        }
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private static void wheels(View view, List<NumberPicker> found) {
        if (view instanceof NumberPicker) {
            found.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                wheels(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /**
     * Waits until the app's requests are answered and runs what their callbacks post to the main
     * thread, until nothing is left to do.
     */
    protected void settle() {
        OkHttpClient client = client();
        long end = System.currentTimeMillis() + 10000;
        int quiet = 0;
        while (quiet < 3 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            boolean busy = client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount() > 0
                    || !shadowOf(Looper.getMainLooper()).isIdle();
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static OkHttpClient client() {
        try {
            Field f = OkHttpClientManager.class.getDeclaredField("mOkHttpClient");
            f.setAccessible(true);
            return (OkHttpClient) f.get(OkHttpClientManager.getInstance());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
