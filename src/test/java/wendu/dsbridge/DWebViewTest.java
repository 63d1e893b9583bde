package wendu.dsbridge;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The JS bridge that the app's web pages call (JsApi): Robolectric runs no JavaScript, so the test
 * calls the entry point as the page would and reads the script that the view evaluates.
 */
@RunWith(RobolectricTestRunner.class)
public class DWebViewTest {

    public static class Api {
        public void getToken(Object msg, CompletionHandler handler) {
            handler.complete("token for " + msg);
        }

        public String getVersion(Object msg) {
            return "2.16";
        }
    }

    @Test
    public void pageCallReachesTheMethodAndItsValueGoesBackToTheCallback() throws Exception {
        DWebView webView = new DWebView(RuntimeEnvironment.getApplication());
        webView.addJavascriptObject(new Api(), null);
        DWebView bridge = (DWebView) shadowOf(webView).getJavascriptInterface("_dsbridge");

        assertNull(bridge.call("getToken", "{\"data\":\"app\",\"_callback\":\"onToken\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("onToken(\"token for app\")", shadowOf(webView).getLastEvaluatedJavascript());
        assertEquals("2.16", bridge.call("getVersion", "{}"));
    }
}
