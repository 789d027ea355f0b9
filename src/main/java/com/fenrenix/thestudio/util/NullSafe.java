/*
 * Turns null into an empty value; a non-null argument comes back as the same instance, and each
 * null call creates a new mutable list or map.
 */
package com.fenrenix.thestudio.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NullSafe {
    public static String nullToEmpty(String string) {
        return string == null ? "" : string;
    }

    public static <T> List<T> nullToEmptyList(List<T> list) {
        return list == null ? new ArrayList<T>() : list;
    }

    public static Map nullToEmptyMap(Map map) {
        return map == null ? new HashMap() : map;
    }
}
