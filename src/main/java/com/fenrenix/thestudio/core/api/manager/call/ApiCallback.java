package com.fenrenix.thestudio.core.api.manager.call;

import com.fenrenix.thestudio.util.ToastUtil;
import com.fenrenix.thestudio.util.ValidationUtils;

import retrofit2.Response;

/**
 * Callback of an {@link ApiCall}, always run on the main thread, in this order: onStart, then
 * onSuccess (or onEmpty when the answer has no data, or onError), then onFinish. The defaults do
 * nothing, except that onError goes on to onFailure, which shows the message, and onFinish goes on
 * to onComplete.
 */
public abstract class ApiCallback<T> {

    /**
     * errorType: no answer from the server (no connection, timeout, unknown host)
     */
    public static final int ERROR_NETWORK = 1;
    /**
     * errorType: an HTTP status other than 2xx; code is the status
     */
    public static final int ERROR_HTTP = 2;
    /**
     * errorType: the server's answer has a non-zero code; code and message are the server's
     */
    public static final int ERROR_API = 3;
    /**
     * errorType: the answer could not be read
     */
    public static final int ERROR_DATA = 4;

    public void onStart() {
    }

    public abstract void onSuccess(Response<T> response, T result);

    public void onEmpty() {
    }

    public void onError(int errorType, int code, String message) {
        onFailure(errorType, code, message);
    }

    public void onFailure(int errorType, int code, String message) {
        if (ValidationUtils.isNotEmpty(message)) {
            ToastUtil.showToast(message);
        }
    }

    public void onFinish() {
        onComplete();
    }

    public void onComplete() {
    }
}
