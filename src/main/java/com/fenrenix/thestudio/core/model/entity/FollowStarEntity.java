/*
 * Holds one followed star as read from JSON: id, name, picture address, follower count and whether
 * the current user follows it, with setters that allow changing each of these after parsing, such
 * as the follow state.
 */
package com.fenrenix.thestudio.core.model.entity;

import com.google.gson.annotations.SerializedName;
import com.fenrenix.thestudio.util.NullSafe;

/**
 * 关注的明星
 */
public class FollowStarEntity implements BaseEntity {

    @SerializedName("id")
    private long id;
    @SerializedName("name")
    private String name;
    @SerializedName("pic")
    private String pic;
    @SerializedName("follow_num")
    private long followNum;
    @SerializedName("following")
    private boolean following;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return NullSafe.nullToEmpty(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return NullSafe.nullToEmpty(pic);
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    /**
     * Returned as text, since the list shows it in a TextView.
     */
    public String getFollowNum() {
        // String.valueOf gives the plain digits, so 12000 becomes "12000" with no grouping or
        // abbreviation; this getter returns String while setFollowNum takes a long.
        return String.valueOf(followNum);
    }

    public void setFollowNum(long followNum) {
        this.followNum = followNum;
    }

    public boolean isFollowing() {
        return following;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }
}
