/*
 * Formats timestamps as date strings built from 年/月/日/时/分 unit markers or from SimpleDateFormat
 * patterns. It also formats durations as zero-padded clocks and parses date strings back to
 * milliseconds. Input units differ: timeFormat and formatDayMonth take seconds and multiply by
 * 1000, while getTimeString takes milliseconds and picks its fields by one of the level constants.
 * All calendar work uses the device's default time zone.
 */
package net.sydevia.task.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {


    /**
     * The level codes 1000 to 1005 are the values getTimeString switches on; any other level
     * yields an empty string.
     */
    public static int Y = 1000;
    public static int M = 1001;
    public static int D = 1002;
    public static int H = 1003;
    public static int MIN = 1004;
    public static int MDHM = 1005;
    public static String yyyy_MM_dd = "yyyy-MM-dd";
    public static String yyyy_MM_dd_HH_mm_ss = "yyyy-MM-dd HH:mm:ss";
    public static String yyyy_MM_dd_HH_mm = "yyyy-MM-dd HH:mm";
    public static String Y_M_D_H_M = "yyyy年MM月dd日 HH时mm分";
    public static String yyyy_MM_dd_date = "yyyy年MM月dd日";

    public static String timeFormat(long time) {

        Calendar calendar = Calendar.getInstance();
        // time is in seconds, and only year and month are output, e.g. a time in March gives the
        // year followed by 3月 with no zero padding.
        Date date = new Date(time * 1000);
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int days = calendar.get(Calendar.DAY_OF_MONTH);

        StringBuilder timString = new StringBuilder();
        timString.append(year + "年")
                .append(month + "月");
        return timString.toString();
    }

    public static String getTimeString(long time, int level) {
        Calendar calendar = Calendar.getInstance();
        Date date = new Date(time);

        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int days = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);

        StringBuilder timString = new StringBuilder();
        // Each case appends fields from largest to smallest; MDHM (1005) leaves out the year, e.g.
        // 5月6日7时8分.
        switch (level) {
            case 1003:
                timString.append(year + "年")
                        .append(month + "月")
                        .append(days + "日")
                        .append(hour + "时");
                break;
            case 1001:
                timString.append(year + "年")
                        .append(month + "月");
                break;
            case 1002:
                timString.append(year + "年")
                        .append(month + "月")
                        .append(days + "日");
                break;
            case 1004:
                timString.append(year + "年")
                        .append(month + "月")
                        .append(days + "日")
                        .append(hour + "时")
                        .append(min + "分");
                break;
            case 1000:
                timString.append(year + "年");
                break;
            case 1005:
                timString.append(month + "月")
                        .append(days + "日")
                        .append(hour + "时")
                        .append(min + "分");
                break;
        }


        return timString.toString();
    }

    public static String formatDayMonth(long time) {
        Calendar calendar = Calendar.getInstance();
        Date date = new Date(time * 1000);
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int days = calendar.get(Calendar.DAY_OF_MONTH);
        StringBuilder timString = new StringBuilder();
        timString.append(month + "月")
                .append(days + "日");
        return timString.toString();
    }


    public static String timeFormat(long time, String format) {

        // time is in seconds; pass one of the pattern fields above, such as yyyy_MM_dd.
        SimpleDateFormat timeFormat = new SimpleDateFormat(format);
        return timeFormat.format(new Date(time * 1000));
    }


    public static String countTime(long time) {
        // Minutes are not capped at 60, e.g. 125 gives 02:05 and 3725 gives 62:05.
        int temp = (int) time;
        int minute = temp / 60;
        int second = temp % 60;
        String min_str = minute < 10 ? ("0" + minute) : minute + "";
        String sec_str = second < 10 ? ("0" + second) : second + "";
        return new StringBuffer(min_str).append(":").append(sec_str).toString();

    }

    public static String countTimeNew(long time) {
        int temp = (int) time;
        // Worked example: 3725 seconds gives hour 1, min (3725 - 3600) / 60 = 2 and sec 3725 % 60
        // = 5, so "01:02:05".
        int hour = temp / 60 / 60;
        int min = (int) (time - hour * 60 * 60) / 60;
        int sec = temp % 60;
        return new StringBuffer(hour < 10 ? ("0" + hour) : "" + hour).append(":")
                .append(min < 10 ? ("0" + min) : min + "").append(":")
                .append(sec < 10 ? ("0" + sec) : "" + sec).toString();
    }

    public static int secondsToMin(int time) {
        // Rounds up to whole minutes: 60 gives 1, 61 gives 2, 0 gives 0.
        return time / 60 + (time % 60 == 0 ? 0 : 1);
    }

    public static long getTimeMills(String dataStr, String format) {
        // A string with no space gets one inserted after 日, so text with the hour directly after
        // the day can match a pattern such as Y_M_D_H_M that has a space there.
        if (!dataStr.contains(" ")) {
            dataStr = dataStr.replace("日", "日 ");
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // If parsing fails, the preset new Date() is kept, so the current time is returned instead
        // of an error.
        Date date = new Date();
        try {
            date = sdf.parse(dataStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }


}
