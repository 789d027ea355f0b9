/*
 * Serializable parameters handed to a list: a type code tp, a news value and a channelId.
 */
package com.fenrenix.thestudio.entity;

import java.io.Serializable;

// 列表传递的参数类型
public class ParamsEntity implements Serializable {
    public int tp;
    public String news;
    public String channelId;

    public ParamsEntity() {
        super();
    }

    /**
     * 参数实体类
     *
     * @param news 文章列表页面需要传递到服务器的新闻号
     */
    public ParamsEntity(int tp, String news) {
        // channelId is not set here and stays null until it is assigned directly.
        super();
        this.tp = tp;
        this.news = news;
    }
}
