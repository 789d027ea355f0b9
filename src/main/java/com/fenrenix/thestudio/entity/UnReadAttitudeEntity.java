/*
 * Stores one user's list of UserCommentsEntity for local saving, mapped by the afinal @Table
 * annotation to the table unreadatttude. The id holds the user id, so equality works per user.
 */
package com.fenrenix.thestudio.entity;

import java.io.Serializable;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 保存到本地的对象
 */
@Table(name = "unreadatttude")
public class UnReadAttitudeEntity implements Serializable {

	public String id;
	public List<UserCommentsEntity> list;

	public UnReadAttitudeEntity() {
    }

	/**
	 * The userId argument becomes the record id.
	 */
	public UnReadAttitudeEntity(String userId, List<UserCommentsEntity> list) {
		this.id = userId;
		this.list = list;
	}

	public String getId() {
    	return id;
    }

	public void setId(String id) {
    	this.id = id;
    }

	public List<UserCommentsEntity> getList() {
    	return list;
    }

	public void setList(List<UserCommentsEntity> list) {
    	this.list = list;
    }

	/**
	 * Equal when both ids are non-null and match; if either id is null, Object identity decides.
	 */
	@Override
    public boolean equals(Object o) {
		if (o != null && o instanceof UnReadAttitudeEntity) {
			UnReadAttitudeEntity attitudeEntity = (UnReadAttitudeEntity) o;
			if (null != id && null != attitudeEntity.id)
				return id.equals(attitudeEntity.id);
		}
		return super.equals(o);
    }

}
