/*
 * Converts between epoch-millisecond timestamps and display strings, formats a count of seconds as
 * a clock, and builds chat-style relative time labels. The one-argument getTime and both
 * getCurTimeInString overloads all end in getTime(long, String), which reuses the single static
 * formatter and re-applies the pattern on every call. ParseTime1 goes the other way, from a
 * slash-separated string to milliseconds. getChatTimeStr and getChatTimeStrs take seconds, not
 * milliseconds, and choose a format by comparing the input against local midnight today, midnight
 * yesterday and midnight on January 1 of the current year.
 */
package com.daltalix.fhrinstruments.im.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {

    public static final String
            DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss",
            DEFAULT_PATTERN1 = "yyyy/MM/dd HH:mm:ss",
            PATTERN_Y_M_D = "yyyy-MM-dd",
            PATTERN_Y_M_D_H_M = "yyyy-MM-dd HH:mm",
            PATTERN_M_D_H_M = "MM-dd HH:mm",
            PATTERN_Y_M_D_H_M_S = "yyyy-MM-dd HH:mm:ss",
            PATTERN_H_M = "hh:mm",
            PATTERN_H_M_S = "hh:mm:ss";

    /**
     * Created by the first getTime call and only re-patterned after that, so it always holds the
     * pattern of the most recent call; reading it directly gives whatever pattern the last caller
     * applied.
     */
    public static SimpleDateFormat simpleDateFormat = null;

    /**
     * 时间戳转换时间字符串
     *
     * @param time                时间戳
     * @param destinationPattern 目标时间格式
     * @return 时间字符串
     */
    public static String getTime(long time, String destinationPattern) {
        // The first call builds the formatter with the requested pattern; later calls switch the
        // existing instance to the new pattern.
        if (simpleDateFormat == null) {
            simpleDateFormat = new SimpleDateFormat(destinationPattern);
        } else {
            simpleDateFormat.applyPattern(destinationPattern);
        }

        // Goes from millis to Calendar to Date and back to millis, then formats that Long
        // (DateFormat.format accepts a Number) in the default time zone, so getTime(0,
        // PATTERN_Y_M_D) gives the epoch date as seen in the local zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return simpleDateFormat.format(calendar.getTime().getTime());
    }

    /**
     * 自定义时间转换为时间戳
     */

    public static long ParseTime1(String currntime) {
        // Expects the DEFAULT_PATTERN1 layout (year/month/day hours:minutes:seconds) and reads it
        // in the default time zone.
        SimpleDateFormat df = new SimpleDateFormat(DEFAULT_PATTERN1);
        Calendar cal = Calendar.getInstance();
        long date ;
        try {
            cal.setTime(df.parse(currntime));
             date = cal.getTimeInMillis();
        } catch (ParseException e) {
            e.printStackTrace();
             // The calendar still holds the current time from getInstance, so an unparseable
             // string returns "now" instead of throwing.
             date = cal.getTimeInMillis();
        }

        return date;
    }

    /**
     * 时间戳转换时间字符串，默认时间格式：yyyy/MM/dd HH:mm:ss
     *
     * @param time 时间戳
     * @return 时间字符串
     */
    public static String getTime(long time) {
        return getTime(time, DEFAULT_PATTERN1);
    }

    /**
     * 获取当前时间
     *
     * @return 当前时间
     */
    public static long getCurTimeInLong() {
        return System.currentTimeMillis();
    }

    /**
     * 获取当前时间字符串，默认时间格式：yyyy/MM/dd HH:mm:ss
     *
     * @return 当前时间字符串
     */
    public static String getCurTimeInString() {
        return getTime(getCurTimeInLong());
    }

    /**
     * 获取当前时间字符串，自定义时间格式
     *
     * @param pattern 时间格式
     * @return 当前时间字符串
     */
    public static String getCurTimeInString(String pattern) {
        return getTime(getCurTimeInLong(), pattern);
    }

    /**
     * Splits a count of seconds into hours, minutes and seconds, padding each to two digits: 3725
     * gives 1, 2, 5 and so "01:02:05", while 125 gives "02:05" because a "00" hour is dropped.
     * Hours of 100 or more print in full.
     */
    public static String updateWallTime(long second) {
        /** 秒 */
        final long ONE_SECOND = 1;
        long hour = second / (60 * 60);
        long minute = (second % (60 * 60)) / 60;
        long second_ = ((second % (60 * 60)) % 60) / ONE_SECOND;

        String hourString = hour < 10 ? "0" + hour : hour + "";
        String minuteString = minute < 10 ? "0" + minute : minute + "";
        String secondString = second_ < 10 ? "0" + second_ : second_ + "";
        if (hourString.equals("00")) {
            return minuteString + ":" + secondString;
        } else {
            return hourString + ":" + minuteString + ":" + secondString;
        }

    }

    /**
     * Today's local date as year-month-day, using a new formatter on each call.
     */
    public static String NowData() {
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(d);
    }

    /**
     * Input is in seconds (multiplied by 1000 below), and 0 yields an empty string. A time later
     * than now gets the date-only format at the end. Otherwise the buckets are today (time only),
     * yesterday ("昨天 " plus time), earlier this year (month, day and time) and earlier years (full
     * date and time). For example, at 10:00 an input of 08:30 today gives "08:30".
     */
    public static String getChatTimeStr(long timeStamp) {
        String result;
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy年MM月dd日");
        if (timeStamp == 0) {
            result = "";
        } else {

            Calendar inputTime = Calendar.getInstance();
            inputTime.setTimeInMillis(timeStamp * 1000);
            Date inputDate = inputTime.getTime();

            Calendar calendar = Calendar.getInstance();

            if (!calendar.before(inputTime)) {
                SimpleDateFormat sdf;

                // Truncates "now" to today's local midnight; before() is strict, so an input
                // exactly at midnight falls into the next, older bucket.
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                if (calendar.before(inputTime)) {
                    sdf = new SimpleDateFormat("HH:mm");
                    result = sdf.format(inputDate);
                } else {
                    calendar.add(Calendar.DATE, -1);
                    if (calendar.before(inputTime)) {
                        sdf = new SimpleDateFormat("HH:mm");
                        result = "昨天 " + sdf.format(inputDate);
                    } else {
                        // Moves the already-shifted calendar to January 1 of its year, keeping
                        // midnight, which is the start of the "this year" bucket.
                        calendar.set(Calendar.DATE, 1);
                        calendar.set(Calendar.MONTH, 0);
                        if (calendar.before(inputTime)) {
                            sdf = new SimpleDateFormat("M月d日 HH:mm");
                            result = sdf.format(inputDate);
                        } else {
                            sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
                            result = sdf.format(inputDate);
                        }
                    }
                }
            } else {
                result = sdf1.format(inputDate);
            }
        }
        return result;
    }



    /**
     * Same decision chain as getChatTimeStr, but the month-day and full-date formats are numeric
     * and hyphenated; the "昨天 " prefix for yesterday is kept.
     */
    public static String getChatTimeStrs(long timeStamp) {
        String result;
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        if (timeStamp == 0) {
            result = "";
        } else {

            Calendar inputTime = Calendar.getInstance();
            inputTime.setTimeInMillis(timeStamp * 1000);
            Date inputDate = inputTime.getTime();

            Calendar calendar = Calendar.getInstance();

            if (!calendar.before(inputTime)) {
                SimpleDateFormat sdf;

                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                if (calendar.before(inputTime)) {
                    sdf = new SimpleDateFormat("HH:mm");
                    result = sdf.format(inputDate);
                } else {
                    calendar.add(Calendar.DATE, -1);
                    if (calendar.before(inputTime)) {
                        sdf = new SimpleDateFormat("HH:mm");
                        result = "昨天 " + sdf.format(inputDate);
                    } else {
                        calendar.set(Calendar.DATE, 1);
                        calendar.set(Calendar.MONTH, 0);
                        if (calendar.before(inputTime)) {
                            sdf = new SimpleDateFormat("M-d HH:mm");
                            result = sdf.format(inputDate);
                        } else {
                            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                            result = sdf.format(inputDate);
                        }
                    }
                }
            } else {
                result = sdf1.format(inputDate);
            }
        }
        return result;
    }
}
