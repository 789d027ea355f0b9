/*
 * Starts a Retrofit download as soon as it is built and keeps the call so it can be cancelled.
 * create takes a base URL plus a file name, and createFromUrl takes a full URL that is split at
 * its last slash into base and name. enqueue builds a fresh OkHttpClient whose interceptor swaps
 * each response body for ProgressResponseBody, then queues the call with the given
 * DownloadCallback, which receives the body and the progress events. Any exception while building
 * the request is reported to the callback, which is then unregistered.
 */
package com.fenrenix.thestudio.core.netfile.download;

import retrofit2.Call;
import retrofit2.Retrofit;

import com.fenrenix.thestudio.util.Logger;
import com.fenrenix.thestudio.util.ValidationUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadFileTask {
    private final static String TAG = "DownloadFile";

    private static final int TIMEOUT_SECONDS = 10;

    private DownloadCallback callback;
    private Call<ResponseBody> call;

    /**
     * The returned task already has its request queued; keep it only if the download may need
     * cancelling.
     */
    public static DownloadFileTask create(String baseUrl, String fileName, DownloadCallback callback) {
        return new DownloadFileTask(baseUrl, fileName, callback);
    }

    public static DownloadFileTask createFromUrl(String url, DownloadCallback callback) {
        return new DownloadFileTask(url, callback);
    }

    private DownloadFileTask(String baseUrl, String fileName, DownloadCallback callback) {
        startDownload(baseUrl, fileName, callback);
    }

    private DownloadFileTask(String url, DownloadCallback callback) {
        startDownload(url, null, callback);
    }

    private void startDownload(String baseUrl, String fileName, DownloadCallback callback) {
        try {
            // No file name means a whole URL was given, so it is split: a/b/c.zip gives base a/b/
            // and name c.zip.
            if (ValidationUtils.isEmpty(fileName)) {
                enqueue(getBaseUrl(baseUrl), getFileName(baseUrl), callback);
            } else {
                // Retrofit requires a base URL ending in a slash, so one is appended when missing.
                if (!baseUrl.endsWith("/")) {
                    baseUrl += "/";
                }
                enqueue(baseUrl, fileName, callback);
            }
        } catch (Exception ex) {
            // Retrofit.Builder rejects an unusable base URL with IllegalArgumentException, which
            // lands here; a URL with no slash, for instance, yields an empty base.
            if (callback != null) {
                callback.onError(ex);
                callback.unregister();
            }
        }
    }

    private void enqueue(String baseUrl, String fileName, DownloadCallback callback) {
        Logger.debug("dev", baseUrl + "||" + fileName);
        Retrofit retrofit = new Retrofit.Builder()
                .client(createClient())
                .baseUrl(baseUrl)
                .build();
        DownloadFileApi api = retrofit.create(DownloadFileApi.class);
        call = api.downloadFile(fileName);
        this.callback = callback;
        call.enqueue(this.callback);
    }

    /**
     * Returns everything after the last slash; with no slash lastIndexOf gives -1, so the whole
     * string comes back.
     */
    private String getFileName(String url) {
        String fileName = "";
        try {
            int pos = url.lastIndexOf("/");
            fileName = url.substring(pos + 1);
        } catch (Exception ex) {
            Logger.error(TAG, ex.getMessage(), ex);
        }
        return fileName;
    }

    /**
     * Keeps everything up to and including the last slash; with no slash the end index is 0 and
     * the result is empty.
     */
    private String getBaseUrl(String url) {
        String baseUrl = "";
        try {
            int pos = url.lastIndexOf("/") + 1;
            baseUrl = url.substring(0, pos);
        } catch (Exception ex) {
            Logger.error(TAG, ex.getMessage(), ex);
        }
        return baseUrl;
    }

    /**
     * When enqueue never got as far as storing the call and callback, both steps are skipped and
     * this does nothing.
     */
    public void cancel() {
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }
        if (callback != null) {
            callback.unregister();
        }
    }

    private OkHttpClient createClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Only the connect timeout is set; reads keep OkHttp's default timeout.
        builder.connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        // Wrapping the body here makes Retrofit read the download through ProgressResponseBody, so
        // each read posts a DownloadProgressEvent.
        builder.interceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response originalResponse = chain.proceed(chain.request());

                return originalResponse.newBuilder()
                        .body(new ProgressResponseBody(originalResponse))
                        .build();
            }
        });
        return builder.build();
    }

}
