/*
 * Emptiness check that hands off to EmptyUtils.isEmpty.
 */
package com.fenrenix.library.util;

/**
 * 判空工具
 */
public class CheckUtil {

    public static boolean isEmpty(Object obj) {
        return EmptyUtils.isEmpty(obj);
    }
}
