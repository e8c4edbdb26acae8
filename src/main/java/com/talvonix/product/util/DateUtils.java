package com.talvonix.product.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具. Server times come as "yyyy-MM-dd HH:mm:ss", sometimes as "yyyy-MM-dd" only or as
 * seconds or milliseconds; the trans* methods accept all of these and return text they cannot
 * read unchanged.
 */
public class DateUtils {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * 相对时间: under a minute "刚刚", then "N分钟前", "N小时前" and "N天前", counted from the later
     * time nowTime back to the earlier time oldTime.
     */
    public static String compressData(long nowTime, long oldTime) {
        long diff = nowTime - oldTime;
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        }
        return diff / DAY + "天前";
    }

    public static String transLongToString(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * Adds amount units of a Calendar field (for example Calendar.MONTH) to a date written in
     * pattern and writes the result in the same pattern: ("240101", "yyMMdd", 12, MONTH) gives
     * "250101". Unreadable dates come back unchanged.
     */
    public static String dateArithmetic(String date, String pattern, int amount, int field) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(date));
            calendar.add(field, amount);
            return format.format(calendar.getTime());
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * 新闻列表时间: relative up to a week, then "yyyy-MM-dd".
     */
    public static String transRelativeTime(String time) {
        Date date = parse(time);
        if (date == null) {
            return time;
        }
        long diff = System.currentTimeMillis() - date.getTime();
        if (diff < 7 * DAY) {
            return compressData(System.currentTimeMillis(), date.getTime());
        }
        return transLongToString(date.getTime(), "yyyy-MM-dd");
    }

    /**
     * 评论时间: relative within a day, then "MM-dd HH:mm".
     */
    public static String transRelativeTime2(String time) {
        return relativeWithinDay(time, "MM-dd HH:mm");
    }

    /**
     * relative within a day, then "yyyy-MM-dd HH:mm".
     */
    public static String transRelativeTimeXz(String time) {
        return relativeWithinDay(time, "yyyy-MM-dd HH:mm");
    }

    /**
     * relative within a day, then the date alone, "yyyy-MM-dd".
     */
    public static String transRelativeTimeXzShort(String time) {
        return relativeWithinDay(time, "yyyy-MM-dd");
    }

    /**
     * "MM-dd HH:mm", e.g. for a live start time.
     */
    public static String getFormatTime2(String time) {
        Date date = parse(time);
        return date == null ? time : transLongToString(date.getTime(), "MM-dd HH:mm");
    }

    /**
     * 生日等日期: the date alone, "yyyy-MM-dd".
     */
    public static String getFormatTime3(String time) {
        Date date = parse(time);
        return date == null ? time : transLongToString(date.getTime(), "yyyy-MM-dd");
    }

    /**
     * 时长(秒) as "mm:ss", or "h:mm:ss" from an hour up: 75 gives "01:15", 3725 gives "1:02:05".
     */
    public static String getVideoDisplayDuration(int seconds) {
        int hour = seconds / 3600;
        int minute = seconds % 3600 / 60;
        int second = seconds % 60;
        if (hour > 0) {
            return String.format(Locale.CHINA, "%d:%02d:%02d", hour, minute, second);
        }
        return String.format(Locale.CHINA, "%02d:%02d", minute, second);
    }

    private static String relativeWithinDay(String time, String pattern) {
        Date date = parse(time);
        if (date == null) {
            return time;
        }
        if (System.currentTimeMillis() - date.getTime() < DAY) {
            return compressData(System.currentTimeMillis(), date.getTime());
        }
        return transLongToString(date.getTime(), pattern);
    }

    /**
     * null when the text is blank or in none of the known forms.
     */
    private static Date parse(String time) {
        if (time == null || time.trim().length() == 0) {
            return null;
        }
        time = time.trim();
        // Ten digits are seconds, thirteen milliseconds.
        if (time.matches("\\d{10}")) {
            return new Date(Long.parseLong(time) * 1000);
        }
        if (time.matches("\\d{13}")) {
            return new Date(Long.parseLong(time));
        }
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd"};
        for (String pattern : patterns) {
            try {
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(time);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }
}
