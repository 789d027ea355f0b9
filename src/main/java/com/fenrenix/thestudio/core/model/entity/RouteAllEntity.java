/*
 * Combines the parts of a route page response: recommended routes, route info, a list of months
 * and the active month, read from the keys recommend_traces, traces, monthes and active_month. The
 * list and string getters go through NullSafe, while getTraces returns the stored object as is.
 */
package com.fenrenix.thestudio.core.model.entity;

import com.google.gson.annotations.SerializedName;
import com.fenrenix.thestudio.util.NullSafe;

import java.util.List;

public class RouteAllEntity implements BaseEntity
{
	/**
	 * 推荐路线
	 */
	@SerializedName("recommend_traces")
	private List<RouteEntity> recommend;

	/**
	 * 路线信息
	 */
	@SerializedName("traces")
	private RouteInfoEntity traces;

	/**
	 * 获取推荐路线
	 */
	public List<RouteEntity> getRecommend() {
		return NullSafe.nullToEmptyList(recommend);
	}

	/**
	 * 设置推荐路线
	 */
	public void setRecommend(List<RouteEntity> recommend) {
		this.recommend = recommend;
	}

	/**
	 * 获取路线信息
	 */
	public RouteInfoEntity getTraces() {
		// Unlike the other getters, this returns the raw field, so it is null when the response
		// had no traces.
		return traces;
	}

	/**
	 * 设置路线信息
	 */
	public void setTraces(RouteInfoEntity traces) {
		this.traces = traces;
	}

	/**
	 * 月列表
	 */
	@SerializedName("monthes")
	private List<String> monthes;

	/**
	 * 获取月列表
	 */
	public List<String> getMonthes() {
		return NullSafe.nullToEmptyList(monthes);
	}

	/**
	 * 设置月列表
	 */
	public void setMonthes(List<String> monthes) {
		this.monthes = monthes;
	}

	/**
	 * 指定 月
	 */
	@SerializedName("active_month")
	private String defaultMonth;

	/**
	 * 获取指定月
	 */
	public String getDefaultMonth() {
		// Filled from the JSON key active_month, not from a key named defaultMonth.
		return NullSafe.nullToEmpty(defaultMonth);
	}

	/**
	 * 设置指定月
	 */
	public void setDefaultMonth(String defaultMonth) {
		this.defaultMonth = defaultMonth;
	}

}
