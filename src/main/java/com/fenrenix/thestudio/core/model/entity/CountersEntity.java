/*
 * Holds a user's follow and publish counts decoded by Gson, each starting at 0. Some getters
 * return the raw int, and others return a string built by CountFormatter.format. As a result,
 * getUserFollowed and getPublish return strings even though their setters take ints.
 */
package com.fenrenix.thestudio.core.model.entity;

import com.google.gson.annotations.SerializedName;
import com.fenrenix.thestudio.util.CountFormatter;

public class CountersEntity implements BaseEntity {

    @SerializedName("userFollowing")
    private int userFollowing = 0;
    @SerializedName("userFollowed")
    private int userFollowed = 0;
    @SerializedName("starFollowing")
    private int starFollowing = 0;
    @SerializedName("publish")
    private int publish = 0;

    public int getUserFollowing() {
        return userFollowing;
    }

    public String getUserFollowingNum() {
        return CountFormatter.format(userFollowing);
    }

    public void setUserFollowing(int userFollowing) {
        this.userFollowing = userFollowing;
    }

    public String getUserFollowed() {
        return CountFormatter.format(userFollowed);
    }

    public void setUserFollowed(int userFollowed) {
        this.userFollowed = userFollowed;
    }

    public int getStarFollowing() {
        return starFollowing;
    }

    public void setStarFollowing(int starFollowing) {
        this.starFollowing = starFollowing;
    }

    public String getPublish() {
        return CountFormatter.format(publish);
    }

    public void setPublish(int publish) {
        this.publish = publish;
    }

    /**
     * Formats the sum of user and star following; for example, 3 users and 4 stars gives
     * CountFormatter.format(7). The int sum can overflow for very large counts.
     */
    public String getFollowingNum(){
        return CountFormatter.format(userFollowing + starFollowing);
    }
}
