package cn.com.daltalix.angeldoctor.hosptial.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as "yyyy-MM-dd" text.
 */
public class TimeHelper {

    private static SimpleDateFormat format() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    }

    /**
     * Today.
     */
    public static String parseTimeStr() {
        return format().format(new Date());
    }

    /**
     * Today moved by days (negative goes back).
     */
    public static String parseTimeStr(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return format().format(calendar.getTime());
    }

    /**
     * date moved by days (negative goes back).
     */
    public static String parseTimeStr(String date, int days) throws ParseException {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(format().parse(date));
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return format().format(calendar.getTime());
    }

    /**
     * The day of a time in milliseconds.
     */
    public static String parseTimeStr2(long time) {
        return format().format(new Date(time));
    }

    /**
     * Milliseconds of the start of date, or 0 when it is empty or not a date.
     */
    public static long ParseTime_(String date) {
        try {
            return format().parse(date).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Whole days from start to end (negative when end is earlier).
     */
    public static int daysBetween(String start, String end) throws ParseException {
        Calendar from = Calendar.getInstance();
        from.setTime(format().parse(start));
        Calendar to = Calendar.getInstance();
        to.setTime(format().parse(end));
        // local calendar day numbers, so a daylight-saving change does not lose a day
        long fromDay = (from.getTimeInMillis() + from.get(Calendar.ZONE_OFFSET) + from.get(Calendar.DST_OFFSET)) / 86400000L;
        long toDay = (to.getTimeInMillis() + to.get(Calendar.ZONE_OFFSET) + to.get(Calendar.DST_OFFSET)) / 86400000L;
        return (int) (toDay - fromDay);
    }
}
