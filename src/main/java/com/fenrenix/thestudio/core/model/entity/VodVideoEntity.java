/*
 * Describes an on-demand video page as parsed from JSON: intro, publisher, view count, the
 * playable video list, past programs, related news, stars and videos, comment and share info, and
 * tags. Most string and list getters pass their fields through NullSafe helpers, while object
 * getters and getTags return fields as stored. A few getters derive display values: getWatchNumber
 * builds a view-count label, getFirstVideoUrl takes the first playable entry, and getRuleTags
 * reformats the tags using a Context.
 */
package com.fenrenix.thestudio.core.model.entity;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.fenrenix.thestudio.util.CountFormatter;
import com.fenrenix.thestudio.util.NullSafe;
import com.fenrenix.thestudio.util.StringUtil;
import com.fenrenix.thestudio.util.ValidationUtils;

import java.util.List;

/**
 * 功能 点播视频信息
 */
public class VodVideoEntity implements BaseEntity {

    /**
     * JSON key describ feeds intro, which is exposed through getIntro and setIntro.
     */
    @SerializedName("describ")
    private String intro;
    private long id;
    private String title;
    private PublisherEntity publisher;
    /**
     * A stored value of -1 makes getWatchNumber return an empty string.
     */
    @SerializedName("view_num")
    private long watchNumber;
    @SerializedName("publish_time")
    private String publishTime;
    /**
     * getFirstVideoUrl reads element 0 of this list.
     */
    @SerializedName("video_infos")
    private List<VideoListItemEntity> videoList;
    @SerializedName("past_programs")
    private List<HistoryVideoEntity> historyVideos;
    @SerializedName("ref_news")
    private List<RelatedNewsEntity> refNews;
    @SerializedName("ref_stars")
    private List<RelatedStarsEntity> refStars;
    @SerializedName("ref_video")
    private List<RelatedVideoEntity> refVideo;
    @SerializedName("publish_name")
    private String publisherName;
    @SerializedName("comment_type")
    private int commentType;
    @SerializedName("comment_info")
    private NewsCommentInfoEntity commentInfo;
    @SerializedName("category_id")
    private long categoryId;
    @SerializedName("share_info")
    private ShareInfoEntity shareInfo;
    @SerializedName("publish_icon")
    private String publisherIcon;

    /**
     * Raw tags; getRuleTags builds a formatted copy and leaves this array unchanged.
     */
    @SerializedName("tags")
    private String[] tags;

    public VodVideoEntity() {    }


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return NullSafe.nullToEmpty(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntro() {
        return NullSafe.nullToEmpty(intro);
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public PublisherEntity getPublisher() {
        return publisher;
    }

    public void setPublisher(PublisherEntity publisher) {
        this.publisher = publisher;
    }

    /**
     * Returns "" only for the sentinel -1. Any other value, including 0 or other negative numbers,
     * becomes "观看" followed by the output of CountFormatter.formatCount. For example, -1 gives "",
     * while 0 gives 观看 plus whatever formatCount returns for 0.
     */
    public String getWatchNumber() {
        return watchNumber == -1 ? "" : "观看" + CountFormatter.formatCount(watchNumber);
    }

    public void setWatchNumber(long watchNumber) {
        this.watchNumber = watchNumber;
    }

    public String getPublishTime() {
        return NullSafe.nullToEmpty(publishTime);
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public List<VideoListItemEntity> getVideoList() {
        return NullSafe.nullToEmptyList(videoList);
    }

    public void setVideoList(List<VideoListItemEntity> videoList) {
        this.videoList = videoList;
    }

    public List<HistoryVideoEntity> getHistoryVideos() {
        return NullSafe.nullToEmptyList(historyVideos);
    }

    public void setHistoryVideos(List<HistoryVideoEntity> historyVideos) {
        this.historyVideos = historyVideos;
    }

    public List<RelatedNewsEntity> getRefNews() {
        return NullSafe.nullToEmptyList(refNews);
    }

    public void setRefNews(List<RelatedNewsEntity> refNews) {
        this.refNews = refNews;
    }

    public List<RelatedStarsEntity> getRefStars() {
        return NullSafe.nullToEmptyList(refStars);
    }

    public void setRefStars(List<RelatedStarsEntity> refStars) {
        this.refStars = refStars;
    }

    public List<RelatedVideoEntity> getRefVideo() {
        return NullSafe.nullToEmptyList(refVideo);
    }

    public void setRefVideo(List<RelatedVideoEntity> refVideo) {
        this.refVideo = refVideo;
    }

    public String getPublisherName() {
        return NullSafe.nullToEmpty(publisherName);
    }

    public void setPublisherName(String publisherName) {
        this.publisherName = publisherName;
    }

    public NewsCommentInfoEntity getCommentInfo() {
        return commentInfo;
    }

    public void setCommentInfo(NewsCommentInfoEntity commentInfo) {
        this.commentInfo = commentInfo;
    }

    public int getCommentType() {
        return commentType;
    }

    public void setCommentType(int commentType) {
        this.commentType = commentType;
    }

    /**
     * Reads the raw field instead of getVideoList. Returns "" unless ValidationUtils.isNotEmpty
     * accepts the list; otherwise returns the first entry's getVideoUrl value as is.
     */
    public String getFirstVideoUrl() {

        return ValidationUtils.isNotEmpty(videoList) ? videoList.get(0).getVideoUrl() : "";
    }

    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public ShareInfoEntity getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ShareInfoEntity shareInfo) {
        this.shareInfo = shareInfo;
    }

    public String getPublisherIcon() {
        return NullSafe.nullToEmpty(publisherIcon);
    }

    public void setPublisherIcon(String publisherIcon) {
        this.publisherIcon = publisherIcon;
    }

    /**
     * Returns the array itself, so changes the caller makes to its elements are seen by this
     * object.
     */
    public String[] getTags() {
        return tags;
    }

    /**
     * Builds a new array of the same length with one slot per tag, in order, each passed through
     * StringUtil.formatTag with the given context and the fixed argument 7; tags itself is
     * untouched. Returns null, not an empty array, when ValidationUtils.isNotEmpty rejects tags,
     * so callers must check for null. Three tags give three formatted entries at the same indexes.
     */
    public String[] getRuleTags(Context context) {
        String[] temp = null;
        if (ValidationUtils.isNotEmpty(tags)) {
            temp = new String[tags.length];
            for (int i = 0; i < tags.length; i++) {
                String tag = tags[i];
                tag = StringUtil.formatTag(context, tag,7);
                temp[i] = tag;
            }
        }
        return temp;
    }

    public void setTags(String[] tags) {
        this.tags = tags;
    }
}
