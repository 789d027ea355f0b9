/*
 * Holds the splash screen ad settings parsed from JSON: whether to show the ad, an image resource
 * id and image URL, a skip flag, a redirect link and type, and a display duration. localUrl, per
 * its comment, carries a local image path and has no SerializedName. Unlike the other entities
 * here, this class does not implement BaseEntity.
 */
package com.fenrenix.thestudio.core.model.entity;

import com.google.gson.annotations.SerializedName;
import com.fenrenix.thestudio.util.NullSafe;

public class SplashAdEntity {
	/**
	 * stat : true
	 * image_resource_id : 0
	 * is_skip : true
	 * redirect_type : 3
	 */

	@SerializedName("stat")
	private boolean showAd;

	@SerializedName("image_resource_id")
	private int imageResourceId;

	@SerializedName("image_url")
	private String imageUrl;

	@SerializedName("is_skip")
	private boolean isSkip;

	@SerializedName("redirect_link")
	private String redirectLink;

	@SerializedName("redirect_type")
	private int redirectType;

	// 本地图片路径
	private String localUrl;

	/**
	 * Filled from the key duration_time. It is 0 when that key is missing.
	 */
	@SerializedName("duration_time")
	private int durationTime;// 显示时间

	public int getDurationTime() {
		return durationTime;
	}

	public void setDurationTime(int durationTime) {
		this.durationTime = durationTime;
	}

	public int getImageResourceId() {
		return imageResourceId;
	}

	public void setImageResourceId(int imageResourceId) {
		this.imageResourceId = imageResourceId;
	}

	public String getImageUrl() {
		return NullSafe.nullToEmpty(imageUrl);
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * This is the getter for isSkip, filled from the key is_skip.
	 */
	public boolean isIsSkip() {
		return isSkip;
	}

	public void setIsSkip(boolean isSkip) {
		this.isSkip = isSkip;
	}

	public String getRedirectLink() {
		return NullSafe.nullToEmpty(redirectLink);
	}

	public void setRedirectLink(String redirectLink) {
		this.redirectLink = redirectLink;
	}

	public int getRedirectType() {
		return redirectType;
	}

	public void setRedirectType(int redirectType) {
		this.redirectType = redirectType;
	}

	public String getLocalUrl() {
		return NullSafe.nullToEmpty(localUrl);
	}

	public void setLocalUrl(String localUrl) {
		this.localUrl = localUrl;
	}

	/**
	 * showAd is read from the JSON key stat and stays false when that key is missing.
	 */
	public boolean isShowAd() {
		return showAd;
	}

	public void setShowAd(boolean showAd) {
		this.showAd = showAd;
	}
}
