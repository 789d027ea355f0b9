// Stand-in for the AMap location SDK: the outcome of a fix in the older API, 0 when it went through.
package com.amap.api.location.core;

public class AMapLocException {

    private final int errorCode;

    public AMapLocException(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
