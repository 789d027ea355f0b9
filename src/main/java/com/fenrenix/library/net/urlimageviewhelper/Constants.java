/*
 * Shared constants: a log tag, logging switched off, and a platform version number.
 */
package com.fenrenix.library.net.urlimageviewhelper;

public interface Constants {
    public static final String LOGTAG = "UrlImageViewHelper";
    public static final boolean LOG_ENABLED = false;

    public static final int HONEYCOMB = 11;
}
