/*
 * Describes one video history entry and builds its display strings. Counts and tags are stored raw
 * as Gson decodes them, and the getters turn them into labels. The watch count gets the 观看 (watch)
 * prefix, the attitude count gets the 种态度 (kinds of attitude) suffix, and tags are joined as
 * hashtags. isLast is a local flag with no JSON mapping.
 */
package com.fenrenix.thestudio.core.model.entity;

import com.google.gson.annotations.SerializedName;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.util.NullSafe;
import com.fenrenix.thestudio.util.CountFormatter;

import java.util.List;

public class HistoryVideoEntity implements BaseEntity {

    /**
     * The tv_program_id key fills id.
     */
    @SerializedName("tv_program_id")
    private long id;
    @SerializedName("url")
    private String url;
    private String title;
    @SerializedName("poster")
    private String imgUrl;
    @SerializedName("view_num")
    private long watchNumber;
    @SerializedName("attitude_num")
    private long attitudeNumber;
    @SerializedName("tags")
    private List<String> stars;
    @SerializedName("video_type")
    private int videoType;
    private boolean isLast=false;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return NullSafe.nullToEmpty(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return NullSafe.nullToEmpty(imgUrl);
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * Passes the raw long through CountFormatter.format, so callers get a display string, not the
     * number.
     */
    public String getWatchNumber() {
        return "观看" + CountFormatter.format(watchNumber);
    }

    public void setWatchNumber(long watchNumber) {
        this.watchNumber = watchNumber;
    }

    public String getAttitudeNumber() {
        return CountFormatter.format(attitudeNumber) + "种态度";
    }

    public void setAttitudeNumber(long attitudeNumber) {
        this.attitudeNumber = attitudeNumber;
    }

    /**
     * Each tag becomes # plus the tag plus two spaces, so [a, b] gives "#a  #b  " with trailing
     * spaces. When ValidationUtils.isNotEmpty rejects the list, the result is an empty string.
     */
    public String getStars() {
        String info = "";
        if (ValidationUtils.isNotEmpty(stars)) {
            StringBuilder sb = new StringBuilder("");
            for (String str : stars) {
                sb.append("#").append(str).append("  ");
            }
            info = sb.toString();
        }
        return info;
    }

    public void setStars(List<String> stars) {
        this.stars = stars;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public boolean isLast() {
        return isLast;
    }

    public void setLast(boolean last) {
        isLast = last;
    }

    public String getUrl() {
        return NullSafe.nullToEmpty(url);
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
