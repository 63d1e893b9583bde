/*
 * Static helpers that forward every call to the OkHttpClientManager returned by getInstance(),
 * keeping no state of their own. Blocking calls return a Response or String and may throw
 * IOException, while the postAsync, displayImage and downloadAsync calls hand their outcome to the
 * manager's ResultCallback or target view. Most calls carry a tag object, and cancelTag passes
 * such a tag back to the manager's own cancelTag.
 */
package com.dallevik.okhttp;

import android.os.Handler;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONObject;

public class OkHttpUtils {

    public static Response getAsResponse(Object tag, String url) throws IOException {
        return OkHttpClientManager.getInstance()._getAsResponse(tag, url);
    }

    public static String getAsString(Object tag, String url) throws IOException {
        return OkHttpClientManager.getInstance()._getAsString(tag, url);
    }

    public static void getSync(Object tag, String url, OkHttpClientManager.ResultCallback callback) {
        OkHttpClientManager.getInstance()._getSync(tag, url, callback);
    }


    /**
     * The Page argument travels with the Param list to the manager untouched, and the raw Response
     * is returned to the caller.
     */
    public static Response post(Object tag, String url,List<OkHttpClientManager.Param> params, Page page) throws IOException {
        return OkHttpClientManager.getInstance()._post(tag, url,  params, page);
    }

    /**
     * Same arguments as post, but the manager hands back the response as a String.
     */
    public static String postAsString(Object tag, String url,List<OkHttpClientManager.Param> params, Page page) throws IOException {
        return OkHttpClientManager.getInstance()._postAsString(tag, url,  params, page);
    }
    public static void postAsync(Object tag, String url, OkHttpClientManager.ResultCallback callback, List<OkHttpClientManager.Param> params, Page page) {
        OkHttpClientManager.getInstance()._postAsync(tag, url, callback, params, page);
    }

    /**
     * Takes a body already serialized as a JSON string, and unlike the JSONObject and Map
     * overloads it has no Page argument.
     */
    public static void postAsync(Object tag, String url, final OkHttpClientManager.ResultCallback callback,
                                 String json) {
        OkHttpClientManager.getInstance()._postAsync(tag, url, callback,json);
    }
    public static void postAsync(Object tag, String url, final OkHttpClientManager.ResultCallback callback,
                                 JSONObject jsonObject,Page page) {
        OkHttpClientManager.getInstance()._postAsync(tag, url, callback,jsonObject,page);
    }
    /**
     * Map-based overload: parameters go as plain key/value strings instead of a Param list.
     */
    public static void postAsync(Object tag, String url, final OkHttpClientManager.ResultCallback callback,
                                 Map<String,String> params,Page page) {
        OkHttpClientManager.getInstance()._postAsync(tag, url, callback,params,page);

    }

    /**
     * Files and their keys arrive as two separate arrays alongside the extra Param list.
     */
    public static Response post(Object tag, String url, File[] files, String[] fileKeys, List<OkHttpClientManager.Param> params) throws IOException {
        return OkHttpClientManager.getInstance()._post(tag, url, files, fileKeys, params);
    }

    public static Response post(Object tag, String url, File file, String fileKey) throws IOException {
        return OkHttpClientManager.getInstance()._post(tag, url, file, fileKey);
    }

    public static Response post(Object tag, String url, File file, String fileKey, List<OkHttpClientManager.Param> params) throws IOException {
        return OkHttpClientManager.getInstance()._post(tag, url, file, fileKey, params);
    }

    /**
     * Declares IOException although results arrive through the callback, so callers must still
     * handle that checked exception.
     */
    public static void postAsync(Object tag, String url, OkHttpClientManager.ResultCallback callback, File[] files, String[] fileKeys, List<OkHttpClientManager.Param> params) throws IOException {
        OkHttpClientManager.getInstance()._postAsync(tag, url, callback, files, fileKeys, params);
    }

    public static void postAsync(Object tag, String url, OkHttpClientManager.ResultCallback callback, File file, String fileKey) throws IOException {
        OkHttpClientManager.getInstance()._postAsync(tag, url, callback, file, fileKey);
    }

    public static void postAsync(Object tag, String url, OkHttpClientManager.ResultCallback callback, File file, String fileKey, List<OkHttpClientManager.Param> params) throws IOException {
        OkHttpClientManager.getInstance()._postAsync(tag, url, callback, file, fileKey, params);
    }

    /**
     * Passes errorResId through to the manager unchanged.
     */
    public static void displayImage(Object tag, ImageView view, String url, int errorResId) throws IOException {
        OkHttpClientManager.getInstance()._displayImage(tag, view, url, errorResId);
    }

    /**
     * Same as the four-argument form, but errorResId is fixed at -1 and no IOException is
     * declared.
     */
    public static void displayImage(Object tag, ImageView view, String url) {
        OkHttpClientManager.getInstance()._displayImage(tag, view, url, -1);
    }

    /**
     * The only call with no tag and the only one taking a Handler, which the manager receives
     * together with the target directory.
     */
    public static void downloadAsync(String url, String destDir, OkHttpClientManager.ResultCallback callback,Handler handler) {
        OkHttpClientManager.getInstance()._downloadAsync(url, destDir, callback,handler);
    }

    /**
     * The tag should be the object that was given to the earlier requests.
     */
    public static void cancelTag(Object tag) {
        OkHttpClientManager.getInstance().cancelTag(tag);
    }

}
