package com.dallevik.uiview.utils;

import java.text.DecimalFormat;

public class NumberUtil {

    /**
     * "00.00" pads to at least two integer digits and rounds to two decimals using HALF_EVEN: 5
     * gives "05.00" and 0.125 gives "00.12".
     */
    public static String patternDefault = "00.00";

    /**
     * 格式化数值。默认保留2位小数点
     *
     * @param number
     * @return
     */
    public static String formatNumber(long number) {
        DecimalFormat df = new DecimalFormat(patternDefault); //保留两位小数点
        return df.format(number);
    }

    /**
     * 格式化数值
     *
     * @param pattern 格式：00.00 、00.000
     * @param number
     * @return
     */
    public static String formatNumber(long number, String pattern) {
        DecimalFormat df = new DecimalFormat(pattern);
        return df.format(number);
    }

    /**
     * 格式化数值。默认保留2位小数点
     *
     * @param number
     * @return
     */
    public static String formatNumber(double number) {
        DecimalFormat df = new DecimalFormat(patternDefault); //保留两位小数点
        return df.format(number);
    }

    /**
     * 格式化数值
     *
     * @param pattern 格式：00.00 、00.000
     * @param number
     * @return
     */
    public static String formatNumber(double number, String pattern) {
        DecimalFormat df = new DecimalFormat(pattern);
        return df.format(number);
    }

    /**
     * 格式化数值
     *
     * @param pattern 格式：00.00 、00.000
     * @param number
     * @return
     */
    public static double formatNumber2(double number, String pattern) {
        DecimalFormat df = new DecimalFormat(pattern);
        // Leading zeros are lost on the way back ("03.14" gives 3.14). Parsing expects "." as the
        // default locale's decimal separator; otherwise Double.valueOf throws
        // NumberFormatException.
        double num = Double.valueOf(df.format(number));
        return num;
    }
}
