/*
 * Wraps a list of single statistic events for upload to a server. Each StatSingleEventEntity
 * converts its string inputs into typed fields when it is constructed, so callers pass raw strings
 * and get ints and doubles.
 */
package com.fenrenix.thestudio.entity;

import com.fenrenix.library.util.EmptyUtils;

import java.util.List;

/**
 * 用于上传数据到服务器的数据类.
 */
public class StatEventsUploadEntity {

	public List<StatSingleEventEntity> data;

	/**
	 * 对本地单个事件的包装.
	 */
	public static class StatSingleEventEntity {

		// 此次统计的事件,即告知服务器，这是个什么事件.
		public String event;
		// 事件的状态.
		public int status;
		// 事件的值.
		public String value;
		// 此事件持续的时长。
		public double duration;
		// 此版本.
		public int version;
		// 此次事件记录的时间.
		public String statTime;
		// 客户端平台.
		public String platform;
		// 用户id.
		public String userId;
		// 设备key
		public String deviceKey;
		// 此次事件的次数.
		public int num;

		// 空的数值字段按 "0" 解析
		public StatSingleEventEntity(String event, String status, String value, String duration, String version, String statTime,
				String platform, String userId, String deviceKey, int num) {
			this.event = event;
			// A non-empty, non-numeric string makes Integer.parseInt throw NumberFormatException;
			// for example "" gives 0 and "3" gives 3.
			this.status = Integer.parseInt(EmptyUtils.isEmpty(status) ? "0" : status);
			// An empty value leaves the field null rather than storing an empty string.
			if (!EmptyUtils.isEmpty(value))
				this.value = value;
			// For example, a duration of "1.5" becomes 1.5 and an empty duration becomes 0.0.
			this.duration = Double.parseDouble(EmptyUtils.isEmpty(duration) ? "0" : duration);
			this.version = Integer.parseInt(EmptyUtils.isEmpty(version) ? "0" : version);
			this.statTime = statTime;
			this.platform = platform;
			// As with value, an empty userId leaves the field null.
			if (!EmptyUtils.isEmpty(userId))
				this.userId = userId;
			this.deviceKey = deviceKey;
			this.num = num;
		}
	}
}
