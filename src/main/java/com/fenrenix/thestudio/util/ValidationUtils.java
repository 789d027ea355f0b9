/*
 * Null and emptiness checks for strings, lists, sets, arrays and objects, plus index bounds checks
 * built on them. Overloads are chosen by the argument's static type, so a String passed as Object
 * gets only the null check.
 */
package com.fenrenix.thestudio.util;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 数据验证工具
 */
public class ValidationUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    public static boolean isEmpty(List list) {
        return list == null || list.size() == 0;
    }

    public static boolean isNotEmpty(List list) {
        return !isEmpty(list);
    }

    public static boolean isEmpty(Set set) {
        return set == null || set.size() == 0;
    }

    public static boolean isNotEmpty(Set set) {
        return !isEmpty(set);
    }

    /**
     * Maps are only checked for null, not for emptiness.
     */
    public static boolean isNull(Map map) {
        return map == null;
    }

    public static boolean isNotNull(Map map) {
        return !isNull(map);
    }

    public static boolean isNull(Object object) {
        return object == null;
    }

    public static boolean isNotNull(Object object) {
        return !isNull(object);
    }

    public static boolean isEmpty(Object[] objects) {
        return objects == null || objects.length == 0;
    }


    public static boolean isNotEmpty(Object[] objects) {
        return !isEmpty(objects);
    }

    public static boolean isValidIndex(Object[] objects, int index) {
        // For an array of length 3, indices 0 to 2 pass while 3 and -1 fail, and a null or empty
        // array fails every index.
        return isNotEmpty(objects) && index >= 0 && objects.length > index;
    }

    public static boolean isValidIndex(List list, int index) {
        return isNotEmpty(list) && index >= 0 && list.size() > index;
    }

    public static boolean isValidIndex(String text, int index) {
        return isNotEmpty(text) && index >= 0 && text.length() > index;
    }

}
