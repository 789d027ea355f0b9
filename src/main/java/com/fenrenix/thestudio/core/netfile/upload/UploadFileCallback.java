/*
 * Receives per-file progress and results, then at most one of onError or onComplete.
 */
package com.fenrenix.thestudio.core.netfile.upload;

public interface UploadFileCallback {
    void onProgress(int current, long progress, long total);

    void onSuccess(UploadFileResult result);

    void onError(Throwable ex);

    void onComplete();
}
