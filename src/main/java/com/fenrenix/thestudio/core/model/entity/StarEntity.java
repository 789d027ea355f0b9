/*
 * Represents one star as it appears in lists, read by Gson, with accessors that pick a display
 * name. getName and getSampleName both test cnName with ValidationUtils.isNotEmpty. They fall back
 * to enName only when that test fails, so a cnName that passes always wins.
 */
package com.fenrenix.thestudio.core.model.entity;

import com.google.gson.annotations.SerializedName;
import com.fenrenix.thestudio.util.NullSafe;
import com.fenrenix.thestudio.util.StringUtil;
import com.fenrenix.thestudio.util.ValidationUtils;

public class StarEntity implements BaseEntity {

	private long id;
	
	/**
	 * Gson accepts either "cnName" or the alternate "cn_name" key for this field; enName below
	 * takes "enName" or "en_name" the same way.
	 */
	@SerializedName(value = "cnName" ,alternate = "cn_name")
	private String cnName;

	@SerializedName(value = "enName" ,alternate = "en_name")
	private String enName;

	@SerializedName(value = "describ")
	private String describ;

	/**
	 * The JSON key "followed" fills state, which getState returns.
	 */
	@SerializedName(value = "followed")
	private int state;

	@SerializedName(value = "type")
	private int type;
	
	@SerializedName(value = "pic")
	private String pic;
	
	private boolean menuState;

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

	/**
	 * Shortens the chosen name with StringUtil.getSampleCn when cnName was picked, or with
	 * getSampleEn for the enName fallback, so the shortening rule follows which name won.
	 */
	public String getSampleName() {
		return ValidationUtils.isNotEmpty(cnName) ? StringUtil.getSampleCn(NullSafe.nullToEmpty(cnName))
				: StringUtil.getSampleEn(NullSafe.nullToEmpty(enName));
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

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}


	public boolean isMenuState() {
		return menuState;
	}

	public void setMenuState(boolean menuState) {
		this.menuState = menuState;
	}

	public String getPic() {
		return NullSafe.nullToEmpty(pic);
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

}
