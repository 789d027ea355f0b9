/*
 * Hands date formatting to the application's DateUtils. FORMATOR_YMD_1 is one shared
 * year-month-day SimpleDateFormat.
 */
package com.fenrenix.library.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * 库的日期工具，交给应用的DateUtils
 */
public class DateUtils {

    public static final DateFormat FORMATOR_YMD_1 = new SimpleDateFormat("yyyy-MM-dd");

    public static String getDateStr(long time, DateFormat format) {
        return com.fenrenix.thestudio.util.DateUtils.format(time, format);
    }
}
