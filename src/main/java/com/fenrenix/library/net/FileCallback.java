/*
 * Callback for a file upload: the final status and body, byte progress, or the exception that
 * ended it.
 */
package com.fenrenix.library.net;

/**
 * 文件上传的回调
 */
public interface FileCallback {

    /** 请求完成：HTTP状态码和返回内容 */
    void onSuccess(int code, String result);

    void onProgress(long uploaded, long total);

    void onError(Exception e);
}
