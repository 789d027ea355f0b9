/*
 * Holds one video item within a news body as parsed from JSON by Gson, and overrides the
 * NewsParagraphEntity type accessors with its own field, which starts at 1. String getters pass
 * their fields through NullSafe.nullToEmpty, except the video URL, which is returned as stored. A
 * copy constructor clones every field declared in this class.
 */
package com.fenrenix.thestudio.core.model.entity;

import com.google.gson.annotations.SerializedName;
import com.fenrenix.thestudio.util.NullSafe;

/**
 * 功能 视频内容

 */
public class VideoParagraphEntity extends NewsParagraphEntity {

    /**
     * Maps JSON res_type and starts at 1, so an object built through the no-argument constructor
     * keeps 1 when the key is absent.
     */
    @SerializedName("res_type")
    private int type = 1;
    @SerializedName("size")
    private long size;
    @SerializedName("key")
    private String key;
    @SerializedName("poster")
    private String poster;
    @SerializedName("name")
    private String name;
    /**
     * Starts at "video/mp4" and keeps that value when the key is absent or when copying from a
     * null source.
     */
    @SerializedName("content_type")
    private String contentType = "video/mp4";
    @SerializedName("duration")
    private float duration;
    @SerializedName("describ")
    private String describe;
    @SerializedName("hash")
    private String hash;
    @SerializedName("url")
    private String videoUrl;//视频的url地址
    private long resourceId;//视频的id

    public VideoParagraphEntity() {

    }

    /**
     * 拷贝初始化
     */
    public VideoParagraphEntity(VideoParagraphEntity oldVideo) {
        if (oldVideo != null) {
            type = oldVideo.type;
            size = oldVideo.size;
            key = oldVideo.key;
            poster = oldVideo.poster;
            name = oldVideo.name;
            contentType = oldVideo.contentType;
            duration = oldVideo.duration;
            describe = oldVideo.describe;
            hash = oldVideo.hash;
            videoUrl = oldVideo.videoUrl;
            resourceId = oldVideo.resourceId;
        }
    }

    public String getHash() {
        return NullSafe.nullToEmpty(hash);
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public void setType(int type) {
        this.type = type;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getKey() {
        return NullSafe.nullToEmpty(key);
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getPoster() {
        return NullSafe.nullToEmpty(poster);
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getName() {
        return NullSafe.nullToEmpty(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContentType() {
        return NullSafe.nullToEmpty(contentType);
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public float getDuration() {
        return duration;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public String getDescribe() {
        return NullSafe.nullToEmpty(describe);
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    /**
     * Returns the field as stored, so it can be null, unlike the other string getters here.
     */
    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public long getResourceId() {
        return resourceId;
    }

    public void setResourceId(long resourceId) {
        this.resourceId = resourceId;
    }

    /**
     * Joins videoUrl and describe read straight from the fields, bypassing the getters.
     */
    @Override
    public String toString() {
        return videoUrl + describe;
    }
}
