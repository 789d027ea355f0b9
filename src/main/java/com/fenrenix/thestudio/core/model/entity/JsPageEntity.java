/*
 * Holds a page descriptor made of a numeric type, index, id, URL, image list, position and tag.
 * The string and list getters go through NullSafe helpers instead of returning the fields
 * directly. The setters store whatever they are given, including null.
 */
package com.fenrenix.thestudio.core.model.entity;

import com.fenrenix.thestudio.util.NullSafe;

import java.util.List;

public class JsPageEntity implements BaseEntity {
    /**
     * The PAGE_ constants are seven distinct codes from 1 to 7, and none of them is referenced
     * inside this class; type is a plain int, so nothing here stops a value outside that range.
     */
    public static final int PAGE_COMMENT = 1;
    public static final int PAGE_PREVIEW = 2;
    public static final int PAGE_STAR = 3;
    public static final int PAGE_VIDEO = 4;
    public static final int PAGE_NEWS = 5;
    public static final int PAGE_AD = 6;
    public static final int PAGE_TAG = 7;

    private int type;
    private int index;
    private long id;
    private String url;
    private List<String> imgList;
    private String pos;
    private String tag;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUrl() {
        return NullSafe.nullToEmpty(url);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<String> getImgList() {
        return NullSafe.nullToEmptyList(imgList);
    }

    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }

    public String getPos() {
        return NullSafe.nullToEmpty(pos);
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public String getTag() {
        return NullSafe.nullToEmpty(tag);
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
