/*
 * Abstract load callback: subclasses must handle completion and network errors, and the header
 * hook does nothing by default.
 */
package com.fenrenix.library.net;

import java.util.List;
import java.util.Map;

public  abstract  class IonLoadingCallback {

    public abstract void onCompleted(Exception e, int code,String str);

    public abstract void netWorkError();

    public void onHeaders(Map<String, List<String>> headerMap){};
}
