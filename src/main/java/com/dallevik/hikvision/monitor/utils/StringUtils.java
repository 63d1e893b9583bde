/*
 * Treats a null string, or one holding only whitespace, as empty.
 */
package com.dallevik.hikvision.monitor.utils;

public class StringUtils {
    public static boolean isStrEmpty(String str) {
        if (null == str || 0 >= str.trim().length()) {
            return true;
        }
        return false;
    }
}
