/*
 * Robolectric tests that drive the main screen and the web page screen through tabs, red dots, the
 * back key and launch extras, then check the views, the loaded URLs and the intents that were
 * started. Three static helpers support them. web searches depth-first from the decor view for the
 * visible ProgressWebView. follow loads a URL and marks the page as able to go back. back sends a
 * back key-down to the activity. Each test signs in (or deliberately does not), starts the
 * activity, acts, then asserts.
 */
package com.dallevik.ycemployee.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dallevik.utils.SharedPreferencesUtil;
import com.dallevik.ycemployee.AppTest;
import com.dallevik.ycemployee.MyApplication;
import com.dallevik.ycemployee.R;
import com.dallevik.ycemployee.http.HttpConstants;
import com.dallevik.uiview.webview.ProgressWebView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J05-J08: the main shell's tabs, red dots and back key, the web tabs and the web page viewer. */
public class ShellJobsTest extends AppTest {
    /**
     * Exact address the web tab is expected to have last loaded after start and after a portal tab
     * tap; it is compared character for character, query string included.
     */
    static final String PORTAL = "http://portal.example:8090/portal/index.html?app=1";

    /** The web page the user sees now. */
    static ProgressWebView web(Activity activity) {
        // Searching from the decor view covers the whole window's view tree, not just the content
        // view.
        return web(activity.getWindow().getDecorView());
    }

    private static ProgressWebView web(View v) {
        // Only a shown page counts. isShown requires the view and every ancestor to be visible, so
        // the page of a hidden tab is skipped and the one the user sees is returned.
        if (v instanceof ProgressWebView && v.isShown()) return (ProgressWebView) v;
        // The loop condition doubles as the type check, so a leaf that is not a ViewGroup ends the
        // loop at once and falls through to null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ProgressWebView w = web(((ViewGroup) v).getChildAt(i));
            // The first visible match in child order wins, and later siblings are not visited.
            if (w != null) return w;
        }
        // Callers dereference the result, so a screen with no shown page fails with a
        // NullPointerException rather than an assertion message.
        return null;
    }

    /** The user follows a link on the page. */
    static void follow(ProgressWebView page, String url) {
        page.loadUrl(url);
        // The shadow only records loaded URLs, so history is faked here. Marking canGoBack lets
        // the activity take its go-back path, whose calls the tests then count with
        // getGoBackInvocations.
        shadowOf(page).setCanGoBack(true);
    }

    static void back(Activity activity) {
        // Only a key-down event is delivered, straight to onKeyDown, so the tests see whatever the
        // activity does in that method for the back key.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void aPrincipalStartsOnThePortalAndOpensMyTabWithItsMessages() throws Exception {
        signIn("zhangjg");
        MainActivity main = start(MainActivity.class);
        // For this account the portal tab button is shown, the page starts on the portal home and
        // the top bar is hidden.
        assertEquals(View.VISIBLE, main.findViewById(R.id.navigation_yc).getVisibility());
        assertEquals(PORTAL, shadowOf(web(main)).getLastLoadedUrl());
        assertEquals(View.GONE, main.findViewById(R.id.top_navigation).getVisibility());
        // The employee id is read from the signed-in user held in MyApplication.mUser.
        assertEquals("e1", MyApplication.mUser.getPlatformEmployeeDTO().getId());

        click(main, R.id.navigation_my);
        assertEquals("我的", text(main, R.id.txt_title));
        // The right-hand title bar text of this tab must start MessageTypeListActivity.
        click(main, R.id.txt_right);
        Intent messages = next(main);
        assertEquals(MessageTypeListActivity.class.getName(), messages.getComponent().getClassName());
    }

    @Test
    public void plainStaffGetThePortalAsFirstTabAndCoachesTheirCoachProfile() throws Exception {
        signIn("chenxia");
        MainActivity main = start(MainActivity.class);
        assertEquals("优成", text(main, R.id.txt_navigation_first));
        // For this account the portal button is hidden, yet the first tab still loads the portal.
        assertEquals(View.GONE, main.findViewById(R.id.navigation_yc).getVisibility());
        assertEquals(PORTAL, shadowOf(web(main)).getLastLoadedUrl());
        click(main, R.id.navigation_enrollment);
        assertEquals("统计", text(main, R.id.txt_left));
        click(main, R.id.txt_right);
        assertEquals(AddEnrollActivity.class.getName(), next(main).getComponent().getClassName());

        // A second account signs in within the same test; starting MainActivity again must leave a
        // coach entity on the user.
        signIn("liming");
        start(MainActivity.class);
        assertNotNull(MyApplication.mUser.getTeachingCoachEntity());
    }

    @Test
    public void theDiscoveryTabShowsTheServersPageAndASecondTapWithin600msIsIgnored() throws Exception {
        signIn("zhangjg");
        MainActivity main = start(MainActivity.class);
        // Two taps in a row with no time passing between them: the second tap falls inside the
        // ignore window, so the visible page must still be the discovery one.
        click(main, R.id.navigation_map);
        click(main, R.id.navigation_my);
        // The discovery address is the server base URL with /phoneDiscovery/index appended.
        assertEquals(HttpConstants.getServer_Url() + "/phoneDiscovery/index", shadowOf(web(main)).getLastLoadedUrl());
    }

    @Test
    public void thePortalTabReloadsItsHomePageOnEveryTap() throws Exception {
        signIn("zhangjg");
        MainActivity main = start(MainActivity.class);
        // The page is moved away from home first, so the assertion below can tell a reload apart
        // from a page that never changed.
        web(main).loadUrl("http://portal.example:8090/portal/news.html");
        click(main, R.id.navigation_yc);
        assertEquals(PORTAL, shadowOf(web(main)).getLastLoadedUrl());
    }

    @Test
    public void redDotsShowNewMessagesAndANewVersion() throws Exception {
        signIn("zhangjg");
        // commit writes synchronously, so the flag is already in the GTIntentService preferences
        // when MainActivity is created.
        RuntimeEnvironment.getApplication().getSharedPreferences("GTIntentService", 0).edit().putBoolean("hasNewMessage", true).commit();
        MainActivity main = start(MainActivity.class);
        assertEquals(View.VISIBLE, main.findViewById(R.id.txt_message_new).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.img_navigation_my_red).getVisibility());
        // After an empty versionUrl is stored, the tab's red dot must stay visible once the tab is
        // opened.
        SharedPreferencesUtil.getInstance().put("versionUrl", "");
        click(main, R.id.navigation_my);
        assertEquals(View.VISIBLE, main.findViewById(R.id.img_navigation_my_red).getVisibility());
    }

    @Test
    public void aMainScreenWithoutSignInAsksToSignInAgainAndCloses() {
        // Unlike the other tests, no account is signed in before start.
        MainActivity main = start(MainActivity.class);
        // The title is looked up in the dialog's own window, not in the activity's.
        assertEquals("重新登录", text(dialog().getWindow().getDecorView(), R.id.txt_title));
        click(dialog().findViewById(R.id.txt_sure));
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void anUnfinishedEnrolmentIsReopenedOnStart() throws Exception {
        signIn("wangfang");
        // A stored add_enroll_name is the draft that start is expected to reopen in
        // AddEnrollActivity.
        SharedPreferencesUtil.getInstance().put("add_enroll_name", "方志强");
        Intent draft = next(start(MainActivity.class));
        assertEquals(AddEnrollActivity.class.getName(), draft.getComponent().getClassName());
        // The default of true means this passes only if the extra is present and false.
        assertFalse(draft.getBooleanExtra("isAttachInfo", true));
    }

    @Test
    public void backWalksTheWebTabBackThenHidesLoadingThenKeepsTheAppRunning() throws Exception {
        signIn("zhangjg");
        MainActivity main = start(MainActivity.class);
        ProgressWebView page = web(main);
        follow(page, "http://portal.example:8090/portal/news.html");
        // First back: the page can go back, so history is walked once.
        back(main);
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        // Back on the portal home with loading shown, the next back is expected only to hide the
        // loading.
        page.loadUrl(PORTAL);
        main.showLoading();
        back(main);
        assertFalse(main.isShowLoading());
        // Third back: the goBack count stays at one and the activity does not finish, so back on
        // the home page neither walks history nor closes the screen.
        back(main);
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertFalse(main.isFinishing());
    }

    @Test
    public void aWebPageOpensWithItsTitleAndBackWalksItsHistory() {
        // The viewer takes its title and its starting address from the title and url extras.
        Intent it = new Intent().putExtra("title", "通知公告").putExtra("url", "http://127.0.0.1/page?id=1");
        WebActivity page = start(WebActivity.class, it);
        assertEquals("通知公告", text(page, R.id.txt_title));
        assertEquals(View.VISIBLE, page.findViewById(R.id.top_navigation).getVisibility());
        ProgressWebView w = web(page);
        assertEquals("http://127.0.0.1/page?id=1", shadowOf(w).getLastLoadedUrl());
        follow(w, "http://127.0.0.1/other");
        // The followed link makes back walk the page once, instead of finishing the viewer.
        back(page);
        assertEquals(1, shadowOf(w).getGoBackInvocations());
        assertFalse(page.isFinishing());
    }

    @Test
    public void fullScreenAndOfficePagesHideTheBarOrGoThroughTheOfficeViewer() {
        // isFullScreen true hides the top bar.
        WebActivity full = start(WebActivity.class, new Intent().putExtra("url", "http://127.0.0.1/a").putExtra("isFullScreen", true));
        assertEquals(View.GONE, full.findViewById(R.id.top_navigation).getVisibility());
        // Even with no extra besides url, the bar is still expected to be hidden for this address.
        WebActivity company = start(WebActivity.class, new Intent().putExtra("url", "http://www.company.example/x"));
        assertEquals(View.GONE, company.findViewById(R.id.top_navigation).getVisibility());
        // With isOfficeUrl, the address is percent-encoded (the colon becomes %3A and each slash
        // %2F) and passed as the src parameter of the office viewer page.
        WebActivity office = start(WebActivity.class, new Intent().putExtra("url", "http://127.0.0.1/plan.docx").putExtra("isOfficeUrl", true));
        assertEquals("http://view.officeapps.live.com/op/view.aspx?src=http%3A%2F%2F127.0.0.1%2Fplan.docx", shadowOf(web(office)).getLastLoadedUrl());
    }
}
