/*
 * Formats the current time with fixed SimpleDateFormat patterns, parses the default pattern, and
 * splits a span between two dates into days and hours. A new SimpleDateFormat is made on each
 * call, so calls share no formatter state. The pattern strings and millisecond constants are
 * public static and not final.
 */
package com.garterex.toafrica.framework.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DateUtils {
    /**
     * 日期格式字符串：yyyy-MM-dd HH:mm:ss
     */
    public static String DATE_FORMAT_DEFAULT = "yyyy-MM-dd HH:mm:ss";

    /**
     * 日期格式字符串：yyyyMMddHHmmss
     */
    public static String DATE_FORMAT_DEFAULT2 = "yyyyMMddHHmmss";

    /**
     * 日期格式字符串：yyyy-MM-dd
     */
    public static String DATE_FORMAT_YEAR_MONTH_DAY = "yyyy-MM-dd";

    /**
     * These are the map keys that getTimeLeft fills.
     */
    public static String DAY_LEFT = "day";
    public static String HOUR_LEFT = "hour";

    /**
     * 毫秒时间转换成的天数
     */
    public static long MILLISECOND_DAY = 1000 * 60 * 60 * 24;
    /**
     * 毫秒时间转换成的小时数
     */
    public static long MILLISECOND_HOUR = 1000 * 60 * 60;
    /**
     * 毫秒时间转换成的分钟数 ， 1分钟
     */
    public static long MILLISECOND_MIN = 1000 * 60;
    /**
     * 毫秒时间转换成的秒数 ， 1秒
     */
    public static long MILLISECOND_SEC = 1000;

    /**
     * 获取当前时间各式化字符串 ，比如，"yyyy-MM-dd HH:mm:ss"
     *
     * @param parttern 日期格式字符串
     * @return
     */
    public static String getNowString(String parttern) {
        Date currentDate = new Date();
        // Uses the default locale and time zone of the JVM.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(parttern);
        String nowDate = simpleDateFormat.format(currentDate);
        return nowDate;
    }

    /**
     * 获取当前时间各式化字符串 ， 默认格式字符串 - "yyyy-MM-dd HH:mm:ss"
     *
     * @see {@link DateUtils#DATE_FORMAT_DEFAULT}
     */
    public static String getNowString() {
        Date currentDate = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                DATE_FORMAT_DEFAULT);
        String nowDate = simpleDateFormat.format(currentDate);
        return nowDate;
    }

    /**
     * 获取当前时间各式化字符串 ， 默认格式字符串2 - "yyyyMMddHHmmss"
     *
     * @see {@link #DATE_FORMAT_DEFAULT2}
     */
    public static String getNowString2() {
        Date currentDate = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT_DEFAULT2);
        String nowDate = simpleDateFormat.format(currentDate);
        return nowDate;
    }

    /**
     * 获取当前时间各式化字符串 ， 年月日- "yyyy-MM-dd"
     *
     * @see {@link #DATE_FORMAT_YEAR_MONTH_DAY}
     */
    public static String getNowYearMonthDayString() {
        Date currentDate = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                DATE_FORMAT_YEAR_MONTH_DAY);
        String nowDate = simpleDateFormat.format(currentDate);
        return nowDate;
    }

    /**
     * 获取当前时间
     *
     * @return
     */
    public static Date getNowDate() {
        Date currentDate = new Date();
        return currentDate;
    }

    /**
     * 获取date格式的时间，格式默认为：yyyy-MM-dd HH:mm:ss
     *
     * @see {@link #DATE_FORMAT_DEFAULT}
     */
    public static Date getDate(String dateString) {
        Date dateTime = null;
        // A string that does not match "yyyy-MM-dd HH:mm:ss" is printed and gives null.
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_DEFAULT);
        try {
            dateTime = sdf.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateTime;
    }

    /**
     * 获取将要结束的时间
     *
     * @param dateFrom
     * @param dateTo
     * @return
     */
    public static Map<String, Long> getTimeLeft(Date dateFrom, Date dateTo) {
        // Negative when dateTo is before dateFrom; a null date throws NullPointerException.
        long timeLeft = dateTo.getTime() - dateFrom.getTime();
        long dayLeft = timeLeft / MILLISECOND_DAY;
        // Hours left after whole days, plus 1. Example: 1 day 5 h 30 min (106200000 ms) gives day
        // 1 and hour 29 - 24 + 1 = 6; exactly 2 h gives day 0 and hour 3.
        long hourLeft = timeLeft / MILLISECOND_HOUR - 24 * dayLeft + 1;

        Map<String, Long> timelefts = new HashMap<String, Long>();
        timelefts.put(DAY_LEFT, dayLeft);
        timelefts.put(HOUR_LEFT, hourLeft);

        return timelefts;
    }
}
