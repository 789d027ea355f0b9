/*
 * Maps a live-broadcast JSON object onto fields through Gson SerializedName keys and adds display
 * helpers on top. The three time getters scale the stored numbers by 1000 before returning them,
 * and getStartTimeText passes that scaled start time to DateUtils. Stream URLs are not exposed as
 * a list; callers pick one by numeric type through getLiveUrl. The subscriber count can only be
 * read as a labelled, formatted string.
 */
package com.fenrenix.thestudio.core.model.entity;

import com.google.gson.annotations.SerializedName;
import com.fenrenix.thestudio.util.CountFormatter;
import com.fenrenix.thestudio.util.DateUtils;
import com.fenrenix.thestudio.util.NullSafe;
import com.fenrenix.thestudio.util.ValidationUtils;

import java.util.List;

public class LiveVideoEntity implements BaseEntity {

    @SerializedName(value = "id")
    private long id;
    @SerializedName(value = "broadcast_time")
    private String broadcastTime;
    @SerializedName(value = "channel_introduction")
    private String channelIntroduction;
    @SerializedName(value = "channel_name")
    private String channelName;
    @SerializedName(value = "live_end_time")
    private long liveEndTime;
    @SerializedName(value = "live_start_time")
    private long liveStartTime;
    @SerializedName(value = "server_time")
    private long serverTime;
    @SerializedName(value = "comment_id")
    private int commentId;
    @SerializedName(value = "comment_number")
    private int commentNumber;
    @SerializedName(value = "is_subscribe")
    private boolean isSubscribe;
    @SerializedName(value = "subscribe_number")
    private int subscribeNumber;
    @SerializedName(value = "title")
    private String title;
    @SerializedName(value = "img_url")
    private String imgUrl;
    @SerializedName(value = "live_streams")
    private List<LiveStream> liveStreams;
    @SerializedName(value = "share_info")
    private ShareInfoEntity shareInfo;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * The setter stores the raw value and the getter multiplies it by 1000, so the pair is
     * asymmetric: setServerTime(90) followed by getServerTime() yields 90000. Passing a getter's
     * result back into a setter would scale it twice. The same holds for the start and end times.
     */
    public long getServerTime() {
        return serverTime * 1000;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public long getLiveStartTime() {
        return liveStartTime * 1000;
    }

    /**
     * Calls getLiveStartTime rather than reading the field, so DateUtils.format receives the
     * already multiplied value; a fixed Chinese label is appended after the formatted text.
     */
    public String getStartTimeText() {
        return DateUtils.format(getLiveStartTime(), DateUtils.SLASH_DATE_MINUTE) + "开始直播";
    }

    public void setLiveStartTime(long liveStartTime) {
        this.liveStartTime = liveStartTime;
    }

    public long getLiveEndTime() {
        return liveEndTime * 1000;
    }

    public void setLiveEndTime(long liveEndTime) {
        this.liveEndTime = liveEndTime;
    }

    public String getTitle() {
        return NullSafe.nullToEmpty(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getChannelName() {
        return NullSafe.nullToEmpty(channelName);
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public boolean isIsSubscribe() {
        return isSubscribe;
    }

    public void setIsSubscribe(boolean isSubscribe) {
        this.isSubscribe = isSubscribe;
    }

    /**
     * Returns a String, not the int: a fixed Chinese label followed by CountFormatter's rendering
     * of subscribeNumber. No getter returns the raw count.
     */
    public String getSubscribeNumber() {
        return "预约人数:" + CountFormatter.format(subscribeNumber);
    }

    public void setSubscribeNumber(int subscribeNumber) {
        this.subscribeNumber = subscribeNumber;
    }

    public int getCommentNumber() {
        return commentNumber;
    }

    public void setCommentNumber(int commentNumber) {
        this.commentNumber = commentNumber;
    }

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public String getBroadcastTime() {
        return NullSafe.nullToEmpty(broadcastTime);
    }

    public void setBroadcastTime(String broadcastTime) {
        this.broadcastTime = broadcastTime;
    }

    public String getChannelIntroduction() {
        return NullSafe.nullToEmpty(channelIntroduction);
    }

    public void setChannelIntroduction(String channelIntroduction) {
        this.channelIntroduction = channelIntroduction;
    }

    public String getImgUrl() {
        return NullSafe.nullToEmpty(imgUrl);
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * Scans liveStreams in order and returns the URL of the first stream whose type equals the
     * argument, so when types repeat the earlier entry wins. Returns an empty string when the list
     * check fails or nothing matches, for example when streams of types 1 and 2 are queried with
     * 3.
     */
    public String getLiveUrl(int type) {
        if (ValidationUtils.isNotEmpty(liveStreams)) {
            for (LiveStream liveStream : liveStreams) {
                if (liveStream.getType() == type) {
                    return liveStream.getLiveUrl();
                }
            }
        }

        return "";
    }

    public void setLiveStreams(List<LiveStream> liveStreams) {
        this.liveStreams = liveStreams;
    }

    public ShareInfoEntity getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ShareInfoEntity shareInfo) {
        this.shareInfo = shareInfo;
    }
}
