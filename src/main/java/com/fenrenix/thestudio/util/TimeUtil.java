/*
 * Formats epoch milliseconds to minute precision through DateUtils.
 */
package com.fenrenix.thestudio.util;

/**
 * 时间显示
 */
public class TimeUtil {

    /** 例如 2016-05-20 19:30 */
    public static String format(long time) {
        return DateUtils.format(time, DateUtils.DATE_MINUTE);
    }
}
