/*
 * Application class on MultiDexApplication whose onCreate only calls super; mInstance starts null
 * and no static field is set in this class.
 */
package com.dallevik.uiview;

import android.support.multidex.MultiDexApplication;

/**
 * App入口
 */
public class App extends MultiDexApplication {
    public static App mInstance = null;

    public static String accessTokenKey;
    public static String accessTokenValue;


    @Override
    public void onCreate() {
        super.onCreate();
    }

}
