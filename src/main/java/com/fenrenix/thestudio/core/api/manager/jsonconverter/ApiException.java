package com.fenrenix.thestudio.core.api.manager.jsonconverter;

/**
 * The server answered with a non-zero code; it reaches ApiCallback.onError as
 * {@code ERROR_API} with this code and the server's message.
 */
public class ApiException extends RuntimeException {
    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
