package com.fenrenix.thestudio.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间显示 for news of things to come, as HTML: the time left, its number highlighted; a time
 * already past shows as its date.
 */
public class TimeUtil {

    private static final long MINUTE = 60 * 1000L, HOUR = 60 * MINUTE, DAY = 24 * HOUR;

    public static String format(long time) {
        long left = time - System.currentTimeMillis();
        if (left <= 0) {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
        }
        long count = left >= DAY ? left / DAY : left >= HOUR ? left / HOUR : Math.max(1, left / MINUTE);
        String unit = left >= DAY ? "天" : left >= HOUR ? "小时" : "分钟";
        return "剩余<font color=\"#ff6628\">" + count + "</font>" + unit;
    }
}
