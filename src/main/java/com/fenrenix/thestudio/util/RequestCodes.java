/*
 * Holds one public integer request code, 10001, as a constant.
 */
package com.fenrenix.thestudio.util;

/**
 * requestCode请求值
 *
 */
public class RequestCodes {
    public final static int requestCode = 10001;
}
