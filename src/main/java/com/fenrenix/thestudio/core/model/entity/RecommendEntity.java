/*
 * Carries a recommendation response with a star list and a second list typed only as BaseEntity,
 * read from the star_list and recommend_list keys. Both getters pass their field through
 * NullSafe.nullToEmptyList instead of returning it raw.
 */
package com.fenrenix.thestudio.core.model.entity;

import com.google.gson.annotations.SerializedName;
import com.fenrenix.thestudio.util.NullSafe;

import java.util.List;

public class RecommendEntity implements BaseEntity
{
	/**
	 * 推荐明星
	 */
	@SerializedName("star_list")
	private List<StarEntity> starList;

	/**
	 * 推荐列表
	 */
	@SerializedName("recommend_list")
	private List<BaseEntity> recommendList;

	/**
	 * 获取推荐明星
	 */
	public List<StarEntity> getStarList() {
		return NullSafe.nullToEmptyList(starList);
	}

	/**
	 * 设置推荐明星
	 */
	public void setStarList(List<StarEntity> starList) {
		this.starList = starList;
	}

	/**
	 * 获取推荐列表
	 */
	public List<BaseEntity> getRecommendList() {
		// Elements are known here only as BaseEntity, so callers must check the concrete type
		// before casting.
		return NullSafe.nullToEmptyList(recommendList);
	}

	/**
	 * 设置推荐列表
	 */
	public void setRecommendList(List<BaseEntity> recommendList) {
		this.recommendList = recommendList;
	}
}
