/*
 * Holds the callback, key and token strings of a file token; each getter passes its field through
 * NullSafe.nullToEmpty and each setter stores its argument as given.
 */
package com.fenrenix.thestudio.core.model.entity;

import com.fenrenix.thestudio.util.NullSafe;

/**
 * 功能 文件token实体

 */
public class VideoTokenEntity implements BaseEntity {

    private String callback;
    private String key;
    private String token;

    public String getCallback() {
        return NullSafe.nullToEmpty(callback);
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public String getKey() {
        return NullSafe.nullToEmpty(key);
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getToken() {
        return NullSafe.nullToEmpty(token);
    }

    public void setToken(String token) {
        this.token = token;
    }
}
