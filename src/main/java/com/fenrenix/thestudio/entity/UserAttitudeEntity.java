/*
 * Serializable attitude record mapped by the afinal @Table annotation to the table attitude. It
 * links sender and receiver users, a news item, images, counters and a long ct. Identity across
 * instances is decided by id.
 */
package com.fenrenix.thestudio.entity;

import java.io.Serializable;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 用户的态度实体类
 * 
 */
@Table(name = "attitude")
public class UserAttitudeEntity implements Serializable {

	public String id, txt;
	public UserEntity from, to;
	/**
	 * Holds another instance of this same type; the constructor leaves it null.
	 */
	public UserAttitudeEntity replayCmt;
	public NewsEntity news;
	public long ct;
	public int attitude, upNum;
	/**
	 * Image data comes in two forms: ImgEntity objects here and plain strings in img. Only this
	 * list is filled by the constructor.
	 */
	public List<ImgEntity> imgResource;
	public List<String> img;
	public boolean myComments;
	public UserEntity user;

	public UserAttitudeEntity() {
    }

	/**
	 * Sets only id, txt, ct, news, from, to and imgResource; attitude and upNum stay 0, myComments
	 * stays false, and img, user and replayCmt stay null. The form parameter is stored in from.
	 */
	public UserAttitudeEntity(String id, String txt, long ct, NewsEntity news,
			UserEntity form, UserEntity to, List<ImgEntity> imgResource) {
		super();
		this.id = id;
		this.txt = txt;
		this.ct = ct;
		this.news = news;
		this.from = form;
		this.to = to;
		this.imgResource = imgResource;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTxt() {
		return txt;
	}

	public void setTxt(String txt) {
		this.txt = txt;
	}

	public long getCt() {
		return ct;
	}

	public void setCt(long ct) {
		this.ct = ct;
	}

	public NewsEntity getNews() {
		return news;
	}

	public void setNews(NewsEntity news) {
		this.news = news;
	}

	public UserEntity getFrom() {
		return from;
	}

	public void setFrom(UserEntity form) {
		this.from = form;
	}

	public UserEntity getTo() {
		return to;
	}

	public void setTo(UserEntity to) {
		this.to = to;
	}

	public List<ImgEntity> getImgResource() {
		return imgResource;
	}

	public void setImgResource(List<ImgEntity> imgResource) {
		this.imgResource = imgResource;
	}

	public List<String> getImg() {
		return img;
	}

	public void setImg(List<String> img) {
		this.img = img;
	}

	public boolean isMyComments() {
		return myComments;
	}

	public void setMyComments(boolean myComments) {
		this.myComments = myComments;
	}

	public int getAttitude() {
		return attitude;
	}

	public void setAttitude(int attitude) {
		this.attitude = attitude;
	}

	public int getUpNum() {
		return upNum;
	}

	public void setUpNum(int upNum) {
		this.upNum = upNum;
	}

	/**
	 * Compares by id only when both ids are non-null; otherwise Object identity decides.
	 * UnAttitudeEntity inherits this rule and passes the instanceof check, so an UnAttitudeEntity
	 * and a UserAttitudeEntity with the same id compare equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (o != null && o instanceof UserAttitudeEntity) {
			UserAttitudeEntity cmt = (UserAttitudeEntity) o;
			if (null != id && null != cmt.id)
				return id.equals(cmt.id);
		}
		return super.equals(o);
	}
}
