/*
 * Holds one live stream read from JSON; both fields are read-only, with type left at 0 and the URL
 * passed through NullSafe when the keys are absent.
 */
package com.fenrenix.thestudio.core.model.entity;

import com.google.gson.annotations.SerializedName;
import com.fenrenix.thestudio.util.NullSafe;

/**
 * 直播流：type 区分流的种类，liveUrl 为播放地址
 */
public class LiveStream implements BaseEntity {

    @SerializedName("type")
    private int type;
    @SerializedName("live_url")
    private String liveUrl;

    public int getType() {
        return type;
    }

    public String getLiveUrl() {
        return NullSafe.nullToEmpty(liveUrl);
    }
}
