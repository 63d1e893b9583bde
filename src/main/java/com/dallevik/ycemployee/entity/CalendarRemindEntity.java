/*
 * Reminder record with several long time fields, an int whetherRemind and a title, all read-only.
 */
package com.dallevik.ycemployee.entity;

public class CalendarRemindEntity {
    /**
     * No unit for the long time values is fixed here, so every caller must use the same one.
     */
    private long calendarTime;
    private long teachingLogDate;
    private int whetherRemind;
    private long remindTime;
    private long beginTime;
    private String title;

    public long getCalendarTime() {
        return calendarTime;
    }

    public long getTeachingLogDate() {
        return teachingLogDate;
    }

    public int getWhetherRemind() {
        return whetherRemind;
    }

    public long getRemindTime() {
        return remindTime;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public String getTitle() {
        return title;
    }
}
