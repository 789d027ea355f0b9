/*
 * A small target descriptor built from a type code, an id and a live stream type. The TYPE_
 * constants name the codes 1 to 6 that tp is meant to hold.
 */
package com.fenrenix.thestudio.core.model.entity;

import com.google.gson.annotations.SerializedName;

public class ParamsEntity implements BaseEntity {

    // 新闻
    public final static int TYPE_NEWS = 1;

    // 专题
    public final static int TYPE_TOPIC = 2;

    // 直播
    public final static int TYPE_LIVE = 3;

    // 明星
    public final static int TYPE_STAR = 4;

    // UGC
    public final static int TYPE_UGC = 5;

    // 相对系统
    public final static int TYPE_SYSTEM = 6;

    /**
     * Holds one of the TYPE_ codes above. No method here checks that the value is in range, so any
     * int from the "tp" key is kept as it is.
     */
    @SerializedName("tp")
    private int tp;

    @SerializedName("id")
    private long id;

    /**
     * Decoded from the same "live_stream_type" key that NewsListItemEntity uses.
     */
    @SerializedName("live_stream_type")
    private int liveStreamType;

    public int getTp() {
        return tp;
    }

    public void setTp(int tp) {
        this.tp = tp;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getLiveStreamType() {
        return liveStreamType;
    }

    public void setLiveStreamType(int liveStreamType) {
        this.liveStreamType = liveStreamType;
    }
}
