/*
 * Serializable keyword record holding an id, a name, a description, an image, status, type and
 * category codes, and a creation time.
 */
package com.fenrenix.thestudio.entity;

import java.io.Serializable;

public class KeywordEntity implements Serializable {
    public String id;
    public String name;
    public String desc;
    public String img;
    public int subStatus;
    public int type;// 关键字的类型 话题、活动等
    public int category; // 自由摄影师-0 点评媒-1 专题媒-2
    public long ct;

    /**
     * This is the only accessor; callers read the other fields directly.
     */
    public String getId() {
        return id;
    }
}
