/*
 * A serializable picture or video resource attached to news. Two constructor families tell the
 * kinds apart by the type of their second argument: an int type marks a resource known by id, and
 * a String img marks an uploaded draft picture. Either can carry a tag list.
 */
package com.fenrenix.thestudio.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 新闻资源 (图片、视频)
 */
public class ResourceEntity implements Serializable {
    public String id;
    public int type;
    public String desc;
    public String img;
    public String url;
    public List<TagEntity> tags;

    public ResourceEntity() {
    }

    /**
     * url and img stay null here. A draft picture needs the String-img constructor instead.
     */
    public ResourceEntity(String id, int type, String desc) {
        this.id = id;
        this.type = type;
        this.desc = desc;
    }

    /**
     * Delegates to the three-argument id form, so this only adds tags on top of it.
     */
    public ResourceEntity(String id, int type, String desc, List<TagEntity> tags) {
        this(id, type, desc);
        this.tags = tags;
    }

    /**
     * A draft's picture: the uploaded picture's url and img and its description.
     */
    public ResourceEntity(String url, String img, String desc) {
        // id stays null and type stays 0 on this path.
        this.url = url;
        this.img = img;
        this.desc = desc;
    }

    /**
     * Chains to the draft constructor first, then attaches the tags.
     */
    public ResourceEntity(String url, String img, String desc, List<TagEntity> tags) {
        this(url, img, desc);
        this.tags = tags;
    }
}
