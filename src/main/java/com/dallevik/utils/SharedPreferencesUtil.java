/*
 * Keeps one app-private preferences file behind a lazily created shared instance with typed put
 * and get. The constructor opens the file through App.mInstance and keeps a single editor; put,
 * remove and clear each write through that editor and commit at once, while get, contain and
 * getAll read the preferences directly. get picks the typed getter from the runtime type of the
 * default value, so a caller must pass a default of the same type that was stored under that key.
 */
package com.dallevik.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dallevik.uiview.App;

import java.util.Map;

public class SharedPreferencesUtil {
    /**
     * Read only when the constructor runs, so changing it later affects only instances created
     * after the change.
     */
    public static String FILE_NAME = "sharedPreferences";
    private static SharedPreferences sharedPreferences;

    private static SharedPreferences.Editor editor;

    private static SharedPreferencesUtil mSharedPreferencesUtil=null;
    /**
     * The constructor is public and overwrites the static preferences and editor, so creating
     * another instance switches every instance to the file named by FILE_NAME at that moment.
     */
    public SharedPreferencesUtil(){
        // App.mInstance must already be set before the first getInstance call.
        sharedPreferences = App.mInstance.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);

        editor = sharedPreferences.edit();
    }
    public static SharedPreferencesUtil getInstance(){
        if (mSharedPreferencesUtil==null){
            synchronized (SharedPreferencesUtil.class){//同步锁
                // The second check under the lock stops two threads that both passed the outer
                // check from each creating an instance.
                if (mSharedPreferencesUtil==null){
                    mSharedPreferencesUtil=new SharedPreferencesUtil();
                }
            }
        }
        return  mSharedPreferencesUtil;
    }
    /**
     * 保存数据到sharedpreferences中
     *
     * @param key
     * @param object
     */
    public void put(String key, Object object) {
        // A null value is stored as an empty string, so a later get with a String default returns
        // "" rather than the default.
        if(object==null){
            editor.putString(key,"");
        }else if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Other types fall back to their string form; for example a Double 1.5 is stored as
            // "1.5" and must be read back with a String default.
            editor.putString(key, object.toString());
        }

        // commit writes synchronously and blocks the calling thread until the file is written.
        editor.commit();
    }

    /**
     * 获取sharedpreferences中的数据
     *
     * @param key
     * @param defaultSource
     * @return
     */
    public Object get(String key, Object defaultSource) {
        // Android throws ClassCastException if the stored value's type differs from the default's,
        // for example reading an int key with a String default.
        if (defaultSource instanceof String) {
            return sharedPreferences.getString(key, (String) defaultSource);
        } else if (defaultSource instanceof Integer) {
            return sharedPreferences.getInt(key, (Integer) defaultSource);
        } else if (defaultSource instanceof Boolean) {
            return sharedPreferences.getBoolean(key, (Boolean) defaultSource);
        } else if (defaultSource instanceof Float) {
            return sharedPreferences.getFloat(key, (Float) defaultSource);
        } else if (defaultSource instanceof Long) {
            return sharedPreferences.getLong(key, (Long) defaultSource);
        }
        // A null default or one of any other type reads the key as a string, so a Double default
        // 2.0 becomes getString(key, "2.0") and returns a String.
        return sharedPreferences.getString(key, defaultSource == null ? null : defaultSource.toString());
    }

    /**
     * 移除sharedpreferences的属性
     *
     * @param key
     */
    public void remove(String key) {
        editor.remove(key);

        editor.commit();
    }

    /**
     * 清除sharedpreferences所有数据
     */
    public void clear() {
        editor.clear();

        editor.commit();
    }

    /**
     * 检查是否包含某个属性及值
     *
     * @param key
     * @return
     */
    public Boolean contain(String key) {
        return sharedPreferences.contains(key);
    }


    public Map<String, ?> getAll() {
        return sharedPreferences.getAll();
    }

}
