/*
 * Holds the home-screen payload for stars, read by Gson: a focus block, two star lists and the
 * user's counters. The two list getters go through NullSafe.nullToEmptyList. getFocus and
 * getCounter return the stored reference, which stays null when the JSON lacks it.
 */
package com.fenrenix.thestudio.core.model.entity;

import com.google.gson.annotations.SerializedName;
import com.fenrenix.thestudio.util.NullSafe;

import java.util.List;

public class StarHomeEntity implements BaseEntity {

    /**
     * Bound to the JSON key spelled "foucs"; the spelling must match the payload for this field to
     * be filled.
     */
    @SerializedName(value = "foucs")
    private FocusEntity focus;

    @SerializedName(value = "stars")
    private List<StarEntity> stars;

    @SerializedName(value = "following")
    private List<StarEntity> following;

    @SerializedName(value = "counter")
    private UserCounterEntity counter;

    public StarHomeEntity() {
    }

    public FocusEntity getFocus() {
        return focus;
    }

    public void setFocus(FocusEntity focus) {
        this.focus = focus;
    }

    public List<StarEntity> getStars() {
        return NullSafe.nullToEmptyList(stars);
    }

    public void setStars(List<StarEntity> stars) {
        this.stars = stars;
    }

    public List<StarEntity> getFollowing() {
        return NullSafe.nullToEmptyList(following);
    }

    public void setFollowing(List<StarEntity> following) {
        this.following = following;
    }

    public UserCounterEntity getCounter() {
        return counter;
    }

    public void setCounter(UserCounterEntity counter) {
        this.counter = counter;
    }

}
