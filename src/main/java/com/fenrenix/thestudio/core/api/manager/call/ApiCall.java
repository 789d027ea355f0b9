/*
 * Wraps a Retrofit Call so that its outcome reaches an ApiCallback as onSuccess, onEmpty or one of
 * four error kinds, followed by onFinish. Retrofit's background callbacks are reposted to
 * MAIN_HANDLER, and each posted task checks the wrapped call for cancellation before it touches
 * the callback.
 */
package com.fenrenix.thestudio.core.api.manager.call;

import android.os.Handler;
import android.os.Looper;

import com.fenrenix.thestudio.core.api.manager.jsonconverter.ApiException;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One API request. enqueue (and execute, which is the same) sends it in the background and calls
 * the {@link ApiCallback} on the main thread. After cancel the callback hears nothing more. A call
 * can be sent once.
 */
public class ApiCall<T> {

    private static final String MSG_NETWORK = "网络连接失败，请检查网络";

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private final Call<T> call;

    public ApiCall(Call<T> call) {
        this.call = call;
    }

    public void enqueue(final ApiCallback<T> callback) {
        callback.onStart();
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> c, final Response<T> response) {
                MAIN_HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked on the main thread, so a cancel that lands after the response
                        // arrived but before this task runs still silences the callback, onFinish
                        // included.
                        if (call.isCanceled()) {
                            return;
                        }
                        if (!response.isSuccessful()) {
                            callback.onError(ApiCallback.ERROR_HTTP, response.code(), response.message());
                        } else if (response.body() == null) {
                            callback.onEmpty();
                        } else {
                            callback.onSuccess(response, response.body());
                        }
                        callback.onFinish();
                    }
                });
            }

            @Override
            public void onFailure(Call<T> c, final Throwable t) {
                MAIN_HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        if (call.isCanceled()) {
                            return;
                        }
                        // Converter errors arrive here as well. A non-zero server code comes as
                        // ApiException and parse failures as other types, which become ERROR_DATA.
                        // Connection problems are IOExceptions and report the fixed network
                        // message with code 0.
                        if (t instanceof ApiException) {
                            callback.onError(ApiCallback.ERROR_API, ((ApiException) t).getCode(), t.getMessage());
                        } else if (t instanceof IOException) {
                            callback.onError(ApiCallback.ERROR_NETWORK, 0, MSG_NETWORK);
                        } else {
                            callback.onError(ApiCallback.ERROR_DATA, 0, t.getMessage());
                        }
                        callback.onFinish();
                    }
                });
            }
        });
    }

    /**
     * Same as {@link #enqueue}: the request runs in the background.
     */
    public void execute(ApiCallback<T> callback) {
        // Does not block; the callback still runs later on the main thread.
        enqueue(callback);
    }

    public void cancel() {
        call.cancel();
    }
}
