/*
 * Holds one TV schedule entry that Gson fills from snake_case JSON keys, plus a local isExpand
 * flag that has no SerializedName. String getters pass their fields through NullSafe.nullToEmpty
 * instead of returning them raw. getRelatedStars flattens the star list into one display line.
 * getHours and getMinute split liveStartTime, read as epoch seconds, into hour text and minute
 * text through one Calendar that every instance shares. setLiveState ignores new values once the
 * stored state is 4.
 */
package com.fenrenix.thestudio.core.model.entity;

import com.google.gson.annotations.SerializedName;
import com.fenrenix.thestudio.util.NullSafe;
import com.fenrenix.thestudio.util.ValidationUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ProgramItemEntity implements BaseEntity
{
	/**
	 * 未开始
	 */
	public static final int NO_LIVE = 1;
	
	/**
	 * 直播中
	 */
	public static final int LIVING = 2;
	
	/**
	 * 直播结束
	 */
	public static final int LIVE_FINISH = 3;
	

	/**
	 * 直播回播
	 */
	public static final int PLAYBACK =4;

	// region 视频直播状态说明
	/**
	 * 直播开始时间戳
	 */
	@SerializedName("live_start_time")
	private long liveStartTime;

	/**
	 * 直播结束时间戳
	 */
	@SerializedName("live_end_time")
	private long liveEndTime;

	/**
	 * 被直播状态
	 */
	@SerializedName("live_state")
	private int liveState;

	//endregion

	// region 课表
	/**
	 * 标题
	 */
	@SerializedName("title")
	private String title;

	/**
	 * 频道
	 */
	@SerializedName("channel")
	private String channel;

	/**
	 * 栏目名称
	 */
	@SerializedName("column_name")
	private String columnName;

	/**
	 * 直播播出时间
	 */
	@SerializedName("broadcast_time")
	private String broadcastTime;

	/**
	 * 栏目简介
	 */
	@SerializedName("column_introduction")
	private String columnIntroduction;

	/**
	 * 相关明星
	 */
	@SerializedName("related_stars")
	private List<String> relatedStars;
	//endregion

	/**
	 * 是否展开简介
	 */
	private boolean isExpand;


	/**
	 * 视频id
	 */
	@SerializedName("video_id")
	private long videoId;


	/**
	 * 视频类型
	 */
	@SerializedName("video_type")
	private int videoType;

	/**
	 * 视频地址
	 */
	@SerializedName("video_url")
	private String videoUrl;

	/**
	 * 节目介绍
	 */
	@SerializedName("program_introduction")
	private String programIntroduction;

	/**
	 * 获取直播开始时间戳
	 */
	public long getLiveStartTime() {
		return liveStartTime;
	}

	/**
	 * 设置直播开始时间戳
	 */
	public void setLiveStartTime(long liveStartTime) {
		this.liveStartTime = liveStartTime;
	}

	/**
	 * 获取直播结束时间戳
	 */
	public long getLiveEndTime() {
		return liveEndTime;
	}

	/**
	 * 设置直播结束时间戳
	 */
	public void setLiveEndTime(long liveEndTime) {
		this.liveEndTime = liveEndTime;
	}

	/**
	 * 获取被直播状态
	 */
	public int getLiveState() {
		return liveState;
	}

	/**
	 * 设置被直播状态
	 */
	public void setLiveState(int liveState) {
		// 4 is the value of PLAYBACK, so once an item reaches it, later calls cannot move it back
		// to another state. Gson assigns fields by reflection, so JSON parsing does not pass
		// through this guard.
		if (this.liveState != 4) {
			this.liveState = liveState;
		}
	}

	/**
	 * 获取标题
	 */
	public String getTitle() {
		return NullSafe.nullToEmpty(title);
	}

	/**
	 * 设置标题
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * 获取频道
	 */
	public String getChannel() {
		return NullSafe.nullToEmpty(channel);
	}

	/**
	 * 设置频道
	 */
	public void setChannel(String channel) {
		this.channel = channel;
	}

	/**
	 * 获取栏目名称
	 */
	public String getColumnName() {
		return NullSafe.nullToEmpty(columnName);
	}

	/**
	 * 设置栏目名称
	 */
	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	/**
	 * 获取直播播出时间
	 */
	public String getBroadcastTime() {
		return NullSafe.nullToEmpty(broadcastTime);
	}

	/**
	 * 设置直播播出时间
	 */
	public void setBroadcastTime(String broadcastTime) {
		this.broadcastTime = broadcastTime;
	}

	/**
	 * 获取栏目简介
	 */
	public String getColumnIntroduction() {
		return NullSafe.nullToEmpty(columnIntroduction);
	}

	/**
	 * 设置栏目简介
	 */
	public void setColumnIntroduction(String columnIntroduction) {
		this.columnIntroduction = columnIntroduction;
	}

	/**
	 * 获取相关明星
	 */
	public String getRelatedStars() {
		// When ValidationUtils.isNotEmpty rejects the list, the result is "". Otherwise each name
		// gets a leading "#" and two trailing spaces, the last one included. For example,
		// ["A","B"] gives "#A  #B  ".
		String stars = "";
		if (ValidationUtils.isNotEmpty(relatedStars)) {
			StringBuilder sb = new StringBuilder("");
			for (String item : relatedStars) {
				sb.append("#");
				sb.append(item);
				sb.append("  ");
			}
			stars = sb.toString();
		}
		return stars;
	}

	/**
	 * 设置相关明星
	 */
	public void setRelatedStars(List<String> relatedStars) {
		this.relatedStars = relatedStars;
	}

	public boolean isExpand() {
		return isExpand;
	}

	public void setExpand(boolean isExpand) {
		this.isExpand = isExpand;
	}

	public long getVideoId() {
		return videoId;
	}

	public void setVideoId(long videoId) {
		this.videoId = videoId;
	}

	/**
	 * One Calendar is shared by all instances and by both time getters. It is created with the
	 * default time zone at class load, and each getter calls setTime before reading from it.
	 */
	private static Calendar sCalendar = Calendar.getInstance();

	public String getHours() {
		String hours = "0";
		if (liveStartTime != 0) {
			// liveStartTime is multiplied by 1000 in long arithmetic, so it is treated as seconds
			// since the epoch. A value of 0 counts as unset, and the method then returns "0".
			sCalendar.setTime(new Date(1000 * liveStartTime));
			hours = sCalendar.get(Calendar.HOUR_OF_DAY) + "";
		}
		return hours;
	}

	public String getMinute() {
		String minute = ":00";
		if (liveStartTime != 0) {
			sCalendar.setTime(new Date(1000 * liveStartTime));
			// Minutes below 10 are zero-padded: 5 gives ":05" and 30 gives ":30". With an unset
			// start time, getHours() + getMinute() yields "0:00".
			minute = sCalendar.get(Calendar.MINUTE) < 10 ? ":0"+ sCalendar.get(Calendar.MINUTE) : ":"+ sCalendar.get(Calendar.MINUTE);
		}
		return minute;
	}

	/**
	 * 获取视频类型
	 */
	public int getVideoType() {
		return videoType;
	}

	/**
	 * 设置视频类型
	 */
	public void setVideoType(int videoType) {
		this.videoType = videoType;
	}

	/**
	 * 获取视频地址
	 */
	public String getVideoUrl() {
		return NullSafe.nullToEmpty(videoUrl);
	}

	/**
	 * 设置视频地址
	 */
	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	/**
	 * 获取节目介绍
	 */
	public String getProgramIntroduction() {
		return NullSafe.nullToEmpty(programIntroduction);
	}

	/**
	 * 设置节目介绍
	 */
	public void setProgramIntroduction(String programIntroduction) {
		this.programIntroduction = programIntroduction;
	}
}
