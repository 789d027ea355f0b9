/*
 * Several names for one check, all passed to FileTypeUtils.isUrl.
 */
package com.fenrenix.thestudio.util;

/**
 * 网址检查：http 或 https 开头的地址（与 FileTypeUtils.isUrl 相同的规则）
 */
public class UrlUtils {

    public static boolean isUrl(String url) {
        return FileTypeUtils.isUrl(url);
    }

    /**
     * Same check as isUrl.
     */
    public static boolean isValid(String url) {
        return isUrl(url);
    }

    /**
     * Same check as isUrl.
     */
    public static boolean isValidUrl(String url) {
        return isUrl(url);
    }
}
