/*
 * Holds the detailed record of one star read by Gson: names, a description, a nested
 * StarBaseInfoEntity and an int type, plus two flags set only in code. getName returns cnName when
 * ValidationUtils.isNotEmpty accepts it, and otherwise enName, each through NullSafe.nullToEmpty.
 */
package com.fenrenix.thestudio.core.model.entity;

import com.google.gson.annotations.SerializedName;
import com.fenrenix.thestudio.util.NullSafe;
import com.fenrenix.thestudio.util.ValidationUtils;

public class StarInfoEntity implements BaseEntity {

	@SerializedName(value = "id")
	private long id;

	@SerializedName(value = "cnName")
	private String cnName;

	@SerializedName(value = "enName")
	private String enName;
	
	@SerializedName(value = "describ")
	private String describ;
	
	/**
	 * Nested profile; getBaseInfo returns it as stored, so it is null when the "baseInfo" key is
	 * absent.
	 */
	@SerializedName(value = "baseInfo")
	private StarBaseInfoEntity baseInfo;
	
	@SerializedName(value = "type")
	private int type;
	
	private boolean attitudeState;
	
	private boolean menuState;
	
	/**
	 * PERSONAL is 0 and TEAM is 1, public ints that code elsewhere can compare with getType.
	 */
	public static final int PERSONAL = 0;
	
	public static final int TEAM = 1;

	public StarInfoEntity() {

	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return ValidationUtils.isNotEmpty(cnName) ? NullSafe.nullToEmpty(cnName)
				: NullSafe.nullToEmpty(enName);
	}

	public String getCnName() {
		return NullSafe.nullToEmpty(cnName);
	}

	public void setCnName(String cnName) {
		this.cnName = cnName;
	}

	public String getEnName() {
		return NullSafe.nullToEmpty(enName);
	}

	public void setEnName(String enName) {
		this.enName = enName;
	}

	public String getDescrib() {
		return NullSafe.nullToEmpty(describ);
	}

	public void setDescrib(String describ) {
		this.describ = describ;
	}

	public boolean isAttitudeState() {
		return attitudeState;
	}

	public void setAttitudeState(boolean attitudeState) {
		this.attitudeState = attitudeState;
	}

	public boolean isMenuState() {
		return menuState;
	}

	public void setMenuState(boolean menuState) {
		this.menuState = menuState;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public StarBaseInfoEntity getBaseInfo() {
		return baseInfo;
	}

	public void setBaseInfo(StarBaseInfoEntity baseInfo) {
		this.baseInfo = baseInfo;
	}

}
