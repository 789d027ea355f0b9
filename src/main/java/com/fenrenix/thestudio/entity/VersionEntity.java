/*
 * Serializable version record holding an id, a download field and separate VerItemEntity entries
 * for android and ios.
 */
package com.fenrenix.thestudio.entity;

import java.io.Serializable;

public class VersionEntity implements Serializable {

	public String id;
	public String download;
	public VerItemEntity android;
	public VerItemEntity ios;

	public VersionEntity() {
    }

	/**
	 * Stores the given references as they are; nothing here checks for null platform entries.
	 */
	public VersionEntity(String id, String download,
			VerItemEntity android, VerItemEntity ios) {
		this.id = id;
		this.download = download;
		this.android = android;
		this.ios = ios;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDownload() {
		return download;
	}

	public void setDownload(String download) {
		this.download = download;
	}

	public VerItemEntity getAndroid() {
		return android;
	}

	public void setAndroid(VerItemEntity android) {
		this.android = android;
	}

	public VerItemEntity getIos() {
		return ios;
	}

	public void setIos(VerItemEntity ios) {
		this.ios = ios;
	}

	/**
	 * Equal when both ids are non-null and match, whatever download and the platform entries hold.
	 * A null id on either side falls back to identity, so two new VersionEntity() objects are
	 * unequal.
	 */
	@Override
	public boolean equals(Object o) {
		if (o != null && o instanceof VersionEntity) {
			VersionEntity verItemEntity = (VersionEntity) o;
			if (null != id && null != verItemEntity.id)
				return id.equals(verItemEntity.id);
		}
		return super.equals(o);
	}

}
