/*
 * Holds one video list item read by Gson: an id, a title, a poster address and a video address,
 * with string getters passing values through NullSafe.nullToEmpty.
 */
package com.fenrenix.thestudio.core.model.entity;

import com.google.gson.annotations.SerializedName;
import com.fenrenix.thestudio.util.NullSafe;

public class VideoListItemEntity implements BaseEntity{

    /**
     * Stays 0 when the "id" key is absent, since Gson leaves the primitive at its default.
     */
    @SerializedName(value = "id")
    private long id;

    @SerializedName(value = "title")
    private String title;

    @SerializedName(value = "poster")
    private String posterUrl;

    /**
     * The JSON key "url" fills videoUrl, which getVideoUrl returns.
     */
    @SerializedName(value = "url")
    private String videoUrl;

    public VideoListItemEntity() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUrl() {
        return NullSafe.nullToEmpty(posterUrl);
    }

    public void setUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    public String getTitle() {
        return NullSafe.nullToEmpty(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideoUrl() {
        return NullSafe.nullToEmpty(videoUrl);
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

}
