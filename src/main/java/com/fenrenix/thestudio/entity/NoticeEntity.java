/*
 * Serializable notice record with an id, integer flags including a forced-update flag, display
 * texts and a download field.
 */
package com.fenrenix.thestudio.entity;

import java.io.Serializable;

public class NoticeEntity implements Serializable {

	public String id;
	public int code;
	public int isNewest;
	public int remind;
	public int platform;
	public int mustUpdate;// 是否强制更新
	public String name, txt, buttonLeft, buttonRight, download;
	public long ct;

}
