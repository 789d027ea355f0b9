/*
 * Holds what a share action needs: a link, a title, an image and content text. Every getter passes
 * its field through NullSafe.nullToEmpty instead of returning it raw. No field has a
 * SerializedName, so any JSON mapping would use the field names themselves.
 */
package com.fenrenix.thestudio.core.model.entity;

import com.fenrenix.thestudio.util.NullSafe;

public class ShareInfoEntity implements BaseEntity
{
	/**
	 * 分享链接
	 */
	private String shareUrl;

	/**
	 * 分享标题
	 */
	private String shareTitle;

	/**
	 * 分享图片
	 */
	private String shareImg;

	/**
	 * 分享内容
	 */
	private String shareContent;

	/**
	 * 获取分享链接
	 */
	public String getShareUrl() {
		return NullSafe.nullToEmpty(shareUrl);
	}

	/**
	 * 设置分享链接
	 */
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	/**
	 * 获取分享标题
	 */
	public String getShareTitle() {
		return NullSafe.nullToEmpty(shareTitle);
	}

	/**
	 * 设置分享标题
	 */
	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	/**
	 * 获取分享图片
	 */
	public String getShareImg() {
		return NullSafe.nullToEmpty(shareImg);
	}

	/**
	 * 设置分享图片
	 */
	public void setShareImg(String shareImg) {
		this.shareImg = shareImg;
	}

	/**
	 * 获取分享内容
	 */
	public String getShareContent() {
		return NullSafe.nullToEmpty(shareContent);
	}

	/**
	 * 设置分享内容
	 */
	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

}
