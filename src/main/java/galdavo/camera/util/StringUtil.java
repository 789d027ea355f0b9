/*
 * Null-safe emptiness checks and a minutes:seconds formatter.
 */
package galdavo.camera.util;

import java.util.Locale;

/**
 * 字符串工具
 */
public class StringUtil {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    /**
     * 秒数格式化为 分:秒，如 75 为 "01:15"
     */
    public static String formatTime(int seconds) {
        // Minutes are not wrapped into hours, so 3725 gives "62:05".
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
