/*
 * Checks the live video screens: a car's two cameras streamed through LiveVideoService, the campus
 * camera platform login from the My tab, and a single camera screen. Robolectric queues service
 * starts without running them. runServices passes each queued intent to one service instance, and
 * settleUntil keeps settling until the service's status reaches a text view.
 */
package com.dallevik.ycemployee.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.dallevik.hikvision.monitor.app.Constants;
import com.dallevik.hikvision.monitor.app.TempDatas;
import com.dallevik.hikvision.monitor.ui.LiveActivity;
import com.dallevik.hikvision.monitor.ui.ResourceListActivity;
import com.dallevik.utils.SharedPreferencesUtil;
import com.dallevik.ycemployee.AppTest;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.live.LiveVideoActivity;
import com.dallevik.ycemployee.live.LiveVideoService;
import com.hikvision.sdk.net.bean.SubResourceNodeBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J35-J37: live video from a car's device, the campus camera login, and the camera tree. */
public class VideoJobsTest extends AppTest {
    /**
     * The application the intents are built with; its shadow holds the started services and
     * activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Created on the first runServices call and kept, so every command reaches the same instance,
     * as one running service would.
     */
    private LiveVideoService service;

    /** Hands the services the app started to the one LiveVideoService, as the system does. */
    private void runServices() {
        if (service == null) {
            service = Robolectric.setupService(LiveVideoService.class);
        }
        // Drains the queue in start order, handing each intent to onStartCommand with flags 0 and
        // start id 1.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            service.onStartCommand(started, 0, 1);
        }
        settle();
    }

    /** Waits for the service's status poll (it asks the server every 1.5 s) to reach the screen. */
    private void settleUntil(Activity screen, int id, String shown) {
        // Settles until the text appears or 10 s of wall time pass; the assert after the loop then
        // fails showing the text actually present.
        for (long end = System.currentTimeMillis() + 10000; !text(screen, id).equals(shown) && System.currentTimeMillis() < end; ) {
            settle();
        }
        assertEquals(shown, text(screen, id));
    }

    @Test
    public void theOutsideCameraOfAnOnlineCarGoesLive() throws Exception {
        signIn("zhangjg");
        ActivityController<LiveVideoActivity> screen = Robolectric.buildActivity(LiveVideoActivity.class,
                LiveVideoActivity.actionView(app, "DEV01001", "粤A·D1234学")).setup();
        LiveVideoActivity live = screen.get();
        runServices();
        assertEquals("粤A·D1234学", text(live, R.id.txt_title));

        // The first start button requests the outside camera, whose status goes to text1.
        click(live, R.id.img_start1);
        runServices();
        // The inside camera's stop, as its failure sends it, carries no device number.
        service.onStartCommand(new Intent(app, LiveVideoService.class).setAction(LiveVideoService.ON_STOP_CHANNEL_TWO), 0, 2);
        settleUntil(live, R.id.text1, "车外 连接成功，开始直播");
        SurfaceView channel = (SurfaceView) live.findViewById(R.id.channel_one);
        assertEquals(View.VISIBLE, channel.getVisibility());
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(channel)).getFakeSurfaceHolder();
        // There is no real surface here, so each registered callback is told the surface exists,
        // as it would be on screen.
        for (SurfaceHolder.Callback shown : holder.getCallbacks()) {
            shown.surfaceCreated(holder);
        }
        // The user closes the screen before the play address comes.
        screen.pause().stop().destroy();
        // Runs the commands sent while the screen closes. The status stays at fetching the
        // address, and the second start button is still shown.
        runServices();
        assertEquals("车外 正在获取直播地址...", text(live, R.id.text1));
        assertEquals(View.VISIBLE, live.findViewById(R.id.img_start2).getVisibility());
    }

    @Test
    public void aCarWithoutDeviceNumberOrOfflineCantGoLive() throws Exception {
        signIn("zhangjg");
        // An empty device number shows a toast and finishes the screen.
        LiveVideoActivity none = start(LiveVideoActivity.class, LiveVideoActivity.actionView(app, "", "粤A·D1235学"));
        assertEquals("没有获取到车载设备号", ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());

        LiveVideoActivity offline = start(LiveVideoActivity.class, LiveVideoActivity.actionView(app, "DEV01003", "粤A·D2201学"));
        // The offline car's inside camera fails at once in text2 and leaves its start button
        // shown.
        click(offline, R.id.img_start2);
        assertEquals("车内 连接失败，请重试", text(offline, R.id.text2));
        assertEquals(View.VISIBLE, offline.findViewById(R.id.img_start2).getVisibility());
        runServices();
        assertEquals(null, shadowOf(app).getNextStartedService());
    }

    @Test
    public void thePrincipalLogsIntoTheCampusCamerasFromTheMyTab() throws Exception {
        signIn("zhangjg");
        MainActivity main = start(MainActivity.class);
        click(main, R.id.navigation_my);
        // The item at linear4 logs into the camera platform: the account name is stored in
        // SharedPreferences, login data is kept in TempDatas, and the camera tree opens.
        click(main, R.id.linear4);
        assertEquals("campus1", SharedPreferencesUtil.getInstance().get(Constants.USER_NAME, ""));
        assertNotNull(TempDatas.getIns().getLoginData());
        Intent tree = shadowOf(main).getNextStartedActivity();
        assertEquals(ResourceListActivity.class.getName(), tree.getComponent().getClassName());

        // The platform has no cameras: the tree is empty.
        ResourceListActivity cameras = start(ResourceListActivity.class, tree);
        assertEquals("校区监控", text(cameras, R.id.txt_title));
        // With no cameras, the tree screen shows the loading-failed toast.
        assertEquals(cameras.getString(R.string.loading_failed), ShadowToast.getTextOfLatestToast());

        // Returning RESULT_CANCELED to the main screen clears the kept login data.
        shadowOf(main).receiveResult(tree, Activity.RESULT_CANCELED, null);
        settle();
        assertNull(TempDatas.getIns().getLoginData());
    }

    @Test
    public void aCameraThatCantStreamSaysSo() {
        // A camera node with no fields set cannot be played, so the status reads 播放失败.
        Intent camera = new Intent(app, LiveActivity.class).putExtra(Constants.IntentKey.CAMERA, new SubResourceNodeBean());
        LiveActivity live = start(LiveActivity.class, camera);
        assertEquals("播放失败", text(live, R.id.txt_status));
    }
}
