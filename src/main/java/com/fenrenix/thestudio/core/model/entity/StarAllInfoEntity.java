/*
 * Holds the combined payload for one star as Gson reads it: the star's own record, lists of
 * activities and recommended routes, a news block, and follow flags and a count. The list getters
 * pass the stored field through NullSafe.nullToEmptyList. The star and news getters return the
 * field as stored, so callers must check those two for null themselves.
 */
package com.fenrenix.thestudio.core.model.entity;

import com.google.gson.annotations.SerializedName;
import com.fenrenix.thestudio.util.NullSafe;

import java.util.List;

public class StarAllInfoEntity implements BaseEntity{

    @SerializedName(value = "star")
    private StarInfoEntity star;

    @SerializedName(value = "activities")
    private List<NewsListItemEntity> activities;

    /**
     * The JSON key "recommend_traces" fills the field named traces, which getTraces returns.
     */
    @SerializedName(value = "recommend_traces")
    private List<RouteEntity> traces;

    @SerializedName(value = "news")
    private NewsListInfoEntity news;

    /**
     * The JSON key "user_followed" lands in attitudeState, so isAttitudeState reports that value.
     */
    @SerializedName(value = "user_followed")
    private boolean attitudeState;
    
    private boolean menuState;
    
    @SerializedName(value = "followed")
    private int followed;

    public StarAllInfoEntity() {

    }

    public StarInfoEntity getStar() {
        return star;
    }

    public void setStar(StarInfoEntity star) {
        this.star = star;
    }

    public List<NewsListItemEntity> getActivities() {
        return NullSafe.nullToEmptyList(activities);
    }

    public void setActivities(List<NewsListItemEntity> activities) {
        this.activities = activities;
    }

    public List<RouteEntity> getTraces() {
        return NullSafe.nullToEmptyList(traces);
    }

    public void setTraces(List<RouteEntity> traces) {
        this.traces = traces;
    }

    public NewsListInfoEntity getNews() {
        return news;
    }

    public void setNews(NewsListInfoEntity news) {
        this.news = news;
    }

    public boolean isAttitudeState() {
        return attitudeState;
    }

    public void setAttitudeState(boolean attitudeState) {
        this.attitudeState = attitudeState;
    }

    public boolean isMenuState() {
        return menuState;
    }

    public void setMenuState(boolean menuState) {
        this.menuState = menuState;
    }

    public int getFollowed() {
        return followed;
    }

    public void setFollowed(int followed) {
        this.followed = followed;
    }

}
