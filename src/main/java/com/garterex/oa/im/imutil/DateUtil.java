/*
 * Formatting and parsing helpers for chat and task timestamps. The relative labels (今天/昨天/前天 for
 * the past, 明天/后天 for the future) come from subtracting day-of-month numbers, and only when the
 * item lies in the same calendar year-month as the device clock. Any other case falls back to an
 * explicit pattern. Parsers return null on empty input or a parse failure, and formatters return
 * "" for a null date. Every helper builds a new SimpleDateFormat per call, in the default locale
 * and time zone.
 */
package com.garterex.oa.im.imutil;

import android.text.TextUtils;

import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    /**
     * An invalid pattern makes the SimpleDateFormat constructor throw IllegalArgumentException to
     * the caller.
     */
    public static String getTime(long time, String dataFormat) {
        return new SimpleDateFormat(dataFormat).format(new Date(time));
    }
    public static String getTimeAndWeek(long time, String dataFormat) {
        // The relative labels already end in a space, so yesterday prints as "昨天" followed by two
        // spaces and then the weekday.
        return getTopChatTime(time, dataFormat) + " " + getWeekOfDate(new Date(time));
    }

    // 返回日期的星期
    public static String getWeekOfDate(Date dt) {
        String[] weekDays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        Calendar cal = Calendar.getInstance();
        cal.setTime(dt);
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so subtracting 1 gives the array indexes 0
        // to 6, with Sunday mapping to 周日.
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0)
            w = 0;
        return weekDays[w];
    }


    public static String getTopChatTime(long time, String dataFormat) {
        // "-1" is a sentinel that stays when the month differs, which sends the result to the
        // default branch. For example, today the 15th and an item on the 14th give "1", which
        // yields 昨天. An item on the last day of the previous month keeps "-1" and gets the
        // formatted time. Future items in the same month give a negative number and also fall to
        // the default.
        String day = "-1";
        Date nowDate = new Date(System.currentTimeMillis());
        Date itemDate = new Date(time);
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM");
        String tempDate = sdf1.format(nowDate);
        if (tempDate.equals(sdf1.format(itemDate))) {
            SimpleDateFormat sdf = new SimpleDateFormat("dd");
            day = (Integer.parseInt(sdf.format(nowDate)) - Integer.parseInt(sdf.format(itemDate))) + "";
        }
        switch (day) {
            case "0":
                return "今天 ";
            case "1":
                return "昨天 ";
            case "2":
                return "前天 ";
            default:
                return DateUtil.getTime(time, dataFormat);
        }
    }

    /**
     * Today shows only HH:mm. Any older or other-month time goes through getTimeAndWeek with
     * "MM月dd"; its getTopChatTime call cannot match 0 to 2 again, so the output is the month and
     * day, a space, and the weekday.
     */
    public static String getRecentChatTime(long time) {
        String day = "-1";
        SimpleDateFormat sdf = new SimpleDateFormat("dd");
        Date nowDate = new Date(System.currentTimeMillis());
        Date itemDate = new Date(time);
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM");
        String tempDate = sdf1.format(nowDate);
        if (tempDate.equals(sdf1.format(itemDate))) {
            day = (Integer.parseInt(sdf.format(nowDate)) - Integer.parseInt(sdf.format(itemDate)) + "");
        }
        switch (day) {
            case "0":
                return DateUtil.getTime(time, "HH:mm");
            case "1":
                return "昨天 ";
            case "2":
                return "前天 ";
            default:
                String dataT = getTimeAndWeek(time, "MM月dd");
                return dataT;
        }

    }

    public static String getFinishTime(long time, String dataFormat) {
        // The sentinel is "-10" so that another month never matches the "-1" case. A negative
        // difference means a future day: today the 15th and a deadline on the 16th give "-1",
        // which yields 明天. The formatted time is always returned, with the label appended or
        // nothing appended.
        String day = "-10";
        SimpleDateFormat sdf = new SimpleDateFormat("dd");
        Date nowDate = new Date(System.currentTimeMillis());
        Date itemDate = new Date(time);
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM");
        String tempDate = sdf1.format(nowDate);
        if (tempDate.equals(sdf1.format(itemDate))) {
            day = (Integer.parseInt(sdf.format(nowDate)) - Integer.parseInt(sdf.format(itemDate)) + "");
        }
        switch (day) {
            case "0":
                day = "(今天)";
                break;
            case "-1":
                day = "(明天)";
                break;
            case "-2":
                day = "(后天)";
                break;
            default:
                day = "";
                break;
        }
        return  DateUtil.getTime(time, dataFormat) + day;
    }


    //时间差（天数），按传入的格式解析两个时间
    public static int dateDiff(String startTime, String endTime, String format) {
        //按照传入的格式生成一个simpledateformate对象
        SimpleDateFormat sd = new SimpleDateFormat(format);
        try {
            long nd = 1000 * 24 * 60 * 60;// 一天的毫秒数
            long nh = 1000 * 60 * 60;// 一小时的毫秒数
            long nm = 1000 * 60;// 一分钟的毫秒数
            long ns = 1000;// 一秒钟的毫秒数
            long diff;
            long day = 0;
            long hour = 0;
            long min = 0;
            long sec = 0;
            //获得两个时间的毫秒时间差异
            diff = sd.parse(endTime).getTime() - sd.parse(startTime).getTime();
            // Integer division truncates toward zero, so a negative difference gives negative
            // days. For example, a 36-hour gap gives day 1, hour 12. The hour, minute and second
            // parts are only printed.
            day = diff / nd;// 计算差多少天
            hour = diff % nd / nh;// 计算差多少小时
            min = diff % nd % nh / nm;// 计算差多少分钟
            sec = diff % nd % nh % nm / ns;// 计算差多少秒
            //输出结果
            System.out.println("时间相差：" + day + "天" + hour + "小时" + min
                    + "分钟" + sec + "秒。");

            // Returns 0 on a parse failure as well, which the caller cannot tell apart from a
            // same-day difference.
            return (int) day;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Uses the fixed "yyyy-MM-dd HH:mm:ss" pattern and returns null for an empty string or
     * unparsable text.
     */
    public static Date stringToDate(String sDate) {
        if (TextUtils.isEmpty(sDate)) {
            return null;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = sdf.parse(sDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static Date stringToDate(String sDate, String dpattern) {

        if (TextUtils.isEmpty(sDate)) {
            return null;
        }
        // An invalid dpattern throws IllegalArgumentException here, outside the try block.
        SimpleDateFormat sdf = new SimpleDateFormat(dpattern);
        Date date = null;
        try {
            date = sdf.parse(sDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    // 按给定的格式解析字符串
    public static Date stringToDate(String sDate, Format dpattern) {
        if (TextUtils.isEmpty(sDate)) {
            return null;
        }
        // The Format must really be a SimpleDateFormat or a ClassCastException reaches the caller.
        // The caller's own formatter instance is used for parsing.
        SimpleDateFormat sdf = (SimpleDateFormat) dpattern;
        Date date = null;
        try {
            date = sdf.parse(sDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    // 将date类型转换为 yyyy-MM-dd HH:mm:ss
    public static String dateToString(Date date) {
        String format = "";
        // A null date yields an empty string rather than an exception.
        if (date == null) {
            return format;
        }
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            format = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return format;
    }

    // 将date类型转换为指定格式
    public static String dateToString(Date date, String dpattern) {
        String format = "";
        if (date == null) {
            return format;
        }
        // An invalid pattern is caught here, so the method returns "" instead of throwing.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(dpattern);
            format = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return format;
    }

    /**
     * Whole days from date1 to date2, truncated toward zero, so a 47-hour gap gives 1. The return
     * in finally means any exception, including a null date, ends in the current quot, which is 0.
     */
    public static int getQuot(Date date1, Date date2) {
        int quot = 0;
        try {
            SimpleDateFormat sdf;
            try {
                sdf = new SimpleDateFormat("yyyy-MM-dd");
                quot = (int) ((date2.getTime() - date1.getTime()) / (1000 * 60 * 60 * 24));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            return quot;
        }
    }


}
