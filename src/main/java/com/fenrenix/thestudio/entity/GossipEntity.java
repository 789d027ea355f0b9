/*
 * Serializable record of a complaint message: its id, the sender's contact fields (mobile, email,
 * weixin, qq), the text, delete and draft flags, and a creation time.
 */
package com.fenrenix.thestudio.entity;

import java.io.Serializable;

/**
 * 吐槽
 */
public class GossipEntity implements Serializable {
    public String id;
    public String mobile;
    public String email;
    public String weixin;
    public String qq;
    public String txt;
    public boolean isDelete;
    public boolean isDraft;
    public long ct;

    public GossipEntity() {
        super();
    }

    /**
     * Takes every field in declaration order, while the no-argument constructor leaves the strings
     * null, both flags false and ct at 0.
     */
    public GossipEntity(String id, String mobile, String email, String weixin, String qq, String txt,
                        boolean isDelete, boolean isDraft, long ct) {
        super();
        this.id = id;
        this.mobile = mobile;
        this.email = email;
        this.weixin = weixin;
        this.qq = qq;
        this.txt = txt;
        this.isDelete = isDelete;
        this.isDraft = isDraft;
        this.ct = ct;
    }

}
