/*
 * Null, empty and whitespace checks for strings.
 */
package com.dallevik.utils;

/**
 * 字符串工具
 */
public class StringUtil {

    /**
     * 为 null 或空字符串
     */
    public static boolean isNull(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 是否含有空白字符
     */
    public static boolean containSpace(String str) {
        // (?s) lets . cross line breaks, so "a\nb" matches. "a b" returns true, "ab" false, and
        // null false.
        return str != null && str.matches("(?s).*\\s.*");
    }
}
