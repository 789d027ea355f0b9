/*
 * Sends HTTP requests that an IonEntity describes, through LibraryLoad, from one shared instance.
 * request checks the network first, then picks a JSON POST, form parameters or a bare load. It
 * registers the resulting Future in running and can show a progress bar. When a request completes,
 * its callback removes the Future from running, closes the bar, and reports either the exception,
 * a status outside 200–299, or the response text. cancelRequest cancels everything still in
 * running.
 */
package com.fenrenix.thestudio.net;

import android.app.Activity;
import android.content.Context;

import com.fenrenix.library.Library;
import com.fenrenix.library.net.IonEntity;
import com.fenrenix.library.net.loadbuilder.LibraryLoad;
import com.fenrenix.library.net.loadbuilder.LibraryLoadingCallback;
import com.fenrenix.thestudio.util.NetUtil;
import com.fenrenix.thestudio.util.ProgressUtil;
import com.koushikdutta.async.future.Future;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络请求：发出 IonEntity 描述的请求，运行时显示进度条，把响应文本或错误交给回调。
 * HTTP 错误以 "request err by code: " + 状态码 的异常交给 exception。
 */
public class TheStudioRequest {

    public interface TheStudioRequestCallback {
        /** 没有可用的网络，请求没有发出 */
        void netWorkError();

        void exception(Exception e);

        void requestSuccess(String result);
    }

    /**
     * Lazily created by getInstance; the constructor is private, so this is the only instance.
     */
    private static TheStudioRequest instance;
    /**
     * Futures of requests not yet completed. Every access is synchronized on the list itself,
     * because completions and cancelRequest can touch it from different threads.
     */
    private final List<Future<?>> running = new ArrayList<>();

    private TheStudioRequest() {
    }

    /**
     * synchronized, so that two first calls racing each other cannot create two instances.
     */
    public static synchronized TheStudioRequest getInstance() {
        if (instance == null) {
            instance = new TheStudioRequest();
        }
        return instance;
    }

    /** context may be null (a request from a service): the application's is used, without a progress bar. */
    public void request(Context context, final IonEntity ionEntity, final TheStudioRequestCallback callback) {
        // Fallback for callers without a context. Library.context then serves both the network
        // check and the load.
        if (context == null) {
            context = Library.context;
        }
        // With no network, only netWorkError fires, synchronously, and nothing is sent or
        // registered.
        if (!NetUtil.isNetworkAvailable(context.getApplicationContext())) {
            callback.netWorkError();
            return;
        }
        // Body choice: a non-null json means a POST with that JSON. Otherwise, params or a non-GET
        // request go through params(params, isGet). A GET with no params and no json is sent bare.
        // For example, isGet=false with params=null still takes the params branch.
        LibraryLoad load = LibraryLoad.load(context, ionEntity.url);
        if (ionEntity.json != null) {
            load.asPost(ionEntity.json);
        } else if (ionEntity.params != null || !ionEntity.isGet) {
            load.params(ionEntity.params, ionEntity.isGet);
        }
        // The bar needs an Activity to attach to, so a service or application context never gets
        // one, even when isShowBar is set.
        final boolean showBar = ionEntity.isShowBar && context instanceof Activity;
        // A one-element array lets the anonymous callback read the Future, which only exists after
        // setCallback returns.
        final Future<?>[] future = new Future<?>[1];
        future[0] = load.setCallback(new LibraryLoadingCallback() {
            @Override
            public void onCompleted(Exception e, int code, String str) {
                synchronized (running) {
                    // Dropped first, so a finished request is no longer cancelled by
                    // cancelRequest.
                    running.remove(future[0]);
                }
                if (showBar) {
                    // The bar is closed before any callback runs, so a callback that starts a new
                    // request with its own bar doesn't have that bar closed right away.
                    ProgressUtil.getInstance().closeProgressBar();
                }
                if (e != null) {
                    callback.exception(e);
                } else if (code < 200 || code >= 300) {
                    callback.exception(new Exception("request err by code: " + code));
                } else {
                    callback.requestSuccess(str);
                }
            }
        });
        synchronized (running) {
            running.add(future[0]);
        }
        if (showBar) {
            // The bar gets the Future together with the canCancel and canFinish flags from the
            // IonEntity.
            ProgressUtil.getInstance().startProgressBar((Activity) context, 0, ionEntity.canCancel, ionEntity.canFinish, (Future) future[0]);
        }
    }

    /** 取消所有未完成的请求 */
    public void cancelRequest() {
        synchronized (running) {
            // A copy: a cancelled request's callback takes it out of running at once.
            for (Future<?> f : new ArrayList<>(running)) {
                // Iterates over a copy, as the comment above explains.
                f.cancel();
            }
            // Emptied after all are cancelled, so no Future survives even if its callback never
            // runs.
            running.clear();
        }
    }
}
