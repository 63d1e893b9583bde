/*
 * Keeps a static list of registered activities, so that a single call can finish every one except
 * those of a given class.
 */
package com.dallevik.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的页面
 */
public class MyActivityManager {
    private static final List<Activity> activityList = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public static void removeActivity(Activity activity) {
        // Removes only the first matching entry, so an activity added twice stays listed once.
        activityList.remove(activity);
    }

    /**
     * 关闭除 cls 以外的所有页面
     */
    public static void finishOtherActivity(Class<?> cls) {
        // Loops over a copy, so addActivity or removeActivity calls made during the loop cannot
        // disturb iteration. The match is on the exact class, so subclasses of cls are finished
        // too.
        for (Activity activity : new ArrayList<>(activityList)) {
            if (activity.getClass() != cls) {
                activity.finish();
            }
        }
    }
}
