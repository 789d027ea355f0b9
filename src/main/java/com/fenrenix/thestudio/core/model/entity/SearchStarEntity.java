/*
 * Wraps a list of StarEntity read from the JSON key star. The getter passes the list through
 * NullSafe.nullToEmptyList.
 */
package com.fenrenix.thestudio.core.model.entity;

import com.google.gson.annotations.SerializedName;
import com.fenrenix.thestudio.util.NullSafe;

import java.util.List;

public class SearchStarEntity implements BaseEntity
{
    @SerializedName("star")
	private List<StarEntity> star;

	public List<StarEntity> getStar() {
		return NullSafe.nullToEmptyList(star);
	}

	public void setStar(List<StarEntity> star) {
		this.star = star;
	}

}
