package com.fenrenix.thestudio.util;

import android.content.Context;

/**
 * 文字截取
 */
public class StringUtil {
    /**
     * 简称的长度：a Chinese character is about as wide as two Latin letters.
     */
    private static final int SAMPLE_CN_LENGTH = 4;
    private static final int SAMPLE_EN_LENGTH = 8;

    private static final String ELLIPSIS = "…";

    /**
     * Texts longer than maxLength keep their first maxLength characters and get "…"; shorter ones
     * and null come back unchanged.
     */
    public static String truncate(String text, int maxLength) {
        if (text == null || text.length() <= maxLength) {
            return text;
        }
        return text.substring(0, maxLength) + ELLIPSIS;
    }

    /**
     * 中文名简称
     */
    public static String getSampleCn(String name) {
        return truncate(name, SAMPLE_CN_LENGTH);
    }

    /**
     * 英文名简称
     */
    public static String getSampleEn(String name) {
        return truncate(name, SAMPLE_EN_LENGTH);
    }

    /**
     * 标签最多显示 maxLength 个字
     */
    public static String formatTag(Context context, String tag, int maxLength) {
        return truncate(tag, maxLength);
    }
}
