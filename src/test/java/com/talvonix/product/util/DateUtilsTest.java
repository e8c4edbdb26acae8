package com.talvonix.product.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;

/**
 * The time texts of the news lists, comments and players.
 */
public class DateUtilsTest {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private static String ago(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(System.currentTimeMillis() - millis));
    }

    @Test
    public void relativeTimeStepsFromMinutesToHoursToDays() {
        long now = 10 * DAY;
        assertEquals("刚刚", DateUtils.compressData(now, now - 59 * 1000));
        assertEquals("1分钟前", DateUtils.compressData(now, now - MINUTE));
        assertEquals("59分钟前", DateUtils.compressData(now, now - HOUR + 1));
        assertEquals("1小时前", DateUtils.compressData(now, now - HOUR));
        assertEquals("23小时前", DateUtils.compressData(now, now - DAY + 1));
        // The comment list reads the number before "天" to switch to a date after a week.
        assertEquals("8天前", DateUtils.compressData(now, now - 8 * DAY));
    }

    @Test
    public void serverTimesInEveryFormReadAsRelativeTimeThenAsDates() {
        assertEquals("5分钟前", DateUtils.transRelativeTime(ago(5 * MINUTE, "yyyy-MM-dd HH:mm:ss")));
        assertEquals("3小时前", DateUtils.transRelativeTime("" + (System.currentTimeMillis() - 3 * HOUR - MINUTE) / 1000));
        assertEquals("2天前", DateUtils.transRelativeTime("" + (System.currentTimeMillis() - 2 * DAY - MINUTE)));
        // Past a week the list shows the day itself.
        String eightDays = ago(8 * DAY, "yyyy-MM-dd HH:mm:ss");
        assertEquals(eightDays.substring(0, 10), DateUtils.transRelativeTime(eightDays));
        // Comments and questions turn to dates after one day, each in its own form.
        String twoDays = ago(2 * DAY, "yyyy-MM-dd HH:mm");
        assertEquals(twoDays.substring(5), DateUtils.transRelativeTime2(twoDays));
        assertEquals(twoDays, DateUtils.transRelativeTimeXz(twoDays));
        assertEquals(twoDays.substring(0, 10), DateUtils.transRelativeTimeXzShort(twoDays + ":00"));
        assertEquals("5分钟前", DateUtils.transRelativeTimeXz(ago(5 * MINUTE, "yyyy-MM-dd HH:mm:ss")));
        // Text that is no time stays as it came.
        assertEquals("昨天", DateUtils.transRelativeTime("昨天"));
        assertNull(DateUtils.transRelativeTime(null));
        assertEquals("03-10 08:30", DateUtils.getFormatTime2("2024-03-10 08:30:00"));
        assertEquals("2024-03-10", DateUtils.getFormatTime3("2024/03/10"));
    }

    @Test
    public void durationsAndDateSteps() {
        assertEquals("00:00", DateUtils.getVideoDisplayDuration(0));
        assertEquals("01:15", DateUtils.getVideoDisplayDuration(75));
        assertEquals("59:59", DateUtils.getVideoDisplayDuration(3599));
        assertEquals("1:02:05", DateUtils.getVideoDisplayDuration(3725));
        // The e-paper history adds half years to a "yyMMdd" issue date.
        assertEquals("240701", DateUtils.dateArithmetic("240101", "yyMMdd", 6, Calendar.MONTH));
        assertEquals("250101", DateUtils.dateArithmetic("240701", "yyMMdd", 6, Calendar.MONTH));
        assertEquals("bad", DateUtils.dateArithmetic("bad", "yyMMdd", 6, Calendar.MONTH));
    }
}
