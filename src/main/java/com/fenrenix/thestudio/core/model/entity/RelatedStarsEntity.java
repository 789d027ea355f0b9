/*
 * A star reference holding an id, a name and an image address. The JSON key icon_url fills the img
 * field, and the name and image getters pass their values through NullSafe.nullToEmpty.
 */
package com.fenrenix.thestudio.core.model.entity;

import com.google.gson.annotations.SerializedName;
import com.fenrenix.thestudio.util.NullSafe;

public class RelatedStarsEntity implements BaseEntity
{
	/**
	 * id
	 */
	@SerializedName("id")
	private long id;

	/**
	 * 名称
	 */
	@SerializedName("name")
	private String name;

	/**
	 * 图片地址
	 */
	@SerializedName("icon_url")
	private String img;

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
	 * 获取名称
	 */
	public String getName() {
		return NullSafe.nullToEmpty(name);
	}

	/**
	 * 设置名称
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 获取图片地址
	 */
	public String getImg() {
		return NullSafe.nullToEmpty(img);
	}

	/**
	 * 设置图片地址
	 */
	public void setImg(String img) {
		this.img = img;
	}

}
