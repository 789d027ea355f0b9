/*
 * Fluent builder over Ion for one HTTP request. load() fixes the context and url, asDelete, asPost
 * or params choose the method and body, and setCallback builds and starts the request. Each of
 * those calls overwrites method, so the last one wins. The callback gets the headers first, then
 * the status code and response text, or on error the exception with code -1.
 */
package com.fenrenix.library.net.loadbuilder;

import android.content.Context;

import com.fenrenix.thestudio.core.api.ApiConstants;
import com.fenrenix.thestudio.core.prefs.UserPrefs;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;

import java.util.Map;

/**
 * 基于 Ion 的请求构造（带上新版登录的 token）：GET 查询参数、POST JSON 或表单、DELETE；回调得到异常、HTTP 状态码和响应文本
 */
public class LibraryLoad {
    private final Context context;
    private final String url;
    /**
     * Stays GET when none of asDelete, asPost or params is called.
     */
    private String method = "GET";
    private JsonObject json;
    private Map<String, String> params;

    private LibraryLoad(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public static LibraryLoad load(Context context, String url) {
        return new LibraryLoad(context, url);
    }

    public LibraryLoad asDelete() {
        method = "DELETE";
        return this;
    }

    /** POST 这个 JSON 请求体 */
    public LibraryLoad asPost(JsonObject json) {
        method = "POST";
        this.json = json;
        return this;
    }

    /** GET 时作查询参数，POST 时作表单 */
    public LibraryLoad params(Map<String, String> params, boolean isGet) {
        method = isGet ? "GET" : "POST";
        this.params = params;
        return this;
    }

    public Future<Response<String>> setCallback(final LibraryLoadingCallback callback) {
        com.koushikdutta.ion.builder.Builders.Any.B builder = Ion.with(context).load(method, url);
        // The newer login's token, so that a user signed in through the newer screens is known here too.
        if (UserPrefs.isLoggedIn(context) && UserPrefs.getUserToken(context) != null) {
            builder.addHeader(ApiConstants.HEADER_AUTH_TOKEN, UserPrefs.getUserToken(context));
        }
        if (params != null) {
            for (Map.Entry<String, String> p : params.entrySet()) {
                // Checked on each entry, so where the map goes follows the final method: a later
                // asDelete sends it as form fields.
                if (method.equals("GET")) builder.addQuery(p.getKey(), p.getValue());
                else builder.setBodyParameter(p.getKey(), p.getValue());
            }
        }
        if (json != null) builder.setJsonObjectBody(json);
        Future<Response<String>> future = builder.asString().withResponse();
        future.setCallback(new FutureCallback<Response<String>>() {
            @Override
            public void onCompleted(Exception e, Response<String> response) {
                // Ion can finish without an exception while the response itself holds one; moving
                // it into e sends that case down the failure path.
                if (e == null && response != null && response.getException() != null) e = response.getException();
                if (e != null || response == null) {
                    // -1 stands for no HTTP status, and onHeaders is skipped on this path.
                    callback.onCompleted(e, -1, null);
                    return;
                }
                // Headers reach the callback before onCompleted, so it can read them before
                // handling the body.
                callback.onHeaders(response.getHeaders().getHeaders().getMultiMap());
                callback.onCompleted(null, response.getHeaders().code(), response.getResult());
            }
        });
        return future;
    }
}
