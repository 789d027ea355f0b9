/*
 * Holds three follow counts read by Gson from the keys "userFollowing", "userFollowed" and
 * "starFollowing", each an int that stays 0 when its key is absent.
 */
package com.fenrenix.thestudio.core.model.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A plain holder: getters return the ints unchanged and setters overwrite them.
 */
public class UserCounterEntity implements BaseEntity{
	@SerializedName(value = "userFollowing")
	private	int userFollowing;
	@SerializedName(value = "userFollowed")
	private int userFollowed;
	@SerializedName(value = "starFollowing")
	private int starFollowing;


	public int getStarFollowing() {
		return starFollowing;
	}

	public void setStarFollowing(int starFollowing) {
		this.starFollowing = starFollowing;
	}

	public int getUserFollowed() {
		return userFollowed;
	}

	public void setUserFollowed(int userFollowed) {
		this.userFollowed = userFollowed;
	}

	public int getUserFollowing() {
		return userFollowing;
	}

	public void setUserFollowing(int userFollowing) {
		this.userFollowing = userFollowing;
	}

}
