/*
 * Describes a page to open: an id, a page type string compared against the constants below, and a
 * video type. isEmpty reports when there is no usable target.
 */
package com.fenrenix.thestudio.core.model.entity;

import com.fenrenix.thestudio.util.NullSafe;
import com.fenrenix.thestudio.util.ValidationUtils;

public class SchemeEntity implements BaseEntity {
	public SchemeEntity() {
	}

	/**
	 * The second argument is stored as pageType.
	 */
	public SchemeEntity(long id, String type, int videoType) {
		this.id = id;
		this.pageType = type;
		this.videoType = videoType;
	}

	public static final String NEWS = "news";//新闻页面

	public static final String VIDEO = "video_news";//视频新闻

	public static final String VOD = "vod";// 点播

	public static final String LIVE = "live";//直播

	private long id;

	private int videoType;

	private String pageType;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getVideoType() {
		return videoType;
	}

	public void setVideoType(int videoType) {
		this.videoType = videoType;
	}

	public String getPageType() {
		return NullSafe.nullToEmpty(pageType);
	}

	public void setPageType(String pageType) {
		this.pageType = pageType;
	}

	public boolean isEmpty() {
		// An id of zero or below makes the target empty whatever pageType holds. For example, id
		// 12 with "news" gives false, and id 0 with "news" gives true.
		return id <= 0 || ValidationUtils.isEmpty(pageType);
	}
}
