/*
 * Every test runs with the default locale set to US and the default zone set to Asia/Shanghai,
 * both restored in tearDown, so formatted text and epoch values do not shift with the host. Times
 * are built with DateUtil.getTime and checked through DateUtil.formatDate.
 */
package com.dallevik.uiview.utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;

/**
 * The date formats, day arithmetic and number formats that the lists, the schedule and the
 * teaching log rest on. Runs on the app's host (Robolectric).
 */
@RunWith(RobolectricTestRunner.class)
public class DateNumberUtilTest {
    private Locale locale;
    private TimeZone zone;

    @Before
    public void setUp() {
        locale = Locale.getDefault();
        zone = TimeZone.getDefault();
        Locale.setDefault(Locale.US);
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
        // Restoring the saved defaults keeps these settings from reaching later tests in the same
        // JVM.
        TimeZone.setDefault(zone);
    }

    @Test
    public void getTimeTakesOneBasedMonthAndFormatsBack() {
        // Month 3 is March: getTime takes months from 1.
        long t = DateUtil.getTime(2017, 3, 5, 8, 0, 0);
        assertEquals("2017-03-05 08:00", DateUtil.formatDate("yyyy-MM-dd HH:mm", t));
        // With no pattern, or a null one, formatDate uses yyyy.MM.dd HH:mm:ss.
        assertEquals("2017.03.05 08:00:00", DateUtil.formatDate(t));
        assertEquals("2017.03.05 08:00:00", DateUtil.formatDate(null, t));
        // out-of-range fields roll over: 32 January is 1 February
        assertEquals("2017-02-01", DateUtil.formatDate("yyyy-MM-dd", DateUtil.getTime(2017, 1, 32, 0, 0, 0)));
    }

    @Test
    public void dayArithmeticCrossesMonthsAndKeepsTime() {
        Date d = new Date(DateUtil.getTime(2017, 3, 3, 9, 30, 0));
        // Five days back from 3 March 2017 runs through 2 and 1 March, then 28 and 27 February, to
        // 26 February, keeping 09:30.
        assertEquals("2017-02-26 09:30", DateUtil.formatDate("yyyy-MM-dd HH:mm", DateUtil.getDateBefore(d, 5).getTime()));
        assertEquals("2017-03-10 09:30", DateUtil.formatDate("yyyy-MM-dd HH:mm", DateUtil.getDateAfter(d, 7).getTime()));
        // A negative count moves forward: 3 + 5 = 8 March.
        assertEquals("2017-03-08", DateUtil.formatDate("yyyy-MM-dd", DateUtil.getDateBefore(d, -5).getTime()));
    }

    @Test
    public void weekMonthAndYearBounds() {
        long wed = DateUtil.getTime(2017, 3, 8, 10, 0, 0);
        // The weekday comes back in Chinese even under a US locale.
        assertEquals("星期三", DateUtil.getDayStrOfWeek(wed));
        assertEquals("第二周", DateUtil.getWeekOfMonth(wed));
        assertEquals("2017-03-06", DateUtil.getFirstDayOfWeek("yyyy-MM-dd", wed));
        assertEquals("2017-03-12", DateUtil.getLastDayOfWeek("yyyy-MM-dd", wed));
        // The long form keeps the time of day, 10:00.
        assertEquals(DateUtil.getTime(2017, 3, 12, 10, 0, 0), DateUtil.getLastDayOfWeek(wed));
        // a Sunday ends the week that began on the Monday before it
        long sun = DateUtil.getTime(2017, 3, 12, 10, 0, 0);
        assertEquals("2017-03-06", DateUtil.getFirstDayOfWeek("yyyy-MM-dd", sun));
        assertEquals(sun, DateUtil.getLastDayOfWeek(sun));
        // 2016 is a leap year, so its February ends on the 29th; 2017's ends on the 28th.
        assertEquals("2016-02-29", DateUtil.getLastDayOfMonth("yyyy-MM-dd", DateUtil.getTime(2016, 2, 10, 0, 0, 0)));
        assertEquals("2017-02-28", DateUtil.getLastDayOfMonth("yyyy-MM-dd", DateUtil.getTime(2017, 2, 10, 0, 0, 0)));
        assertEquals(DateUtil.getTime(2017, 3, 1, 10, 0, 0), DateUtil.getFirstDayOfMonth(wed));
        assertEquals("2016-12-31", DateUtil.getLastDayOfYear("yyyy-MM-dd", DateUtil.getTime(2016, 5, 1, 0, 0, 0)));
        assertEquals("2016-01-01", DateUtil.getFirstDayOfYear("yyyy-MM-dd", DateUtil.getTime(2016, 5, 1, 0, 0, 0)));
    }

    @Test
    public void numberFormatsPadAndRoundHalfEven() {
        assertEquals("05.00", NumberUtil.formatNumber(5L));
        // 0.125 sits exactly halfway and rounds to the even 2, giving 00.12; 1.25 likewise gives
        // 1.2.
        assertEquals("00.12", NumberUtil.formatNumber(0.125));
        assertEquals("1.2", NumberUtil.formatNumber(1.25, "0.0"));
        assertEquals("2.0", NumberUtil.formatNumber(2L, "0.0"));
        // formatNumber2 returns a double, compared here with zero tolerance.
        assertEquals(3.14, NumberUtil.formatNumber2(3.14159, "00.00"), 0);
    }
}
