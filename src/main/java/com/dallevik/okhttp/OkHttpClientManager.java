/*
 * Wraps one shared OkHttp client behind a lazily created singleton. It offers blocking calls that
 * return the Response or its text on the caller's thread, enqueued calls whose outcome reaches a
 * ResultCallback, and two enqueued calls of their own for images and file downloads. Every path
 * builds its request in buildRequest, which attaches the tag that cancelTag later matches. Bodies
 * come from buildFormBody, addPage, buildMultipartBody or raw JSON. Enqueued results are read and
 * parsed on an OkHttp worker thread and then posted through mDelivery, where a call cancelled in
 * the meantime is dropped.
 */
package com.dallevik.okhttp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.dallevik.uiview.App;
import com.dallevik.utils.StringUtil;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求：除 get 和下载外都是 POST；回调在主线程执行；
 * 登录后每个请求带上请求头 App.accessTokenKey = App.accessTokenValue
 */
public class OkHttpClientManager {
    /**
     * Content type for the raw JSON body overloads.
     */
    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Content type for each file part in multipart uploads.
     */
    private static final MediaType MEDIA_TYPE_STREAM = MediaType.parse("application/octet-stream");

    private static OkHttpClientManager mInstance;
    private final OkHttpClient mOkHttpClient;
    private final Gson mGson = new Gson();
    /** Callbacks and images are handed to the main thread. */
    private final Handler mDelivery = new Handler(Looper.getMainLooper());

    private OkHttpClientManager() {
        // Every call shares this one client, so the timeouts and the dispatcher that cancelTag
        // walks apply to all requests.
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    /**
     * synchronized makes the lazy creation happen only once, even when several threads call it
     * first.
     */
    public static synchronized OkHttpClientManager getInstance() {
        if (mInstance == null) {
            mInstance = new OkHttpClientManager();
        }
        return mInstance;
    }

    /**
     * Runs on the caller's thread and blocks until the response arrives, so Android forbids
     * calling it on the main thread; the caller owns the returned Response.
     */
    public Response _getAsResponse(Object tag, String url) throws IOException {
        return mOkHttpClient.newCall(buildRequest(tag, url, null)).execute();
    }

    public String _getAsString(Object tag, String url) throws IOException {
        // string() reads the whole body and closes it; a non-2xx response is returned as text, not
        // treated as an error.
        return _getAsResponse(tag, url).body().string();
    }

    public void _getSync(Object tag, String url, ResultCallback callback) {
        // Enqueues the GET; the result reaches callback later through deliverResult.
        deliverResult(callback, buildRequest(tag, url, null));
    }

    public Response _post(Object tag, String url, List<Param> params, Page page) throws IOException {
        // Blocking POST of a form built from params and page.
        return mOkHttpClient.newCall(buildRequest(tag, url, buildFormBody(params, page))).execute();
    }

    public String _postAsString(Object tag, String url, List<Param> params, Page page) throws IOException {
        return _post(tag, url, params, page).body().string();
    }

    public void _postAsync(Object tag, String url, ResultCallback callback, List<Param> params, Page page) {
        deliverResult(callback, buildRequest(tag, url, buildFormBody(params, page)));
    }

    public void _postAsync(Object tag, String url, ResultCallback callback, String json) {
        // The string is sent unchanged as the JSON body.
        deliverResult(callback, buildRequest(tag, url, RequestBody.create(MEDIA_TYPE_JSON, json)));
    }

    /**
     * 分页放在 JSON 里："page":{"begin":..,"length":..}
     */
    public void _postAsync(Object tag, String url, ResultCallback callback, JSONObject jsonObject, Page page) {
        // The page object is written into the caller's own jsonObject and replaces any existing
        // page key.
        try {
            if (page != null) {
                jsonObject.put("page", new JSONObject().put("begin", page.getBegin()).put("length", page.getLength()));
            }
        } catch (JSONException e) {
            // No Call exists yet, so null is passed and the error is always delivered.
            sendFailedCallback(callback, null, e, null);
            return;
        }
        _postAsync(tag, url, callback, jsonObject.toString());
    }

    public void _postAsync(Object tag, String url, ResultCallback callback, Map<String, String> params, Page page) {
        FormBody.Builder builder = new FormBody.Builder();
        // params must not be null; entries with null values are skipped by addField.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            addField(builder, entry.getKey(), entry.getValue());
        }
        deliverResult(callback, buildRequest(tag, url, addPage(builder, page).build()));
    }

    public Response _post(Object tag, String url, File[] files, String[] fileKeys, List<Param> params) throws IOException {
        // files and fileKeys are paired by index, as buildMultipartBody requires.
        return mOkHttpClient.newCall(buildRequest(tag, url, buildMultipartBody(files, fileKeys, params))).execute();
    }

    public Response _post(Object tag, String url, File file, String fileKey) throws IOException {
        // Puts the single file in one-element arrays and sends no extra fields.
        return _post(tag, url, new File[]{file}, new String[]{fileKey}, null);
    }

    public Response _post(Object tag, String url, File file, String fileKey, List<Param> params) throws IOException {
        return _post(tag, url, new File[]{file}, new String[]{fileKey}, params);
    }

    public void _postAsync(Object tag, String url, ResultCallback callback, File[] files, String[] fileKeys, List<Param> params) throws IOException {
        // The multipart body is built on the calling thread before the call is enqueued.
        deliverResult(callback, buildRequest(tag, url, buildMultipartBody(files, fileKeys, params)));
    }

    public void _postAsync(Object tag, String url, ResultCallback callback, File file, String fileKey) throws IOException {
        _postAsync(tag, url, callback, new File[]{file}, new String[]{fileKey}, null);
    }

    public void _postAsync(Object tag, String url, ResultCallback callback, File file, String fileKey, List<Param> params) throws IOException {
        _postAsync(tag, url, callback, new File[]{file}, new String[]{fileKey}, params);
    }

    /**
     * 加载网络图片，失败时显示 errorResId（-1 表示不显示）
     */
    public void _displayImage(Object tag, final ImageView view, String url, final int errorResId) {
        // The image request also carries the tag and the token header, so cancelTag can match it.
        mOkHttpClient.newCall(buildRequest(tag, url, null)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showImage(view, null, errorResId);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read even for error responses, but only a 2xx body is decoded.
                byte[] bytes = response.body().bytes();
                // decodeByteArray yields null for bytes that are not an image, which falls back to
                // errorResId.
                Bitmap bitmap = response.isSuccessful() ? BitmapFactory.decodeByteArray(bytes, 0, bytes.length) : null;
                showImage(view, bitmap, errorResId);
            }
        });
    }

    /**
     * 下载文件到 destDir，文件名取 url 最后一段；handler 收到的 msg.what 为下载百分比，
     * 完成后 onResponse 得到文件路径
     */
    public void _downloadAsync(final String url, final String destDir, final ResultCallback callback, final Handler handler) {
        mOkHttpClient.newCall(buildRequest(null, url, null)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailedCallback(callback, null, e, call);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The file name is the text after the last slash, so .../files/app.apk gives
                // app.apk and a url with no slash is used whole; an existing file with that name
                // is overwritten.
                File file = new File(destDir, url.substring(url.lastIndexOf('/') + 1));
                try {
                    if (!response.isSuccessful()) {
                        // The server's error text is passed on, with the status code in the
                        // exception.
                        sendFailedCallback(callback, response.body().string(), new IOException("HTTP " + response.code()), call);
                        return;
                    }
                    // Writing happens on the OkHttp worker thread; only the callbacks move to the
                    // main thread.
                    writeFile(response, file, handler);
                    sendSuccessResultCallback(callback, file.getAbsolutePath(), call);
                } catch (IOException e) {
                    sendFailedCallback(callback, null, e, call);
                }
            }
        });
    }

    private static void writeFile(Response response, File file, Handler handler) throws IOException {
        // try-with-resources closes the body stream and the file even when a read or write fails.
        try (InputStream is = response.body().byteStream(); FileOutputStream fos = new FileOutputStream(file)) {
            // This is -1 when the server sends no length, and then no progress is reported.
            long total = response.body().contentLength();
            long sum = 0;
            // Starting at -1 makes the first chunk always send a message when the length is known.
            int percent = -1;
            byte[] buf = new byte[8192];
            int len;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                sum += len;
                // A message goes out only when the whole percent changes: for 20000 bytes read in
                // full 8192-byte chunks it sends 40, 81 and 100.
                if (total > 0 && sum * 100 / total != percent) {
                    percent = (int) (sum * 100 / total);
                    // handler must not be null whenever the length is known.
                    handler.sendEmptyMessage(percent);
                }
            }
        }
    }

    /**
     * 取消 tag 对应的所有请求，被取消的请求不再回调
     */
    public void cancelTag(Object tag) {
        // tag must not be null. Queued calls are cancelled before they start, and running calls
        // are aborted.
        for (Call call : mOkHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                // Results already posted to the main thread are still dropped, because the send
                // methods check isCanceled when they run.
                call.cancel();
            }
        }
        for (Call call : mOkHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /**
     * 把表单参数并入 JSON 对象
     */
    public static JSONObject getJSONObject(JSONObject jsonObject, List<Param> params) throws JSONException {
        for (Param param : params) {
            // Changes and returns the same jsonObject; a later param with an existing key
            // overwrites the earlier value.
            jsonObject.put(param.key, param.value);
        }
        return jsonObject;
    }

    private Request buildRequest(Object tag, String url, RequestBody body) {
        // The tag lets cancelTag find this request later.
        Request.Builder builder = new Request.Builder().url(url).tag(tag);
        // The header is added only when StringUtil.isNull is false for both the key and the value.
        if (!StringUtil.isNull(App.accessTokenKey) && !StringUtil.isNull(App.accessTokenValue)) {
            builder.header(App.accessTokenKey, App.accessTokenValue);
        }
        // Without a body the builder keeps its default GET method.
        if (body != null) {
            builder.post(body);
        }
        return builder.build();
    }

    /**
     * 表单参数，分页作为 begin、length 两个字段
     */
    private RequestBody buildFormBody(List<Param> params, Page page) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Param param : params) {
                addField(builder, param.key, param.value);
            }
        }
        // Paging fields come after the params, so a page with begin 20 and length 10 adds begin=20
        // and length=10.
        return addPage(builder, page).build();
    }

    private static void addField(FormBody.Builder builder, String key, String value) {
        // Null values are left out rather than sent.
        if (value != null) {
            builder.add(key, value);
        }
    }

    private static FormBody.Builder addPage(FormBody.Builder builder, Page page) {
        if (page != null) {
            builder.add("begin", String.valueOf(page.getBegin()));
            builder.add("length", String.valueOf(page.getLength()));
        }
        return builder;
    }

    private RequestBody buildMultipartBody(File[] files, String[] fileKeys, List<Param> params) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Param param : params) {
                if (param.value != null) {
                    builder.addFormDataPart(param.key, param.value);
                }
            }
        }
        // files must not be null, and fileKeys needs at least files.length entries.
        for (int i = 0; i < files.length; i++) {
            // Each file part uses the file's own name as its filename.
            builder.addFormDataPart(fileKeys[i], files[i].getName(), RequestBody.create(MEDIA_TYPE_STREAM, files[i]));
        }
        return builder.build();
    }

    /**
     * 异步执行请求：非 2xx 或失败回调 onError(返回内容, 异常)，否则按回调的泛型类型解析后回调 onResponse
     */
    private void deliverResult(final ResultCallback callback, Request request) {
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailedCallback(callback, null, e, call);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body = null;
                try {
                    // The body is read before the status check so that an error callback can show
                    // what the server returned.
                    body = response.body().string();
                    if (!response.isSuccessful()) {
                        sendFailedCallback(callback, body, new IOException("HTTP " + response.code()), call);
                    } else if (callback.mType == String.class) {
                        sendSuccessResultCallback(callback, body, call);
                    } else {
                        // Gson parses into the callback's type argument, e.g. a List<Foo> for
                        // ResultCallback<List<Foo>>; a parse error goes to the catch below
                        // together with the body.
                        sendSuccessResultCallback(callback, mGson.fromJson(body, callback.mType), call);
                    }
                } catch (Exception e) {
                    sendFailedCallback(callback, body, e, call);
                }
            }
        });
    }

    private void sendFailedCallback(final ResultCallback callback, final String response, final Exception e, final Call call) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                // A null call means the failure happened before any request existed, so it is
                // always delivered.
                if (call == null || !call.isCanceled()) {
                    callback.onError(response, e);
                }
            }
        });
    }

    private void sendSuccessResultCallback(final ResultCallback callback, final Object object, final Call call) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                // This is checked on the main thread, so a cancel made after the post but before
                // this runs still suppresses the result.
                if (!call.isCanceled()) {
                    callback.onResponse(object);
                }
            }
        });
    }

    private void showImage(final ImageView view, final Bitmap bitmap, final int errorResId) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                // With no bitmap and errorResId -1, the view keeps what it already shows.
                if (bitmap != null) {
                    view.setImageBitmap(bitmap);
                } else if (errorResId != -1) {
                    view.setImageResource(errorResId);
                }
            }
        });
    }

    /**
     * 请求回调，T 由 Gson 按泛型参数解析，String 得到原始返回内容
     */
    public static abstract class ResultCallback<T> {
        final Type mType;

        public ResultCallback() {
            // Reads T from the subclass declaration, so a callback must be a subclass with a
            // concrete type, e.g. new ResultCallback<String>() { ... }; a raw subclass makes this
            // cast fail.
            mType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        }

        public abstract void onError(String response, Exception e);

        public abstract void onResponse(T response);
    }

    public static class Param {
        /**
         * A null value makes both the form and multipart builders skip this field.
         */
        String key;
        String value;

        public Param(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }
}
