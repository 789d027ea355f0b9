/*
 * Carries the app configuration that Gson decodes: version info, category list, tags, splash
 * screen, server settings, share page link, video category id and an unread count. The list
 * getters pass their values through NullSafe.nullToEmptyList, and getSharePage goes through
 * NullSafe.nullToEmpty. The object getters return null when the JSON left out their keys.
 */
package com.fenrenix.thestudio.core.model.entity;

import com.google.gson.annotations.SerializedName;
import com.fenrenix.thestudio.util.NullSafe;

import java.util.List;

/**
 * 配置
 */
public class ConfigEntity implements BaseEntity {

    @SerializedName("version")
    private VersionEntity version;
    @SerializedName("category_list")
    private List<CategoryEntity> categoryList;
    @SerializedName("tags")
    private List<String> tags;
    @SerializedName("splash_screen")
    private SplashAdEntity splashScreen;
    private NewsApiEntity server;
    /**
     * The JSON key is download_page, although the field and its accessors are named sharePage.
     */
    @SerializedName("download_page")
    private String sharePage;
    /**
     * Both int fields stay 0 when their key is absent, so a real 0 cannot be told apart from a
     * missing value.
     */
    @SerializedName("video_category_id")
    private int videoCategoryId;
    @SerializedName("un_read")
    private int unRead;

    public SplashAdEntity getSplashScreen() {
        return splashScreen;
    }

    public void setSplashScreen(SplashAdEntity splashScreen) {
        this.splashScreen = splashScreen;
    }

    public VersionEntity getVersion() {
        return version;
    }

    public void setVersion(VersionEntity version) {
        this.version = version;
    }

    public List<CategoryEntity> getCategoryList() {
        return NullSafe.nullToEmptyList(categoryList);
    }

    public void setCategoryList(List<CategoryEntity> categoryList) {
        this.categoryList = categoryList;
    }

    public List<String> getTags() {
        return NullSafe.nullToEmptyList(tags);
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public NewsApiEntity getServer() {
        return server;
    }

    public void setServer(NewsApiEntity server) {
        this.server = server;
    }

    public String getSharePage() {
        return NullSafe.nullToEmpty(sharePage);
    }

    public void setSharePage(String sharePage) {
        this.sharePage = sharePage;
    }

    public int getVideoCategoryId() {
        return videoCategoryId;
    }

    public void setVideoCategoryId(int videoCategoryId) {
        this.videoCategoryId = videoCategoryId;
    }

    public int getUnRead() {
        return unRead;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }
}
