/*
 * Formats, parses and compares dates using a fixed set of shared patterns, all in the default
 * locale and time zone. The parsing helpers catch ParseException and return null or 0 instead. The
 * month, weekday and day helpers build on parseToMillis, so unparsable text is treated as the
 * epoch. compareToToday and getDaysUntilText both reduce now and the given instant to local
 * midnight by formatting and reparsing with DATE, and getRelativeDayText combines the two into a
 * today, N-days-ahead or ended label.
 */
package com.fenrenix.thestudio.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date 工具类
 */
public class DateUtils {

    /**
     * Each pattern is one shared DateFormat instance used by every caller. This one is yyyy-MM-dd
     * HH:mm:ss on a 24-hour clock.
     */
    public static final DateFormat FULL_DATE_TIME = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    /**
     * yyyy/MM/dd  HH:mm
     */
    public static final DateFormat SLASH_DATE_MINUTE = new SimpleDateFormat(
            "yyyy/MM/dd  HH:mm", Locale.getDefault());

    /**
     * yyyy-MM-dd HH:mm
     */
    public static final DateFormat DATE_MINUTE = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm", Locale.getDefault());

    /**
     * yyyy.MM.dd / HH:mm
     */
    public static final DateFormat DOT_DATE_SLASH_TIME = new SimpleDateFormat(
            "yyyy.MM.dd / HH:mm", Locale.getDefault());

    /**
     * yyyy.MM.dd
     */
    public static final DateFormat DOT_DATE = new SimpleDateFormat(
            "yyyy.MM.dd", Locale.getDefault());

    /**
     * yyyy-MM-dd
     */
    public static final DateFormat DATE = new SimpleDateFormat("yyyy-MM-dd",
            Locale.getDefault());

    /**
     * yyyyMMdd
     */
    public static final DateFormat COMPACT_DATE = new SimpleDateFormat(
            "yyyyMMdd", Locale.getDefault());
    /**
     * yyyy年MM月dd日
     */
    public static final DateFormat CHINESE_DATE = new SimpleDateFormat(
            "yyyy年MM月dd日", Locale.getDefault());

    /**
     * MM-dd HH:mm
     */
    public static final DateFormat MONTH_DAY_TIME = new SimpleDateFormat(
            "MM-dd HH:mm", Locale.getDefault());

    /**
     * HH:mm
     */
    public static final DateFormat TIME_HOUR_MINUTE = new SimpleDateFormat(
            "HH:mm", Locale.getDefault());

    /**
     * mm:ss
     */
    public static final DateFormat MINUTE_SECOND = new SimpleDateFormat(
            "mm:ss", Locale.getDefault());

    /**
     * MM月dd日 HH:mm
     */
    public static final DateFormat CHINESE_MONTH_DAY_TIME = new SimpleDateFormat(
            "MM月dd日 HH:mm", Locale.getDefault());

    /**
     * HH:mm MM月dd日 yyyy年
     */
    public static final DateFormat CHINESE_TIME_DATE_YEAR = new SimpleDateFormat(
            "HH:mm MM月dd日 yyyy年", Locale.getDefault());

    public static final DateFormat CHINESE_MONTH_DAY = new SimpleDateFormat("MM月dd日", Locale.getDefault());

    public static String format(Date mDate, DateFormat dateFormat) {
        return dateFormat.format(mDate);
    }

    public static String format(long mDate, DateFormat dateFormat) {
        return dateFormat.format(new Date(mDate));
    }

    /**
     * Returns null when the text does not match the pattern.
     */
    public static Date parse(String dateText, DateFormat dateFormat) {
        Date result = null;
        try {
            result = dateFormat.parse(dateText);
        } catch (ParseException ex) {
        }
        return result;
    }

    /**
     * Returns 0, the epoch, when the text does not match, and the helpers below cannot tell that
     * apart from a real epoch date.
     */
    public static long parseToMillis(String dateText, DateFormat dateFormat) {
        long result = 0;
        try {
            result = dateFormat.parse(dateText).getTime();
        } catch (ParseException ex) {
        }
        return result;
    }

    /**
     * Returns null when the source text does not match dateFormatFrom.
     */
    public static String convert(String dateText, DateFormat dateFormatFrom,
                                 DateFormat dateFormatTo) {
        String result = null;
        try {
            result = dateFormatTo.format(dateFormatFrom.parse(dateText));
        } catch (ParseException ex) {
        }
        return result;
    }

    public static Date toDate(long mDate) {
        return new Date(mDate);
    }

    public static String getShortWeekday(long mDate) {
        Date date = new Date(mDate);

        String result = "";
        // Date.getDay counts from 0 for Sunday to 6 for Saturday in the local zone, so the default
        // branch is never taken.
        int index = date.getDay();
        switch (index) {
            case 0:
                result = "周日";
                break;
            case 1:
                result = "周一";
                break;
            case 2:
                result = "周二";
                break;
            case 3:
                result = "周三";
                break;
            case 4:
                result = "周四";
                break;
            case 5:
                result = "周五";
                break;
            case 6:
                result = "周六";
                break;
            default:
                break;
        }

        return result;
    }

    public static String getLongWeekday(long mDate) {
        Date date = new Date(mDate);

        String result = "";
        int index = date.getDay();
        switch (index) {
            case 0:
                result = "星期日";
                break;
            case 1:
                result = "星期一";
                break;
            case 2:
                result = "星期二";
                break;
            case 3:
                result = "星期三";
                break;
            case 4:
                result = "星期四";
                break;
            case 5:
                result = "星期五";
                break;
            case 6:
                result = "星期六";
                break;
            default:
                break;
        }

        return result;
    }

    public static int getMonth(String dateText, DateFormat dateFormat) {
        // Date.getMonth is zero-based, so a date in March yields 2.
        return (new Date(parseToMillis(dateText, dateFormat))).getMonth();
    }

    public static String getWeekdayText(String dateText, DateFormat dateFormat) {
        return getLongWeekday(parseToMillis(dateText, dateFormat));
    }

    public static int getDayOfMonth(String dateText, DateFormat dateFormat) {
        // getDate gives the day of the month, from 1 to 31.
        return (new Date(parseToMillis(dateText, dateFormat))).getDate();
    }

    public static int getDayOfMonth(long mDate) {
        return (new Date(mDate)).getDate();
    }

    public static String getRelativeDayText(long ct) {
        // The format wraps the day count, so a date 3 days ahead becomes "3天后".
        String ltFormat = "%1$s后";

        long now = System.currentTimeMillis();
        String abs = getDaysUntilText(ct);
        // The same local day gives 今天, a later day gives the day count with the 后 suffix, and an
        // earlier day gives 已结束 however many days have passed.
        int isPassed = compareToToday(ct);
        if (isPassed == 0) {
            abs = "今天";
        } else if (isPassed == 1) {
            abs = String.format(ltFormat, abs + "" + "");
        } else {
            abs = "已结束";
        }

        return abs;
    }

    public static int compareToToday(long ct) {
        final long now = System.currentTimeMillis();
        final String nowText = format(now, DATE);
        final String ctText = format(ct, DATE);
        // Formatting and then reparsing with DATE drops the time of day, so 23:59 yesterday and
        // 00:01 today compare as different days even though they are two minutes apart.
        final long nowTod = parseToMillis(nowText, DATE),
                ctTod = parseToMillis(ctText, DATE);
        int isPassed;
        if (nowTod == ctTod) {
            isPassed = 0;
        } else if (nowTod > ctTod) {
            isPassed = -1;
        } else {
            isPassed = 1;
        }
        return isPassed;
    }

    private static String getDaysUntilText(long ct) {
        final long now = System.currentTimeMillis();
        final String nowText = format(now, DATE);
        final String ctText = format(ct, DATE);
        final long nowTod = parseToMillis(nowText, DATE),
                ctTod = parseToMillis(ctText, DATE);
        // Both values are local midnights, so for ct two days ahead the difference is 172800000 ms
        // and days is 2. The sign is dropped, which leaves the direction to compareToToday.
        int days = (int) ((ctTod - nowTod) / (24 * 60 * 60 * 1000));
        days = Math.abs(days);
        String abs = days + "天";

        return abs;
    }

    // 0 = am
    // 1 = pm
    private int getAmPm(long ct) {
        // The AM_PM field is read in the default time zone.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(ct);
        int ampm = cal.get(Calendar.AM_PM);
        return ampm;
    }
}
