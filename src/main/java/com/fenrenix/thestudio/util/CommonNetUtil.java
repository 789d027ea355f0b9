/*
 * Prepares search text as a request parameter: null becomes "" and surrounding whitespace is
 * removed.
 */
package com.fenrenix.thestudio.util;

/**
 * 网络请求参数的处理
 */
public class CommonNetUtil {

    /**
     * 搜索词作请求参数：去掉首尾空白
     */
    public static String changeTxtType(String txt) {
        return txt == null ? "" : txt.trim();
    }
}
