/*
 * Associates a keyword id with an integer version.
 */
package com.fenrenix.thestudio.entity;

public class KeywordVersion {

	public String id;
	public int version;
	
	public KeywordVersion() {
    }
	
	public KeywordVersion(String id,int version) {
	    this.version = version;
	    this.id = id;
    }

	/**
	 * Two instances are equal when their ids match, whatever their versions are; any other object
	 * falls back to identity comparison.
	 */
	@Override
    public boolean equals(Object o) {
		if (o != null && o instanceof KeywordVersion) {
			KeywordVersion newsEntity = (KeywordVersion) o;
			return id.equals(newsEntity.id);
		}
		return super.equals(o);
    }
	
}
