/*
 * Binds a full news page from JSON: id, URL, title, publisher, publish time, body content and its
 * style code, location, inline and inner resources, related news, videos and stars, ad slots,
 * interaction, share info, tags and the comment section. Strings and related lists go through
 * NullSafe helpers, while nested objects and tags are returned as stored. Several accessors share
 * a field: getPublisher and getUser both return user, getCounter and getCommentInfo both return
 * commentInfo, and getRelatedVideos delegates to getVideo. getGeo returns either the GeoEntity or
 * an empty string.
 */
package com.fenrenix.thestudio.core.model.html;

import com.google.gson.annotations.SerializedName;
import com.fenrenix.thestudio.core.model.entity.BaseEntity;
import com.fenrenix.thestudio.core.model.entity.GeoEntity;
import com.fenrenix.thestudio.core.model.entity.PublisherEntity;
import com.fenrenix.thestudio.core.model.entity.RelatedNewsEntity;
import com.fenrenix.thestudio.core.model.entity.RelatedStarsEntity;
import com.fenrenix.thestudio.core.model.entity.RelatedVideoEntity;
import com.fenrenix.thestudio.core.model.entity.ShareInfoEntity;
import com.fenrenix.thestudio.util.NullSafe;
import com.fenrenix.thestudio.util.ValidationUtils;

import java.util.List;

/**
 * 功能 页面

 */
public class HtmlEntity implements BaseEntity {

    /**
     * newsId and newsUrl have getters only; Gson fills them by reflection.
     */
    @SerializedName("id")
    private long newsId;

    @SerializedName("url")
    private String newsUrl;

    @SerializedName("title")
    private String title;

    @SerializedName("publisher")
    private PublisherEntity user;

    @SerializedName("exclusive")
    private String exclusive;

    @SerializedName("publish_time")
    private String datetime;

    /**
     * Style code of the body, mapped from content_type.
     */
    @SerializedName("content_type")
    private int type;// 正文的样式

    @SerializedName("content")
    private String content;

    @SerializedName("geo_info")
    private GeoEntity geo;

    /**
     * inline_conf holds the interaction and news link lists; inner_resrc holds the image, audio
     * and video resource lists.
     */
    @SerializedName("inline_conf")
    private HtmlInLineEntity inline;

    @SerializedName("inner_resrc")
    private HtmlInnerEntity inner;

    // 相关的内容
    @SerializedName("ref_news")
    private List<RelatedNewsEntity> relatedNews;
    @SerializedName("ref_video")
    private List<RelatedVideoEntity> video;
    @SerializedName("ref_stars")
    private List<RelatedStarsEntity> stars;


    // 广告
    @SerializedName("news_ad")
    private HtmlNewsAdEntity ad;
    /**
     * Page-level interact_info; HtmlInLineEntity carries a separate list of HtmlInteractEntity
     * items.
     */
    @SerializedName("interact_info")
    private InteractEntity interact;


    @SerializedName("share_info")
    private ShareInfoEntity shareInfo;

    @SerializedName("tags")
    private String[] tags;

    @SerializedName("comment_info")
    private HtmlCommentInfoEntity commentInfo;

    public long getNewsId() {
        return newsId;
    }

    public String getNewsUrl() {
        return NullSafe.nullToEmpty(newsUrl);
    }

    /**
     * The counters live in comment_info.
     */
    public HtmlCommentInfoEntity getCounter() {
        return commentInfo;
    }

    public PublisherEntity getPublisher() {
        return user;
    }

    /**
     * Delegates to getVideo, so it gets the same NullSafe.nullToEmptyList handling.
     */
    public List<RelatedVideoEntity> getRelatedVideos() {
        return getVideo();
    }

    public HtmlCommentInfoEntity getCommentInfo() {
        return commentInfo;
    }

    public void setCommentInfo(HtmlCommentInfoEntity commentInfo) {
        this.commentInfo = commentInfo;
    }

    public String getContent() {
        return NullSafe.nullToEmpty(content);
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns geo only when it is non-null and ValidationUtils.isNotEmpty accepts its address;
     * otherwise returns the empty string. The declared type is Object, so callers must check the
     * runtime type, for example with instanceof GeoEntity, before reading address fields. A
     * GeoEntity with a missing address yields "".
     */
    public Object getGeo() {
        return ValidationUtils.isNotNull(geo) && ValidationUtils.isNotEmpty(geo.getAddress()) ? geo : "";
    }

    public void setGeo(GeoEntity geo) {
        this.geo = geo;
    }

    public HtmlInLineEntity getInline() {
        return inline;
    }

    public void setInline(HtmlInLineEntity inline) {
        this.inline = inline;
    }

    public HtmlInnerEntity getInner() {
        return inner;
    }

    public void setInner(HtmlInnerEntity inner) {
        this.inner = inner;
    }

    public String getDatetime() {
        return NullSafe.nullToEmpty(datetime);
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    /**
     * Reads the same field as getPublisher, so setUser changes what both methods return.
     */
    public PublisherEntity getUser() {
        return user;
    }

    public void setUser(PublisherEntity user) {
        this.user = user;
    }

    public List<RelatedNewsEntity> getRelatedNews() {
        return NullSafe.nullToEmptyList(relatedNews);
    }

    public void setRelatedNews(List<RelatedNewsEntity> relatedNews) {
        this.relatedNews = relatedNews;
    }

    public List<RelatedStarsEntity> getStars() {
        return NullSafe.nullToEmptyList(stars);
    }

    public void setStars(List<RelatedStarsEntity> stars) {
        this.stars = stars;
    }

    public List<RelatedVideoEntity> getVideo() {
        return NullSafe.nullToEmptyList(video);
    }

    public void setVideo(List<RelatedVideoEntity> video) {
        this.video = video;
    }

    public String getTitle() {
        return NullSafe.nullToEmpty(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getExclusive() {
        return NullSafe.nullToEmpty(exclusive);
    }

    public void setExclusive(String exclusive) {
        this.exclusive = exclusive;
    }

    public InteractEntity getInteract() {
        return interact;
    }

    public void setInteract(InteractEntity interact) {
        this.interact = interact;
    }

    public HtmlNewsAdEntity getAd() {
        return ad;
    }

    public void setAd(HtmlNewsAdEntity ad) {
        this.ad = ad;
    }


    public ShareInfoEntity getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ShareInfoEntity shareInfo) {
        this.shareInfo = shareInfo;
    }

    /**
     * Returns the array itself, without copying it or handling null.
     */
    public String[] getTags() {
        return tags;
    }

    public void setTags(String[] tags) {
        this.tags = tags;
    }
}
