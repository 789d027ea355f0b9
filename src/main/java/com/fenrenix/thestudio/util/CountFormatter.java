package com.fenrenix.thestudio.util;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * 数量与时长的显示格式
 */
public class CountFormatter {

    /**
     * Up to 9999 the number is shown as is. Below 10000000 it is shown in units of 10000 with one
     * decimal, rounded half up: 12345 gives 1.2w. Up to 99999999 the units of 10000 are truncated
     * (12345678 gives 1234w), and above that the units of 100000000 (123456789 gives 1亿).
     */
    public static String format(long count) {
        if (count <= 9999) {
            return String.valueOf(count);
        } else if (count < 10000000) {
            return BigDecimal.valueOf(count).divide(BigDecimal.valueOf(10000)).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "w";
        } else if (count < 100000000) {
            return (count / 10000) + "w";
        }
        return (count / 100000000) + "亿";
    }

    public static String formatCount(long count) {
        return format(count);
    }

    public static String formatNumber(int number) {
        return format(number);
    }

    /**
     * 播放时长：milliseconds to "mm:ss", or "hh:mm:ss" from one hour on or when showHours is set.
     * Negative values count as 0.
     */
    public static String formatDuration(long millis, boolean showHours) {
        long seconds = Math.max(millis, 0) / 1000;
        long hours = seconds / 3600;
        if (showHours || hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static String format(long millis, boolean showHours) {
        return formatDuration(millis, showHours);
    }
}
