/*
 * Wraps the list of hot search keywords. With no SerializedName, Gson matches the field by its own
 * name, hot, and getHot passes the list through NullSafe.nullToEmptyList.
 */
package com.fenrenix.thestudio.core.model.entity;

import com.fenrenix.thestudio.util.NullSafe;

import java.util.List;

public class SearchHotKeywordEntity implements BaseEntity
{
	/**
	 * 热门标签列表
	 */
	private List<String> hot;

	/**
	 * 获取热门标签列表
	 */
	public List<String> getHot() {
		return NullSafe.nullToEmptyList(hot);
	}

	/**
	 * 设置 热门标签列表
	 */
	public void setHot(List<String> hot) {
		this.hot = hot;
	}

}
