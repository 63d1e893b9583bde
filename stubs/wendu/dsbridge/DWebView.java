/*
 * Working replacement for DSBridge's wendu.dsbridge.DWebView (the library is not served here),
 * written from the app's callers: a WebView whose page calls the public methods of the objects
 * given to addJavascriptObject.
 *
 * The page calls the entry point _dsbridge.call(method, args):
 *   method  "name", or "namespace.name" for an object added under a namespace;
 *   args    JSON text {"data": argument, "_callback": "name of a global function of the page"}.
 * A method (Object arg, CompletionHandler handler) answers through handler.complete(value), which
 * calls the page's function with the value (complete() calls it with none); a method (Object arg)
 * answers with its return value, which call returns as text. Methods run on the main thread.
 */
package wendu.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class DWebView extends WebView {
    private final Map<String, Object> javascriptObjects = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DWebView(Context context) {
        this(context, null);
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        super.addJavascriptInterface(this, "_dsbridge");
    }

    /**
     * Exposes the object's public methods to the page, under namespace (null: none).
     */
    public void addJavascriptObject(Object object, String namespace) {
        javascriptObjects.put(namespace == null ? "" : namespace, object);
    }

    /**
     * The page's entry point.
     */
    @JavascriptInterface
    public String call(final String method, final String args) throws Exception {
        FutureTask<String> task = new FutureTask<>(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return invoke(method, new JSONObject(args));
            }
        });
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
        return task.get();
    }

    private String invoke(String method, JSONObject args) throws Exception {
        int dot = method.lastIndexOf('.');
        Object object = javascriptObjects.get(dot < 0 ? "" : method.substring(0, dot));
        String name = method.substring(dot + 1);
        final String callback = args.optString("_callback", null);
        for (Method m : object == null ? new Method[0] : object.getClass().getMethods()) {
            Class<?>[] types = m.getParameterTypes();
            if (!m.getName().equals(name) || types.length == 0 || types[0] != Object.class) {
                continue;
            }
            if (types.length == 1) {
                Object value = m.invoke(object, args.opt("data"));
                return value == null ? null : String.valueOf(value);
            }
            if (types.length == 2 && types[1] == CompletionHandler.class) {
                m.invoke(object, args.opt("data"), new CompletionHandler<Object>() {
                    @Override
                    public void complete(Object value) {
                        answer(callback, value);
                    }

                    @Override
                    public void complete() {
                        answer(callback);
                    }
                });
                return null;
            }
        }
        throw new NoSuchMethodException(method);
    }

    // Calls the page's function with the values as JSON.
    private void answer(String callback, Object... values) {
        if (callback == null) {
            return;
        }
        String list = new JSONArray(Arrays.asList(values)).toString();
        final String script = callback + "(" + list.substring(1, list.length() - 1) + ")";
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(script, null);
            }
        });
    }
}
