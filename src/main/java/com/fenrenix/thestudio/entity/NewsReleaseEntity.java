/*
 * Serializable release item holding a message, an image, an id, a url, a list of TagEntity tags
 * and a selection flag.
 */
package com.fenrenix.thestudio.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 拍照赚钱
 */
public class NewsReleaseEntity implements Serializable {
    public String msg;
    public String img;
    public String id;
    public String url;
    public List<TagEntity> tags;
    public boolean isSelect;

    public NewsReleaseEntity() {
        super();
    }

    /**
     * Sets msg and img, while id, url and tags stay null and isSelect stays false.
     */
    public NewsReleaseEntity(String msg, String img) {
        super();
        this.msg = msg;
        this.img = img;
    }

    /**
     * Image-only form, in which msg is also left null.
     */
    public NewsReleaseEntity(String img) {
        super();
        this.img = img;
    }

}
