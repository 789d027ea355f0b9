/*
 * Runs the requests that ApiClient builds and turns their outcome into ApiCallback calls: onStart
 * before sending, then onFinish, then onSuccess with the response text or onError.
 */
package com.fenrenix.thestudio.api;

import android.content.Context;

import com.fenrenix.library.net.IonEntity;
import com.fenrenix.library.net.loadbuilder.LibraryLoad;
import com.fenrenix.library.net.loadbuilder.LibraryLoadingCallback;
import com.fenrenix.thestudio.net.TheStudioRequest;

/**
 * ApiClient 的一次请求：经 TheStudioRequest 发出，把结果交给 ApiCallback
 */
public class ApiRequest {

    /**
     * Adds nothing to the package's ApiCallback, so a callback may extend either class.
     */
    public static abstract class ApiCallback extends com.fenrenix.thestudio.api.ApiCallback {
    }

    static void send(Context context, IonEntity ionEntity, final com.fenrenix.thestudio.api.ApiCallback callback) {
        callback.onStart();
        TheStudioRequest.getInstance().request(context, ionEntity, new TheStudioRequest.TheStudioRequestCallback() {
            @Override
            public void netWorkError() {
                // In every branch onFinish runs before the result callback, so any cleanup done in
                // onFinish happens first.
                callback.onFinish();
                callback.onError(new Exception("network unavailable"));
            }

            @Override
            public void exception(Exception e) {
                callback.onFinish();
                callback.onError(e);
            }

            @Override
            public void requestSuccess(String result) {
                callback.onFinish();
                callback.onSuccess(result);
            }
        });
    }

    static void delete(Context context, String url, final com.fenrenix.thestudio.api.ApiCallback callback) {
        callback.onStart();
        LibraryLoad.load(context, url).asDelete().setCallback(new LibraryLoadingCallback() {
            @Override
            public void onCompleted(Exception e, int code, String str) {
                // A transport error takes precedence. Without one, any status outside 200–299
                // becomes an error, so 404 reports "request err by code: 404" while 204 succeeds
                // with str.
                if (e == null && (code < 200 || code >= 300)) e = new Exception("request err by code: " + code);
                callback.onFinish();
                if (e != null) callback.onError(e);
                else callback.onSuccess(str);
            }
        });
    }
}
