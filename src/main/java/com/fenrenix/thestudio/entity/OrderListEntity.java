/*
 * Serializable order record that mixes author data (user, nick, icon), content and title texts, a
 * keyword list, paging values and a resource list.
 */
package com.fenrenix.thestudio.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderListEntity implements Serializable {
    public UserEntity user;
    public String nick;
    public String icon;
    public String id;//_id发布那id
    public String title;//订单标题
    public String desc;//订单描述
    public List<KeywordEntity> data;//关键词集合
    public String signature;
    public int top;//是否置顶 0否 1是 紧急0 1 置顶
    public List<String> friends;
    public String ordertype;//p 图片  v视频 i相片
    public String content;
    public String level;
    public String mainTitle;
    public String name;
    public String txt;
    public String detail;
    public int page;
    public int size;
    public long ct;
    public String img;
    public int type; // 1 热点 2 专题
    public int subStatus;
    public String url;
    /**
     * Starts at -1 rather than 0, so a category that was never assigned can be told apart from
     * category 0.
     */
    public int category = -1;
    /**
     * Starts as an empty list rather than null, so callers can iterate over it or add to it
     * without a null check unless the list is replaced.
     */
    public List<ResourceEntity> resource = new ArrayList<ResourceEntity>();    //资源

}
