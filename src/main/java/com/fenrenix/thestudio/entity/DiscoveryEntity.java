/*
 * Serializable container for a discovery payload: a list of DiscoveryItemEntity ads, a list of hot
 * KeywordEntity entries and a hot-search string.
 */
package com.fenrenix.thestudio.entity;

import java.io.Serializable;
import java.util.List;

public class DiscoveryEntity implements Serializable{

	
	public List<DiscoveryItemEntity> ad;
	public List<KeywordEntity> hotKeyword;
	public String hotSearch;
	
	public DiscoveryEntity() {
    }
	
	/**
	 * Stores the given references as they are, so later changes to the passed lists show through
	 * this object.
	 */
	public DiscoveryEntity(List<DiscoveryItemEntity> ad,List<KeywordEntity> hotKeyword,String hotSearch) {
	    this.ad = ad;
	    this.hotKeyword = hotKeyword;
	    this.hotSearch = hotSearch;
    }

	/**
	 * The getters and setters read and write the same public fields, so direct field access and
	 * the accessors stay interchangeable.
	 */
	public List<DiscoveryItemEntity> getAd() {
    	return ad;
    }
	public void setAd(List<DiscoveryItemEntity> ad) {
    	this.ad = ad;
    }
	public List<KeywordEntity> getHotKeyword() {
    	return hotKeyword;
    }
	public void setHotKeyword(List<KeywordEntity> hotKeyword) {
    	this.hotKeyword = hotKeyword;
    }
	public String getHotSearch() {
    	return hotSearch;
    }
	public void setHotSearch(String hotSearch) {
    	this.hotSearch = hotSearch;
    }

}
