/*
 * Abstract load callback: subclasses must implement completion, and the header hook does nothing
 * unless overridden.
 */
package com.fenrenix.library.net.loadbuilder;

import java.util.List;
import java.util.Map;

public abstract  class LibraryLoadingCallback {

    public abstract void onCompleted(Exception e, int code,String str);

    public void onHeaders(Map<String, List<String>> headerMap){};

}
