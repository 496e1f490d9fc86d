/*
 * Static helpers that turn timestamps given in whole seconds into text. Four of them format a date
 * or a time of day with the default locale and time zone, one gives a Chinese weekday name, and
 * one spells out the gap between two timestamps in seconds, minutes and hours. Each formatter
 * multiplies by 1000 to get milliseconds and adds getTimeOffset before building a Date.
 */
package com.quadaren.xiche.wxapi.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    public static long unsetTime = Long.MIN_VALUE;

    /**
     * MilliSecond
     */

    private static long getTimeOffset(){
        // Millisecond shift added to every formatted instant. Because it is zero, timestamps are
        // shown as they are, in the default time zone.
        return 0L;
    }


    public static String formatDate(long date) {
        // 定义日期格式
        Locale locale = Locale.getDefault();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", locale);
        // Seconds become milliseconds, so 1700000000 becomes 1700000000000. A new SimpleDateFormat
        // is built on each call rather than shared.
        long result = date * 1000L;
        result += getTimeOffset();

        return dateFormat.format(new Date(result));
    }

    public static String formatDayMonthYear(long date) {
        // 定义日期格式
        Locale locale = Locale.getDefault();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy",locale);
        Long result = date * 1000L;
        result += getTimeOffset();
        return dateFormat.format(new Date(result));
    }

    public static String formatTime(long date) {
        // 定义时间格式
        Locale locale = Locale.getDefault();
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss", locale);
        long result = date * 1000L;
        result += getTimeOffset();
        return dateFormat.format(new Date(result));
    }

    public static String formatHourMinute(long date) {
        // 定义时间格式
        Locale locale = Locale.getDefault();
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm", locale);
        long result = date * 1000L;
        result += getTimeOffset();
        return dateFormat.format(new Date(result));
    }

    /**
     * 获取中文星期名称
     * 
     * @param date 时间戳（ 精确秒 ）
     * @return 中文星期名称（ 如：“周一” ）
     */
    public static String getWeekdayName(long date) {
        Calendar calendar = Calendar.getInstance();
        // date is a long, so date * 1000 is computed as a long.
        calendar.setTimeInMillis(date * 1000);
        // 获取星期几的索引
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // Calendar numbers the weekdays from 1 for Sunday through 7 for Saturday, which is why
        // case 1 maps to Sunday.
        switch (dayOfWeek) {
            case 1:
                return "周日";
            case 2:
                return "周一";
            case 3:
                return "周二";
            case 4:
                return "周三";
            case 5:
                return "周四";
            case 6:
                return "周五";
            case 7:
                return "周六";
            default:
                return "未知";
        }
    }

    /**
     * 计算时间间隔并返回适当的单位表示（秒、分、时）
     * @param start 开始时间戳（精确秒）
     * @param end 结束时间戳（精确秒）
     * @return 格式化的时间表示（x秒、x分y秒、x时y分z秒）
     */
    public static String formatDuration(long start, long end) {
        // 计算时间间隔
        long durationInSeconds = end - start;

        // 根据时间间隔的长度，返回适当的单位
        if (durationInSeconds < 60 && durationInSeconds >= 0) {
            // Only gaps from 0 to 59 seconds land here. A negative gap, where end is before start,
            // skips every branch and returns the error text.
            return durationInSeconds + "秒";
        } else if (durationInSeconds >= 60 && durationInSeconds < 3600) {
            // 125 seconds gives 2 minutes and 5 seconds.
            long minutes = durationInSeconds / 60;
            long seconds = durationInSeconds % 60;
            return minutes + "分 " + seconds + "秒";
        } else if (durationInSeconds >= 3600) {
            long hours = durationInSeconds / 3600;
            long minutes = (durationInSeconds % 3600) / 60;
            // Because 3600 is a multiple of 60, taking the total modulo 60 gives the seconds
            // within the current minute: 3725 gives 1 hour, 2 minutes and 5 seconds.
            long seconds = durationInSeconds % 60;
            return hours + "时 " + minutes + "分 " + seconds + "秒";
        }
        return "计算错误";
    }
}
