package com.fenrenix.thestudio.entity;

import java.io.Serializable;

/**
 * 用户信息 (older versions' shape: public fields, the id is the server's String id)
 */
public class UserEntity implements Serializable {
    public String id;
    public String nick;
    public String icon;
    public String signature;
    public String cover;
    public String mobile;
    public String name;
    public String level;
    public int point;
    public int source;
    public int vip;
    public int subStatus;
    public int cmtNum;
    public int fansNum;
    public int newsNum;
    public int newsLikeCount;
    public int subscribeNum;
    public int attitudeNum;
    public int upNum;
    public int downNum;
}
