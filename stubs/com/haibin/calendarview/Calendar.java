// Stand-in for the unserved library com.haibin:calendarview: written from the app's callers,
// with only the members they use.
package com.haibin.calendarview;

/**
 * One day of the CalendarView (month 1 to 12), with the colour and text that mark it when it is
 * handed to CalendarView.setSchemeDate.
 */
public class Calendar {
    int year;
    int month;
    int day;
    int schemeColor;
    String scheme;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setSchemeColor(int schemeColor) {
        this.schemeColor = schemeColor;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }
}
