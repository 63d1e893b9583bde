package com.dallevik.ycemployee.utils;

import com.dallevik.ycemployee.MyApplication;

/**
 * The signed-in user's role, read from the login data: 1 principal, 2 coach, 3 another role that
 * hides most of the My tab, anything else plain staff.
 */
public class Contacts {
    public static int mRule;

    public static int getRole() {
        return MyApplication.mUser.getUser().getRole();
    }

    public static boolean isHasDirectorOfStudyRole() {
        return MyApplication.mUser.getUser().isHasDirectorOfStudyRole();
    }

    public static boolean isHasTeachingSupervision() {
        return MyApplication.mUser.getUser().isHasTeachingSupervision();
    }
}
