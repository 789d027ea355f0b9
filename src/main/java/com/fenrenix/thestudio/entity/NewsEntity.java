/*
 * A serializable news item that holds its whole server payload in public fields: texts, counters,
 * flags, place, author, pictures, linked news, topic sections, keywords and resources. getJson
 * turns the same object back into a Gson tree for sending.
 */
package com.fenrenix.thestudio.entity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.List;

/**
 * 新闻 (older versions' shape: public fields, the id is the server's String id)
 */
public class NewsEntity implements Serializable {
    public String id;
    public String mainTitle;
    public String subTitle;
    public String listTitle;
    public String txt;
    public String content;
    public String url;
    public String channelId;
    public long ct;
    public long et;
    public int weight;
    public int like;
    public int likeCount;
    public int cmtCount;
    public int upCount;
    public int downCount;
    public int attitude;
    public int anonymous;
    public int audit;
    public int status;
    public int official;
    public int hot;
    public int tp;
    public int source;
    public int view;
    public int type;
    public int display;
    public int showTitle;
    public int hasVideo;
    public int hasHeadImg;
    public int redirectLocation;
    public String redirectUrl;
    public String shareImg;
    public String shareTxt;
    public GeoEntity geo;
    public UserEntity user;
    public List<ImgEntity> previewImg;
    public List<String> previews;
    public ImgEntity headImg;
    public ImgEntity topImg;
    /**
     * Nests NewsEntity inside itself, so serializing an item also serializes every linked item and
     * their links in turn.
     */
    public List<NewsEntity> linkNews;
    public List<TopicNewsEntity> topicBlocks;
    public List<KeywordEntity> keyword;
    public List<ResourceEntity> resource;
    /**
     * distance, c_distance and isChoose are ordinary non-transient fields, so getJson sends them
     * as well.
     */
    public double distance;
    public double c_distance;
    public boolean isChoose;

    public String getId() {
        return id;
    }

    /**
     * The entity as the JSON body the server takes when it is published.
     */
    public JsonObject getJson() {
        // A new Gson is built on each call. Its default settings leave out null fields and include
        // every other non-transient field, nested objects and lists too. An item whose only set
        // fields are mainTitle and txt therefore yields a body with just those two strings plus
        // all the numeric and boolean fields, which hold their zero or false values.
        return new Gson().toJsonTree(this).getAsJsonObject();
    }
}
