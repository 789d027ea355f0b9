/*
 * Holds a user's profile record read by Gson: icon, nick, mobile, gender, birthday, follow flag
 * and signature, plus an id, a type and a menu flag. String getters pass fields through
 * NullSafe.nullToEmpty. getSignature instead substitutes DEFAULT_SIGN when the stored signature is
 * empty.
 */
package com.fenrenix.thestudio.core.model.entity;

import com.google.gson.annotations.SerializedName;
import com.fenrenix.thestudio.util.NullSafe;
import com.fenrenix.thestudio.util.ValidationUtils;

public class UserEntity implements BaseEntity {

	/**
	 * The JSON key "photo" fills icon, and "name" below fills nick.
	 */
	@SerializedName(value = "photo")
	private String icon;

	@SerializedName(value = "name")
	private String nick;

	@SerializedName(value = "mobile")
	private String mobile;

	@SerializedName(value = "gender")
	private int gender;

	@SerializedName(value = "birthday")
	private String birth;

	@SerializedName(value = "following")
	private boolean following;

	@SerializedName(value = "signature")
	private String signature;

	private long id;

	private int type;

	private boolean inMenu;

	/**
	 * PHONE, SINA, WEIXIN and QQ are the public ints 0 to 3.
	 */
	public static final int PHONE = 0;
	public static final int SINA = 1;
	public static final int WEIXIN = 2;
	public static final int QQ = 3;

	/**
	 * Placeholder text that getSignature returns when no signature is set.
	 */
	public static final String DEFAULT_SIGN = "还没有签名哦~";

	public boolean isInMenu() {
		return inMenu;
	}

	public void setInMenu(boolean inMenu) {
		this.inMenu = inMenu;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getIcon() {
		return NullSafe.nullToEmpty(icon);
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getNick() {
		return NullSafe.nullToEmpty(nick);
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getMobile() {
		return NullSafe.nullToEmpty(mobile);
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}


	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getBirth() {
		return NullSafe.nullToEmpty(birth);
	}

	public void setBirth(String birth) {
		this.birth = birth;
	}

	/**
	 * Returns the stored signature through nullToEmpty without substituting DEFAULT_SIGN, so an
	 * unset signature can be told apart from the placeholder text.
	 */
	public String getSignatureInfo() {
		return NullSafe.nullToEmpty(signature);
	}

	/**
	 * When ValidationUtils.isEmpty(signature) holds, DEFAULT_SIGN comes back instead of the stored
	 * value; otherwise the stored text is returned.
	 */
	public String getSignature() {
		return ValidationUtils.isEmpty(signature) ? DEFAULT_SIGN
				: NullSafe.nullToEmpty(signature);
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public boolean isFollowing() {
		return following;
	}

	public void setFollowing(boolean following) {
		this.following = following;
	}

	public boolean equals(UserEntity user) {
		return this != null
				&& user != null
				&& this.getIcon().equals(user.getIcon())
				&& this.getNick().equals(user.getNick())
				&& this.getBirth().equals(user.getBirth())
				&& this.getGender() == user.getGender()
				&& this.getSignature().equals(user.getSignature());
	}

}
