/*
 * Holds a search result page with a star list and a news list, plus a paging cursor. The list
 * getters pass their fields through NullSafe.nullToEmptyList.
 */
package com.fenrenix.thestudio.core.model.entity;

import com.google.gson.annotations.SerializedName;
import com.fenrenix.thestudio.util.NullSafe;

import java.util.List;

public class SearchResultEntity implements BaseEntity {
	/**
	 * Filled from the key list_service_cursor. It stays 0, the long default, when that key is
	 * absent.
	 */
	@SerializedName("list_service_cursor")
	private long lsc;

	/**
	 * 星列表
	 */
	private List<SearchResultStarEntity> star;

	/**
	 * 新闻列表
	 */
	private List<NewsListItemEntity> news;

	public List<SearchResultStarEntity> getStar() {
		return NullSafe.nullToEmptyList(star);
	}

	public void setStar(List<SearchResultStarEntity> star) {
		this.star = star;
	}

	public List<NewsListItemEntity> getNews() {
		return NullSafe.nullToEmptyList(news);
	}

	public void setNews(List<NewsListItemEntity> news) {
		this.news = news;
	}

	public long getLsc() {
		return lsc;
	}

	public void setLsc(long lsc) {
		this.lsc = lsc;
	}
}
