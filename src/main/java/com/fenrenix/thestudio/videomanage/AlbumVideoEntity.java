/*
 * Holds one video row read from the MediaStore by AlbumVideoPresenter. VideoAdapter uses it for
 * display, and VideoManageActivity uses it for its upload checks.
 */
package com.fenrenix.thestudio.videomanage;

import com.fenrenix.thestudio.core.model.entity.BaseEntity;

/**
 * 视频实体
 */
public class AlbumVideoEntity implements BaseEntity {

    private String path;
    private long id;
    /**
     * Set to 480 by AlbumVideoPresenter on devices below Jelly Bean, where it is not read from the
     * store; the same holds for height.
     */
    private int width;
    private int height;
    private long size;
    /**
     * Milliseconds; the adapter divides by 1000 for display and the activity accepts only 2000
     * through 300000.
     */
    private long duration;

    public AlbumVideoEntity(String path, long id, int width, int height, long size, long duration) {
        this.path = path;
        this.id = id;
        this.width = width;
        this.height = height;
        this.size = size;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
