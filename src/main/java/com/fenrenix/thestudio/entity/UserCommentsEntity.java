/*
 * A serializable comment sent from one user to another, with its text, its image strings and the
 * news item it belongs to.
 */
package com.fenrenix.thestudio.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 评论
 */
public class UserCommentsEntity implements Serializable {
    public String id;
    public long ct;
    public UserEntity from;
    public UserEntity to;
    public String txt;
    public List<String> img;
    public NewsEntity news;
}
