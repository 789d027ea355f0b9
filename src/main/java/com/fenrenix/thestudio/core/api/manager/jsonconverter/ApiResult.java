package com.fenrenix.thestudio.core.api.manager.jsonconverter;

/**
 * 接口返回的结果本身（code, message），用于只关心成功与否的接口。
 * An API method that returns ApiResult gets the envelope even when code is non-zero.
 */
public class ApiResult {
    private int code;
    private boolean success;
    private String message;

    public ApiResult(int code, boolean success, String message) {
        this.code = code;
        this.success = success;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
