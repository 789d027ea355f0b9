/*
 * Describes a channel's schedule as decoded from JSON: the list of program items, channel and
 * schedule titles and introductions, a broadcast-time string, server time, live start and end
 * times, and a viewer count. Most string getters, and the list getter, pass their fields through
 * NullSafe. The viewer count is only handed out as formatted text.
 */
package com.fenrenix.thestudio.core.model.entity;

import com.google.gson.annotations.SerializedName;
import com.fenrenix.thestudio.util.CountFormatter;
import com.fenrenix.thestudio.util.NullSafe;

import java.util.List;

public class ProgramEntity implements BaseEntity {

    @SerializedName("program_list")
    private List<ProgramItemEntity> listItem;
    @SerializedName("channel_title")
    private String channelTitle;
    @SerializedName("schedule_title")
    private String scheduleTitle;
    @SerializedName("schedule_introduction")
    private String scheduleIntroduction;
    @SerializedName("channel_introduction")
    private String channelIntroduction;

    /**
     * 服务器时间
     */
    @SerializedName("server_time")
    private long serverTime;

    /**
     * 直播开始时间
     */
    @SerializedName("start_date_time")
    private long liveStartTime;

    /**
     * 直播结束时间
     */
    @SerializedName("end_date_time")
    private long liveEndTime;

    @SerializedName("channel_broadcast_time")
    private String channelBroadcastTime;
    /**
     * 观看人数
     */
    @SerializedName("watch_number")
    private long watchNumber;

    public List<ProgramItemEntity> getListItem() {
        return NullSafe.nullToEmptyList(listItem);
    }

    public void setListItem(List<ProgramItemEntity> listItem) {
        this.listItem = listItem;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public String getChannelBroadcastTime() {
        return NullSafe.nullToEmpty(channelBroadcastTime);
    }

    public void setChannelBroadcastTime(String channelBroadcastTime) {
        this.channelBroadcastTime = channelBroadcastTime;
    }

    public String getChannelIntroduction() {
        return NullSafe.nullToEmpty(channelIntroduction);
    }

    public void setChannelIntroduction(String channelIntroduction) {
        this.channelIntroduction = channelIntroduction;
    }

    public String getChannelTitle() {
        return NullSafe.nullToEmpty(channelTitle);
    }

    public void setChannelTitle(String channelTitle) {
        this.channelTitle = channelTitle;
    }

    /**
     * Unlike NewsListItemEntity.getWatchNumber, this method has no -1 check. Every value, 0 and -1
     * included, is formatted and given the "观看人数：" prefix.
     */
    public String getWatchNumber() {
        return "观看人数：" + CountFormatter.format(watchNumber);
    }

    public void setWatchNumber(long watchNumber) {
        this.watchNumber = watchNumber;
    }

    public String getScheduleIntroduction() {
        return NullSafe.nullToEmpty(scheduleIntroduction);
    }

    public void setScheduleIntroduction(String scheduleIntroduction) {
        this.scheduleIntroduction = scheduleIntroduction;
    }

    public String getScheduleTitle() {
        return NullSafe.nullToEmpty(scheduleTitle);
    }

    public void setScheduleTitle(String scheduleTitle) {
        this.scheduleTitle = scheduleTitle;
    }

    public long getLiveEndTime() {
        return liveEndTime;
    }

    public void setLiveEndTime(long liveEndTime) {
        this.liveEndTime = liveEndTime;
    }

    /**
     * Returns the value decoded from "start_date_time" without conversion. getLiveEndTime does the
     * same for "end_date_time".
     */
    public long getLiveStartTime() {
        return liveStartTime;
    }

    public void setLiveStartTime(long liveStartTime) {
        this.liveStartTime = liveStartTime;
    }
}
