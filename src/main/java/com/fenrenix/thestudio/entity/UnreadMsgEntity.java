/*
 * Serializable unread message holding text, a time, a sender, an id, a type code tp, a new flag
 * and a count.
 */
package com.fenrenix.thestudio.entity;

import java.io.Serializable;

/**
 * 未读消息
 */
public class UnreadMsgEntity implements Serializable {
    /**
     * Defaults to true, so the no-argument constructor yields a new message, while the
     * five-argument one sets the flag from its argument.
     */
    public boolean isNew = true;// 是否是新消息
    public String txt;// 文字
    public long ct;// 创建时间
    public int count;// 新消息个数
    public UserEntity from;// 发送人
    public String id;
    public int tp;

    public UnreadMsgEntity() {
        super();
    }

    /**
     * Sets txt, ct, from, tp and isNew, leaving id null and count at 0.
     */
    public UnreadMsgEntity(String txt, long ct, UserEntity from, int tp, boolean isNew) {
        super();
        this.txt = txt;
        this.ct = ct;
        this.from = from;
        this.tp = tp;
        this.isNew = isNew;
    }
}
