/*
 * Looks up resource ids by name and type in the application's own package through getIdentifier.
 * Library.context must already be set by Library.onCreate.
 */
package com.fenrenix.library.util;

import com.fenrenix.library.Library;

/**
 * 按名字查应用的资源id，没有时为0
 */
public class ResourceUtils {

    public static int getLayoutId(String name) {
        return getId(name, "layout");
    }

    public static int getViewId(String name) {
        return getId(name, "id");
    }

    private static int getId(String name, String type) {
        return Library.context.getResources().getIdentifier(name, type, Library.context.getPackageName());
    }
}
