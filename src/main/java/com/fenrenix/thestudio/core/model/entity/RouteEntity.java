/*
 * Holds one route record parsed from JSON: id, publisher id and name, description, date, time,
 * location and title. The string getters pass their values through NullSafe.nullToEmpty, and
 * getLocation returns the GeoEntity exactly as it is stored.
 */
package com.fenrenix.thestudio.core.model.entity;

import com.google.gson.annotations.SerializedName;
import com.fenrenix.thestudio.util.NullSafe;

public class RouteEntity implements BaseEntity
{
	/**
	 * id
	 */
	@SerializedName("id")
	private long id;

	/**
	 * 发布者id
	 */
	@SerializedName("publishId")
	private int publishId;

	/**
	 * 发布者名称
	 */
	@SerializedName("ipublishNamed")
	private String publishName;

	/**
	 * 描述
	 */
	@SerializedName("describ")
	private String describ;

	/**
	 * 日期
	 */
	@SerializedName("date")
	private String date;

	/**
	 * 时间
	 */
	@SerializedName("time")
	private String time;

	/**
	 * 位置
	 */
	@SerializedName("location")
	private GeoEntity location;

	/**
	 * 标题
	 */
	@SerializedName("title")
	private String title;

	/**
	 * 获取id
	 */
	public long getId() {
		return id;
	}

	/**
	 * 设置id
	 */
	public void setId(long id) {
		this.id = id;
	}

	/**
	 * 获取发布者id
	 */
	public int getPublishId() {
		return publishId;
	}

	/**
	 * 设置发布者id
	 */
	public void setPublishId(int publishId) {
		this.publishId = publishId;
	}

	/**
	 * 获取发布者名称
	 */
	public String getPublishName() {
		return NullSafe.nullToEmpty(publishName);
	}

	/**
	 * 设置发布者名称
	 */
	public void setPublishName(String publishName) {
		this.publishName = publishName;
	}

	/**
	 * 获取描述
	 */
	public String getDescrib() {
		return NullSafe.nullToEmpty(describ);
	}

	/**
	 * 设置描述
	 */
	public void setDescrib(String describ) {
		this.describ = describ;
	}

	/**
	 * 获取日期
	 */
	public String getDate() {
		return NullSafe.nullToEmpty(date);
	}

	/**
	 * 设置日期
	 */
	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * 获取时间
	 */
	public String getTime() {
		return NullSafe.nullToEmpty(time);
	}

	/**
	 * 设置时间
	 */
	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * 获取位置
	 */
	public GeoEntity getLocation() {
		// Returns the raw field, so it is null when the JSON has no location key.
		return location;
	}

	/**
	 * 设置位置
	 */
	public void setLocation(GeoEntity location) {
		this.location = location;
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

}
