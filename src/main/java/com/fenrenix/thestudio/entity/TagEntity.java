package com.fenrenix.thestudio.entity;

import java.io.Serializable;

/**
 * 图片上的标签
 */
public class TagEntity implements Serializable {
    public String id;
    public String tag;
    public int tp;
    public PositionEntity positionEntity;
    public double latitude;
    public double longitude;
    public float x = -1, y = -1; // place on the picture, as a fraction of its width and height (-1: not placed)

    public TagEntity() {
    }

    public TagEntity(int tp) {
        this.tp = tp;
    }

    public String getId() {
        return id;
    }
}
