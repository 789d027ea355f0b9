/*
 * Shared network constants: base URLs, timeout, cache limits, and Cache-Control header lines in
 * the "Name: value" form that Retrofit's @Headers takes, as used by ConfigApi and NewsApi.
 */
package com.fenrenix.thestudio.core.api;

public class ApiConstants {

    public interface ApiUrls {
        String RELEASE_BASE_URL = "https://api.news-app.example/api/";
        String TEST_BASE_URL = "http://testapi.news-app.example/api/";
    }

    public static final int TIMEOUT_SECONDS = 10;
    /**
     * 28 days in seconds (2419200), the max-stale that CACHE_CONTROL_OFFLINE allows; CACHE_SIZE is
     * 20 MiB, or 20971520 bytes.
     */
    public static final int CACHE_MAX_STALE = 60 * 60 * 24 * 28;
    public static final int CACHE_SIZE = 20 * 1024 * 1024;

    public static final String CACHE_CONTROL_NO_CACHE = "Cache-Control: no-cache";
    public static final String CACHE_CONTROL_PUBLIC = "Cache-Control: public, max-age=10";
    public static final String CACHE_CONTROL_OFFLINE = "Cache-Control: public, only-if-cached, max-stale=" + CACHE_MAX_STALE;
    public static final String HEADER_AUTH_TOKEN = "X-Auth-Token";
    public static final String HEADER_STATIC_PARAMS = "X-Static-Params";
}
