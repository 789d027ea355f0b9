/*
 * Passes layout and view-id lookups by name to ResourceUtils, which returns 0 when no resource
 * matches.
 */
package com.fenrenix.library.util;

/**
 * 按名字查应用的资源id，交给ResourceUtils
 */
public class ParcelUtil {

    public static int getLayoutId(String name) {
        return ResourceUtils.getLayoutId(name);
    }

    public static int getItemId(String name) {
        return ResourceUtils.getViewId(name);
    }
}
