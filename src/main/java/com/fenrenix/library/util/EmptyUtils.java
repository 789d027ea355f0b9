/*
 * Counts null, zero-length text, empty collections and empty maps as empty.
 */
package com.fenrenix.library.util;

import java.util.Collection;
import java.util.Map;

/**
 * 判空工具：null、空字符串、空集合和空Map都算空
 */
public class EmptyUtils {

    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map) obj).isEmpty();
        }
        // Any other object, including the number zero or an empty array, counts as not empty.
        return false;
    }
}
