package com.dallevik.uiview.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 常用日期工具类
 * Java中Date的格式
 * 类型	         解释	                                                相应的代码
 * SHORT	    完全为数字，如12-13-68或3:30pm	                        exampleDateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
 * MEDIUM	    较长，如Jan 12,52	     exampleDateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
 * LONG	        更长，如January 12,1952 or 3:30:32pm	                exampleDateFormat = DateFormat.getDateInstance(DateFormat.LONG);
 * FULL	        是完全指定，如Tuesday, April 12, 1952 AD or 3:30:32pm	exampleDateFormat = DateFormat.getDateInstance(DateFormat.FULL);
 */

public class DateUtil {

    /**
     * Public and mutable: changing it changes the default for every method here that gets a null
     * pattern or no pattern.
     */
    public static String patternDefault = "yyyy.MM.dd HH:mm:ss";

    /**
     * 获取当前时间
     *
     * @param dateFormat 时间格式。例如："yyyy-MM-dd HH:mm:ss"
     * @return
     */
    public static String getCurrentDate(String dateFormat) {
        String pattern = dateFormat == null ? patternDefault : dateFormat;
        String currentDate = formatDate(pattern, new Date().getTime());
        return currentDate;
    }

    /**
     * 格式化日期
     *
     * @param ms 时间戳（毫秒）
     * @return
     */
    public static String formatDate(long ms) {
        // A new SimpleDateFormat is made on each call, because that class is not thread-safe and
        // these methods are static.
        SimpleDateFormat f = new SimpleDateFormat(patternDefault);
        return f.format(new Date(ms));
    }

    /**
     * 格式化日期
     *
     * @param dateFormat 时间格式。例如："yyyy-MM-dd HH:mm:ss"
     * @param ms         时间戳（毫秒）
     * @return
     */
    public static String formatDate(String dateFormat, long ms) {
        String pattern = dateFormat == null ? patternDefault : dateFormat;
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        return f.format(new Date(ms));
    }

    /**
     * 获取时间戳。
     * 返回1970年1月1日至今的毫秒
     *
     * @param year
     * @param month 1月到12月
     * @param day
     * @param hour    0到23
     * @param minute
     * @param second
     * @return
     */
    public static long getTime(int year, int month, int day, int hour, int minute, int second) {
        // The Date constructor takes years since 1900 and a zero-based month in the default time
        // zone. For example, (2017, 3, 5, 8, 0, 0) becomes Date(117, 2, 5, 8, 0, 0), which is 5
        // March 2017 08:00. Out-of-range fields roll over.
        return new Date(year - 1900, month - 1, day, hour, minute, second).getTime();
    }


    /**
     * 获得date之前若干天的时间，如一天之前的今天的时间
     *
     * @param date 日期
     * @param day  几天之前
     * @return
     */
    public static Date getDateBefore(Date date, int day) {
        Calendar now = Calendar.getInstance();
        now.setTime(date);
        // Calendar is lenient, so crossing a month rolls over: 3 March minus 5 days gives 26
        // February. A negative day moves forward. The time of day is kept.
        now.set(Calendar.DATE, now.get(Calendar.DATE) - day);
        return now.getTime();
    }

    /**
     * 获得date之后多少天的时间，如一天之后，一周之后
     *
     * @param date 日期
     * @param day  几天之后
     * @return
     */
    public static Date getDateAfter(Date date, int day) {
        Calendar now = Calendar.getInstance();
        now.setTime(date);
        now.set(Calendar.DATE, now.get(Calendar.DATE) + day);
        return now.getTime();
    }

    /**
     * 获取当前的星期--number
     *
     * @return 星期日...星期六 ==> 1...7
     */
    public static int getDayOfWeek() {
        final Calendar c = Calendar.getInstance();
        int mDayOfWeek = c.get(Calendar.DAY_OF_WEEK);//获得天数（星期）
        return mDayOfWeek;
    }

    /**
     * 获取当前的星期--String
     *
     * @return 星期日...星期六
     */
    public static String getDayStrOfWeek() {
        String[] dayNames = new String[]{"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        final Calendar c = Calendar.getInstance();
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes the array starting at
        // Sunday.
        return dayNames[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * 获取指定时间的星期(即星期几)
     *
     * @param time 指定时间：默认后面转long
     * @return
     */
    public static String getDayStrOfWeek(long time) {
        String[] dayNames = new String[]{"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return dayNames[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * 获取指定时间的第几周()
     *
     * @param time 指定时间：默认后面转long
     * @return
     */
    public static String getWeekOfMonth(long time) {
        String[] weekNames = new String[]{"第一周", "第二周", "第三周", "第四周", "第五周", "第六周"};
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        //WEEK_OF_MONTH从1开始计数
        return weekNames[Math.max(cal.get(Calendar.WEEK_OF_MONTH) - 1, 0)];
    }

    /**
     * 获取指定时间为一周中的第一天(周一)
     *
     * @param dateFormat 时间格式。例如："yyyy-MM-dd HH:mm:ss"
     * @param time       指定时间：默认后面转long
     * @return
     */
    public static String getFirstDayOfWeek(String dateFormat, long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        // The week is taken to start on Monday, whatever the locale. The time of day is kept
        // rather than set to midnight.
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        return formatDate(dateFormat, cal.getTimeInMillis());
    }

    /**
     * 获取指定时间为一周中的第一天(周一)
     *
     * @param time 指定时间：默认后面转long
     * @return
     */
    public static long getFirstDayOfWeek(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);

        return cal.getTimeInMillis();
    }

    /**
     * 获取指定时间为一周中的最后一天(周日)
     *
     * @param dateFormat 时间格式。例如："yyyy-MM-dd HH:mm:ss"
     * @param time       指定时间
     * @return
     */
    public static String getLastDayOfWeek(String dateFormat, long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        // The week is taken to start on Monday, so setting MONDAY moves to that week's Monday,
        // and adding 6 days gives its Sunday. For example, Wednesday 8 March 2017
        // yields Sunday 12 March.
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        return formatDate(dateFormat, DateUtil.getDateAfter(cal.getTime(), 6).getTime());
    }

    /**
     * 获取指定时间为一周中的最后一天(周日)
     *
     * @param time 指定时间：默认后面转long
     * @return
     */
    public static long getLastDayOfWeek(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);

        return DateUtil.getDateAfter(cal.getTime(), 6).getTime();
    }

    /**
     * 获取指定时间为月份中的第一天
     *
     * @param dateFormat 时间格式。例如："yyyy-MM-dd HH:mm:ss"
     * @param time       指定时间
     * @return
     */
    public static String getFirstDayOfMonth(String dateFormat, long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        // Only the day changes; the hour, minute and second of time stay as given.
        cal.set(Calendar.DAY_OF_MONTH, 1);                         //将日历月份中的日期设置为第一天
        return formatDate(dateFormat, cal.getTimeInMillis());
    }

    /**
     * 获取指定时间为月份中的第一天
     *
     * @param time 指定时间
     * @return
     */
    public static long getFirstDayOfMonth(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        cal.set(Calendar.DAY_OF_MONTH, 1);                         //将日历月份中的日期设置为第一天

        return cal.getTimeInMillis();
    }

    /**
     * 获取指定时间为月份中的最后一天
     *
     * @param dateFormat 时间格式。例如："yyyy-MM-dd HH:mm:ss"
     * @param time       指定时间
     * @return
     */
    public static String getLastDayOfMonth(String dateFormat, long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        // getActualMaximum follows the month length, e.g. 29 for February 2016 and 28 for February
        // 2017.
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));     //获取指定月份的最后一天
        return formatDate(dateFormat, cal.getTimeInMillis());
    }

    /**
     * 获取指定时间为月份中的最后一天
     *
     * @param time 指定时间
     * @return
     */
    public static long getLastDayOfMonth(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));     //获取指定月份的最后一天

        return cal.getTimeInMillis();
    }

    /**
     * 获取指定时间为年份中的第一天
     *
     * @param dateFormat 时间格式。例如："yyyy-MM-dd HH:mm:ss"
     * @param time       指定时间
     * @return
     */
    public static String getFirstDayOfYear(String dateFormat, long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        cal.set(Calendar.DAY_OF_YEAR, 1);
        return formatDate(dateFormat, cal.getTimeInMillis());
    }

    /**
     * 获取指定时间为年份中的最后一天
     *
     * @param dateFormat 时间格式。例如："yyyy-MM-dd HH:mm:ss"
     * @param time       指定时间
     * @return
     */
    public static String getLastDayOfYear(String dateFormat, long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        // This is 365 or 366 depending on the year, e.g. 366 for 2016.
        cal.set(Calendar.DAY_OF_YEAR, cal.getActualMaximum(Calendar.DAY_OF_YEAR));       //获取指定年份的最后一天
        return formatDate(dateFormat, cal.getTimeInMillis());
    }
}
