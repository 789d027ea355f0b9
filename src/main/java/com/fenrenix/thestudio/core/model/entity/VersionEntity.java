/*
 * Holds an app version record read by Gson: download address, name, platform and update types,
 * version number and description, plus a local file path. Most string getters pass the value
 * through NullSafe.nullToEmpty, but getDescib and getApkLocalPath return the field as stored. It
 * does not implement BaseEntity.
 */
package com.fenrenix.thestudio.core.model.entity;

import com.google.gson.annotations.SerializedName;
import com.fenrenix.thestudio.util.NullSafe;

public class VersionEntity {

	/**
	 * NO_PROMPT, PROMPT and FORCE are the public ints 0, 1 and 2, declared beside the int
	 * updateType field.
	 */
	public static final int NO_PROMPT = 0;
	public static final int PROMPT = 1;
	public static final int FORCE = 2;

	@SerializedName(value = "download_url")
	private  String  downloadUrl;

	@SerializedName(value = "name")
	private String name;

	@SerializedName(value = "platform_type")
	private int platformType;

	@SerializedName(value = "update_type")
	private int updateType;

	@SerializedName(value = "version_num")
	private String versionNum;

	/**
	 * The JSON key "describ" fills the field named descib, read through getDescib.
	 */
	@SerializedName(value = "describ")
	private String descib;

	private String apkLocalPath;

	public VersionEntity() {

	}

	public String getDownloadUrl() {
		return NullSafe.nullToEmpty(downloadUrl);
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getName() {
		return NullSafe.nullToEmpty(name);
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getPlatformType() {
		return platformType;
	}

	public void setPlatformType(int platformType) {
		this.platformType = platformType;
	}

	public int getUpdateType() {
		return updateType;
	}

	public void setUpdateType(int updateType) {
		this.updateType = updateType;
	}

	public String getVersionNum() {
		return NullSafe.nullToEmpty(versionNum);
	}

	public void setVersionNum(String versionNum) {
		this.versionNum = versionNum;
	}

	public String getDescib() {
		return descib;
	}

	public void setDescib(String descib) {
		this.descib = descib;
	}

	public String getApkLocalPath() {
		return apkLocalPath;
	}

	public void setApkLocalPath(String apkLocalPath) {
		this.apkLocalPath = apkLocalPath;
	}

}
