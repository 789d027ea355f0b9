/*
 * Plain holder describing one request: the target url, then either a JSON body or a parameter map
 * with a GET flag, and the progress-dialog options (show, message, cancellable, finish on cancel).
 */
package com.fenrenix.library.net;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * 一个网络请求：地址、JSON请求体或参数、是否显示进度条(及其提示)、进度条能否取消、取消时是否关闭页面
 */
public class IonEntity {
    public String url;
    /** JSON 请求体 (POST) */
    public JsonObject json;
    /** 参数：isGet 时作查询参数，否则作表单 (POST) */
    public Map<String, String> params;
    public boolean isGet;
    public boolean isShowBar;
    public String waitMsg;
    public boolean canCancel;
    public boolean canFinish;

    public IonEntity(String url, JsonObject json, boolean isShowBar, String waitMsg, boolean canCancel, boolean canFinish) {
        this.url = url;
        this.json = json;
        this.isShowBar = isShowBar;
        this.waitMsg = waitMsg;
        this.canCancel = canCancel;
        this.canFinish = canFinish;
    }

    public IonEntity(String url, Map<String, String> params, boolean isGet, boolean isShowBar, String waitMsg,
                     boolean canCancel, boolean canFinish) {
        // The cast picks the JSON constructor over this one, so json stays null and an entity
        // built here carries only params.
        this(url, (JsonObject) null, isShowBar, waitMsg, canCancel, canFinish);
        this.params = params;
        this.isGet = isGet;
    }
}
