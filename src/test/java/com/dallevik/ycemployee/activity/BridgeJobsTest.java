/*
 * Tests the JS bridge: each test calls a bridge method as the page's script would and reads back
 * the script the app evaluated in the web view. The pages are hosted on the main screen's
 * discovery tab or in a WebActivity on a dummy address. The cases covered are token and user
 * reads, map navigation, opening pages, QR scanning from the album and sharing. Location is also
 * covered, with its stub position switched on through a system property. Toasts and started
 * intents are checked alongside the bridge replies.
 */
package com.dallevik.ycemployee.activity;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.dallevik.uiview.webview.ProgressWebView;
import com.dallevik.ycemployee.AppTest;
import com.dallevik.ycemployee.MyApplication;
import com.dallevik.ycemployee.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import static com.dallevik.ycemployee.activity.ShellJobsTest.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J09-J11: what a web page asks of the app through the JS bridge, the QR scan and the share board. */
public class BridgeJobsTest extends AppTest {
    /**
     * The page is never fetched; the address only gives WebActivity a url to open.
     */
    static final String PAGE = "http://127.0.0.1/page";

    /** The page calls the app as DSBridge's script does; gives what the app handed back to the page. */
    private String page(ProgressWebView page, String method, String data) throws Exception {
        // The callback is always named cb, which answer() depends on. A null data leaves the data
        // key out of the argument.
        page.call(method, new JSONObject().put("data", data).put("_callback", "cb").toString());
        settle();
        return shadowOf(page).getLastEvaluatedJavascript();
    }

    /** The value the page's callback got. */
    private static Object answer(String script) throws Exception {
        // Strips the leading "cb(" and trailing ")" and wraps the rest in brackets so JSONArray
        // parses any JSON value. For example, cb("{\"token\":…}") gives a String and cb(-1) gives
        // -1. A bare cb() leaves "[]", and get(0) then throws.
        return new JSONArray("[" + script.substring(3, script.length() - 1) + "]").get(0);
    }

    private WebActivity webPage() {
        return start(WebActivity.class, new Intent().putExtra("title", "").putExtra("url", PAGE));
    }

    @Test
    public void aPageOnTheDiscoveryTabReadsTokenAndUserAndClosesItsHost() throws Exception {
        signIn("zhangjg");
        MainActivity main = start(MainActivity.class);
        click(main, R.id.navigation_map);
        ProgressWebView page = web(main);
        // getToken's answer is a JSON string holding an object, so it is parsed a second time.
        JSONObject token = new JSONObject((String) answer(page(page, "getToken", null)));
        assertEquals(MyApplication.mUser.getAccessToken(), token.getString("token"));
        assertEquals("优成驾校", token.getString("orgName"));
        JSONObject user = new JSONObject((String) answer(page(page, "getUserInfo", null)));
        assertEquals("张建国", user.getString("name"));
        assertEquals(MyApplication.mUser.getPlatformEmployeeDTO().getPhone(), user.getString("phone"));

        // Left unclosed so each call can append either a type field or just the closing brace.
        String point = "{\"latitude\":22.543096,\"longitude\":114.057865";
        // Type 3 asks for the map app that is not installed, so only the toast follows and nothing
        // starts.
        page(page, "navigation", point + ",\"type\":3}");
        assertEquals("您尚未安装腾讯地图", ShadowToast.getTextOfLatestToast());
        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        // Once Baidu's package is installed, a navigation without a type starts an intent whose
        // data is a baidumap direction URI built from latitude, then longitude.
        shadowOf(main.getPackageManager()).installPackage(baidu);
        page(page, "navigation", point + "}");
        assertTrue(next(main).getDataString().startsWith("baidumap://map/direction?destination=latlng:22.543096,114.057865|"));
        // Navigation with no data at all is reported as an address parse error.
        page(page, "navigation", null);
        assertEquals("地址解析出错", ShadowToast.getTextOfLatestToast());
        // back finishes the activity hosting the page, here MainActivity itself.
        page(page, "back", null);
        assertTrue(main.isFinishing());
    }

    @Test
    public void forwardPageOpensAFullScreenPageAndABadAddressIsToldToTheUser() throws Exception {
        signIn("liming");
        WebActivity host = webPage();
        // The page's JSON is passed on as a new WebActivity intent; starting it shows the url
        // loaded and, with isFullScreen true, the top bar hidden.
        page(web(host), "forwardPage", "{\"url\":\"http://127.0.0.1/detail\",\"isFullScreen\":true}");
        WebActivity opened = start(WebActivity.class, next(host));
        assertEquals("http://127.0.0.1/detail", shadowOf(web(opened)).getLastLoadedUrl());
        assertEquals(View.GONE, opened.findViewById(R.id.top_navigation).getVisibility());

        // A plain string that is not JSON gives the parse-error toast instead of a new screen.
        page(web(host), "forwardPage", "detail");
        assertEquals("地址解析出错", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aScannedCodeFromTheAlbumOpensItsPage() throws Exception {
        signIn("zhangjg");
        MainActivity main = start(MainActivity.class);
        click(main, R.id.navigation_my);
        // On the "my" tab the title bar's left image starts the scanner, with its config as a
        // serializable extra.
        click(main.img_left);
        Intent scan = next(main);
        assertNotNull(scan.getSerializableExtra("zxingConfig"));
        ScanActivity scanner = start(ScanActivity.class, scan);

        click(scanner, R.id.txt_album);
        Intent album = next(scanner);
        // The album picker's result is delivered by hand, with a content URI whose stream is
        // registered by image().
        shadowOf(scanner).receiveResult(album, android.app.Activity.RESULT_OK, new Intent().setData(image(null)));
        // A blank picture leaves the scanner open with a toast; a QR picture finishes it.
        assertEquals("未识别到二维码", ShadowToast.getTextOfLatestToast());
        shadowOf(scanner).receiveResult(album, android.app.Activity.RESULT_OK, new Intent().setData(image("http://127.0.0.1/qr")));
        assertTrue(scanner.isFinishing());

        // Robolectric does not pass a finished activity's result to its caller, so the scanner's
        // code and intent are handed to main here.
        shadowOf(main).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        Intent opened = next(main);
        assertEquals(WebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://127.0.0.1/qr", opened.getStringExtra("url"));
    }

    /** A picture in the album: a QR code of the text, or a blank one. */
    private Uri image(String text) throws Exception {
        // A 200×200 white picture; for text, every set cell of the 200×200 matrix is painted
        // black, pixel for pixel.
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        if (text != null) {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
            for (int x = 0; x < 200; x++) for (int y = 0; y < 200; y++) if (m.get(x, y)) bitmap.setPixel(x, y, Color.BLACK);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Separate URIs for blank (1) and coded (2) pictures keep the two registered streams
        // apart.
        Uri uri = Uri.parse("content://media/external/images/media/" + (text == null ? 1 : 2));
        shadowOf(MyApplication.getInstance().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        return uri;
    }

    @Test
    public void aPageAsksToScan() throws Exception {
        signIn("zhangjg");
        WebActivity host = webPage();
        page(web(host), "scan", null);
        assertEquals(ScanActivity.class.getName(), next(host).getComponent().getClassName());
    }

    @Test
    public void theShareBoardCopiesTheTextAndAFailedShareIsReportedToThePage() throws Exception {
        signIn("zhangjg");
        WebActivity host = webPage();
        String share = "{\"title\":\"春季招生\",\"shareContent\":\"报名立减\",\"shareUrl\":\"http://127.0.0.1/s\",\"thumbImageUrl\":\"\",\"type\":1,\"isLongImage\":false}";
        page(web(host), "share", share);
        // Item 5 of the share board copies title, content and url joined by newlines.
        shadowOf((AlertDialog) dialog()).clickOnItem(5);
        ClipboardManager clip = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("春季招生\n报名立减\nhttp://127.0.0.1/s", clip.getText().toString());
        assertEquals("复制成功，可以发给朋友们了", ShadowToast.getTextOfLatestToast());

        // With type 2, item 0 fails in the test environment. The app toasts and calls the page
        // back with -1.
        page(web(host), "share", share.replace("\"type\":1", "\"type\":2"));
        shadowOf((AlertDialog) dialog()).clickOnItem(0);
        settle();
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        assertEquals("cb(-1)", shadowOf(web(host)).getLastEvaluatedJavascript());

        // A share missing its other fields gives the parse-error toast.
        page(web(host), "share", "{\"title\":\"春季招生\"}");
        assertEquals("分享解析出错", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theLocationIsHandedToThePageOrTheWaitCancelled() throws Exception {
        signIn("zhangjg");
        WebActivity host = webPage();
        // With stub.location set, getCurLocation answers that position. The finally clears it so
        // the call below, and later tests, get no position, which shows as a failure toast.
        System.setProperty("stub.location", "23.13,113.26");
        try {
            String reply = page(web(host), "getCurLocation", null);
            JSONObject at = new JSONObject((String) answer(reply));
            assertEquals(23.13, at.getDouble("latitude"), 1e-9);
            assertEquals(113.26, at.getDouble("longitude"), 1e-9);
        } finally {
            System.clearProperty("stub.location");
        }
        page(web(host), "getCurLocation", null);
        assertEquals("定位失败，请重试", ShadowToast.getTextOfLatestToast());

        // Called without settle so the waiting dialog is still open. Confirming it cancels the
        // wait and calls the page back with no argument.
        web(host).call("getCurLocation", "{\"_callback\":\"cb\"}");
        assertEquals("定位中...", ((TextView) dialog().findViewById(R.id.txt_content)).getText().toString());
        click(dialog().findViewById(R.id.txt_sure));
        assertEquals("定位取消", ShadowToast.getTextOfLatestToast());
        assertEquals("cb()", shadowOf(web(host)).getLastEvaluatedJavascript());
    }
}
