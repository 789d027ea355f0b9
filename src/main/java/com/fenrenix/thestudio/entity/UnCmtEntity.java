package com.fenrenix.thestudio.entity;

import java.io.Serializable;

/**
 * 评论消息
 */
public class UnCmtEntity implements Serializable {
    /**
     * Starts as true, so a new instance counts as new until the flag is cleared.
     */
    public boolean isnew = true;// 是否是新消息
    public String id;
    public String txt;// 文字
    public long ct;// 创建时间
    public int count;// 新消息个数
    public UserEntity from;// 发送人
    public NewsEntity news;// 新闻
}
