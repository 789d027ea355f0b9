/*
 * The default chain lets a subclass override at any level: overriding onError cuts the chain,
 * while overriding only onFail still receives every error.
 */
package com.fenrenix.thestudio.api;

/**
 * ApiClient 的回调：每个方法都有空的默认实现，调用方只覆盖需要的。
 * 请求开始 onStart；结束时先 onFinish()，默认转给 onComplete()；然后成功 onSuccess(响应文本)，
 * 或出错 onError(异常)，默认转给 onFailure(异常)、再转给 onFailure()、onFail()。
 */
public abstract class ApiCallback {

    public void onStart() {
    }

    public void onSuccess(String result) {
    }

    public void onError(Exception e) {
        onFailure(e);
    }

    public void onFailure(Exception e) {
        onFailure();
    }

    public void onFailure() {
        onFail();
    }

    public void onFail() {
    }

    public void onFinish() {
        onComplete();
    }

    public void onComplete() {
    }

    /**
     * The four nested classes add nothing, so each behaves exactly like ApiCallback.
     */
    public static abstract class Callback extends ApiCallback {
    }

    public static abstract class Listener extends ApiCallback {
    }

    public static abstract class RequestListener extends ApiCallback {
    }

    public static abstract class ResponseListener extends ApiCallback {
    }
}
