/*
 * Holds a star found by search. The JSON key pic fills imgUrl and cn_name fills name, and both
 * string getters pass through NullSafe.nullToEmpty.
 */
package com.fenrenix.thestudio.core.model.entity;

import com.google.gson.annotations.SerializedName;
import com.fenrenix.thestudio.util.NullSafe;

public class SearchResultStarEntity implements BaseEntity
{
    @SerializedName("id")
	private long id;

    @SerializedName("pic")
	private String imgUrl;

    @SerializedName("cn_name")
	private String name;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return NullSafe.nullToEmpty(name);
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImgUrl() {
		return NullSafe.nullToEmpty(imgUrl);
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

}
