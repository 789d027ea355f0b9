/*
 * Holds a user's profile page payload read by Gson: the UserEntity, counters, a news block and two
 * unread counts. CountFormatter.formatCount gives formatted versions of the counts. Two helpers
 * check for a missing news block or user before reaching into them.
 */
package com.fenrenix.thestudio.core.model.entity;

import com.google.gson.annotations.SerializedName;
import com.fenrenix.thestudio.util.CountFormatter;
import com.fenrenix.thestudio.util.ValidationUtils;

import java.util.ArrayList;
import java.util.List;

public class UserProfileEntity implements BaseEntity {

    @SerializedName(value = "user")
    private UserEntity user;

    @SerializedName(value = "counters")
    private CountersEntity counters;

    @SerializedName(value = "news")
    private NewsListInfoEntity news;

    /**
     * The JSON key "unReadComment" fills unCmt, read raw through getUnCmt or formatted through
     * getUnCmtInfo.
     */
    @SerializedName(value = "unReadComment")
    private int unCmt;

    @SerializedName(value = "unRead")
    private int unRead;

    public UserProfileEntity() {
    }

    public UserEntity getUser() {
        return user;
    }

    public void setUser(UserEntity user) {
        this.user = user;
    }

    public CountersEntity getCounters() {
        return counters;
    }

    public void setCounters(CountersEntity counters) {
        this.counters = counters;
    }

    public NewsListInfoEntity getNews() {
        return news;
    }

    public void setNews(NewsListInfoEntity news) {
        this.news = news;
    }

    public int getUnRead() {
        return unRead;
    }

    public String getUnReadInfo() {
        return CountFormatter.formatCount(unRead);
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }

    public int getUnCmt() {
        return unCmt;
    }

    public String getUnCmtInfo() {
        return CountFormatter.formatCount(unCmt);
    }

    public void setUnCmt(int unCmt) {
        this.unCmt = unCmt;
    }

    /**
     * Returns news.getItems() when the news block is present, and otherwise a fresh empty
     * ArrayList, so callers get a list object even when the "news" key is absent.
     */
    public List<NewsListItemEntity> getNewsList() {
        return ValidationUtils.isNotNull(news) ? news.getItems() : new ArrayList<NewsListItemEntity>();
    }

    /**
     * Checks user for null first, so user.getIcon is never called on a missing user.
     */
    public boolean isNotNullIcon() {
        return ValidationUtils.isNotNull(user) && ValidationUtils.isNotEmpty(user.getIcon());
    }

}
