/*
 * A serializable private message from one user to another, with public fields throughout. Only ct
 * and txt also have bean accessors; text, tp and isNew are reached through the fields alone.
 */
package com.fenrenix.thestudio.entity;

import java.io.Serializable;

/**
 * 私信
 */
public class MsgEntity implements Serializable {
    public String id;
    public UserEntity from;
    public UserEntity to;
    public long ct;
    public String txt;
    public String text;
    public int tp;
    public boolean isNew;

    public long getCt() {
        return ct;
    }

    public void setCt(long ct) {
        this.ct = ct;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }
}
