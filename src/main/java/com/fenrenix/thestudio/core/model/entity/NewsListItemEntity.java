/*
 * Holds one item of a news feed as decoded by Gson: each snake_case JSON key is mapped to a field
 * through @SerializedName, and the remaining fields are matched by their Java names. Most string
 * getters, and the list getter, pass their fields through NullSafe. The count getters turn stored
 * ints into display text by running them through CountFormatter and adding a Chinese label.
 * NewsTopicItemEntity, NewsTopicChildItemEntity and NewsVoteItemEntity extend this class and
 * inherit its fields, so renaming a field or a key here also changes how their JSON is read.
 */
package com.fenrenix.thestudio.core.model.entity;

import com.google.gson.annotations.SerializedName;
import com.fenrenix.thestudio.util.CountFormatter;
import com.fenrenix.thestudio.util.NullSafe;

import java.util.List;

public class NewsListItemEntity implements BaseEntity {

    /**
     * Item-type codes run from 1 to 13 with no gaps. No method in this class compares any field
     * against them, so which field carries them is decided by callers.
     */
    public final static int TYPE_STANDARD_NEWS = 1;// 普通文章
    public final static int TYPE_ATLAS_NEWS = 2;// 图集
    public final static int TYPE_BIG_IMAGE_NEWS = 3;// 大图文章
    public final static int TYPE_TOPIC_NEWS = 4;// 专题
    public final static int TYPE_VIDEO_NEWS = 5;// 视频
    public final static int TYPE_LIVE_NEWS = 6;// 直播
    public final static int TYPE_VOTE_NEWS = 7;// 投票
    public final static int TYPE_FOUCS_NEWS = 8;// 大焦点
    public final static int TYPE_INTERACT_NEWS = 9;// 用户生成（互动）
    public final static int TYPE_AD_NEWS = 10;// 广告
    public final static int TYPE_NO_IMAGE_NEWS = 11;// 无图文章
    public final static int TYPE_VOTE_IMG = 12;
    public final static int TYPE_RECOMMEND_ROUTE = 13;// 个性化推荐栏

    /**
     * Neither these three codes nor the LIVE_ codes below are read by any method here; they are
     * public values for callers to compare against.
     */
    public final static int TO_LIVE = 1;
    public final static int LIVING = 2;
    public final static int HAS_ENDED = 3;

    /**
     * The numbering does not follow declaration order: HLS is 2 and FLV is 3, so match these codes
     * by name, never by position.
     */
    public final static int LIVE_RTMP = 1;
    public final static int LIVE_FLV = 3;
    public final static int LIVE_HLS = 2;
    public final static int LIVE_H5 = 4;

    private long id;
    @SerializedName("style_type")
    private int styleType;
    @SerializedName("img_url")
    private String imgUrl;
    private String title;
    @SerializedName("read_num")
    private int readNum;
    /**
     * 态度数（点赞）
     */
    @SerializedName("attitude_num")
    private int attitudeNum;
    @SerializedName("publisher_id")
    private long publisherId;
    @SerializedName("publisher_name")
    private String publisherName;
    @SerializedName("publish_time")
    private String publishTime;
    @SerializedName("img_url_list")
    private List<String> imgUrlList;
    // 直播状态
    @SerializedName("live_state")
    private int liveState;
    // 观看人数
    @SerializedName("watch_number")
    private int watchNumber;
    @SerializedName("click_url")
    private String jumpUrl;
    @SerializedName("publisher_icon")
    private String publisherIcon;
    private boolean hot;
    private int flag;
    private boolean isLast;
    @SerializedName("tags")
    private String[] tags;
    @SerializedName("duration")
    private String duration;
    @SerializedName("share_info")
    private ShareInfoEntity shareInfo;
    @SerializedName("video_url")
    private String videoUrl;

    /**
     * Gson builds instances through the no-argument constructor when one exists, so this
     * initializer also holds for deserialized items.
     */
    private boolean needTopSpacing = false;

    // 直播id
    @SerializedName("live_id")
    private long liveId;

    // 专题id
    @SerializedName("subject_id")
    private long topicId;

    @SerializedName("video_module_type")
    private int videoModuleType;

    @SerializedName("video_resource_type")
    private int videoResourceType;

    // TV program id
    @SerializedName("tv_program_id")
    private long tvProgramId;

    @SerializedName("live_stream_type")
    private int liveStreamType;

    public NewsListItemEntity() {

    }

    /**
     * Sets only these six fields. Every other field keeps its Java default of 0, null or false,
     * and needTopSpacing stays false.
     */
    public NewsListItemEntity(long id, int styleType, String title, long publisherId, String publisherName, String publisherIcon) {
        this.id = id;
        this.styleType = styleType;
        this.title = title;
        this.publisherId = publisherId;
        this.publisherName = publisherName;
        this.publisherIcon = publisherIcon;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getStyleType() {
        return styleType;
    }

    public void setStyleType(int styleType) {
        this.styleType = styleType;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    /**
     * Like the other string getters that use NullSafe.nullToEmpty, this one reads the raw field.
     * getTags, getVideoUrl and getShareInfo skip that step and return the field exactly as stored.
     */
    public String getImgUrl() {
        return NullSafe.nullToEmpty(imgUrl);
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTitle() {
        return NullSafe.nullToEmpty(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns display text, not the count: the int is passed to CountFormatter.format and "阅读" is
     * appended. The raw value has no getter, only this setter.
     */
    public String getReadNum() {
        return CountFormatter.format(readNum) + "阅读";
    }

    public void setReadNum(int readNum) {
        this.readNum = readNum;
    }

    public String getAttitudeNum() {
        return CountFormatter.format(attitudeNum) + "种态度";
    }

    /**
     * Reads attitudeNum, the same count used by getAttitudeNum, but formats it with no suffix
     * attached.
     */
    public String getCommentNum() {
        return CountFormatter.format(attitudeNum);
    }

    public void setAttitudeNum(int attitudeNum) {
        this.attitudeNum = attitudeNum;
    }

    public long getPublisherId() {
        return publisherId;
    }

    /**
     * The int overload widens to long. Both this and setPublisherId(long) further down write the
     * same field.
     */
    public void setPublisherId(int publisherId) {
        this.publisherId = publisherId;
    }

    public String getPublisherName() {
        return NullSafe.nullToEmpty(publisherName);
    }

    public void setPublisherName(String publisherName) {
        this.publisherName = publisherName;
    }

    public String getPublishTime() {
        return NullSafe.nullToEmpty(publishTime);
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public List<String> getImgUrlList() {
        return NullSafe.nullToEmptyList(imgUrlList);
    }

    public void setImgUrlList(List<String> imgUrlList) {
        this.imgUrlList = imgUrlList;
    }

    public int getLiveState() {
        return liveState;
    }

    public void setLiveState(int liveState) {
        this.liveState = liveState;
    }

    /**
     * -1 marks a missing count and yields an empty string. Any other value, 0 included, becomes
     * "观看" followed by the formatted number.
     */
    public String getWatchNumber() {
        if (watchNumber == -1) {
            return "";
        }
        return "观看" + CountFormatter.format(watchNumber);
    }

    public void setWatchNumber(int watchNumber) {
        this.watchNumber = watchNumber;
    }

    public boolean isHot() {
        return hot;
    }

    public void setHot(boolean hot) {
        this.hot = hot;
    }

    public boolean isLast() {
        return isLast;
    }

    public void setLast(boolean last) {
        isLast = last;
    }

    public String getPublisherIcon() {
        return NullSafe.nullToEmpty(publisherIcon);
    }

    public void setPublisherIcon(String publisherIcon) {
        this.publisherIcon = publisherIcon;
    }

    public String getJumpUrl() {
        return NullSafe.nullToEmpty(jumpUrl);
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setPublisherId(long publisherId) {
        this.publisherId = publisherId;
    }

    public long getLiveId() {
        return liveId;
    }

    public void setLiveId(long liveId) {
        this.liveId = liveId;
    }

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public int getVideoModuleType() {
        return videoModuleType;
    }

    public void setVideoModuleType(int videoModuleType) {
        this.videoModuleType = videoModuleType;
    }

    public int getVideoResourceType() {
        return videoResourceType;
    }

    public void setVideoResourceType(int videoResourceType) {
        this.videoResourceType = videoResourceType;
    }

    public long getTvProgramId() {
        return tvProgramId;
    }

    public void setTvProgramId(long tvProgramId) {
        this.tvProgramId = tvProgramId;
    }

    public boolean isNeedTopSpacing() {
        return needTopSpacing;
    }

    public void setNeedTopSpacing(boolean needTopSpacing) {
        this.needTopSpacing = needTopSpacing;
    }

    public int getLiveStreamType() {
        return liveStreamType;
    }

    public void setLiveStreamType(int liveStreamType) {
        this.liveStreamType = liveStreamType;
    }

    /**
     * Returns the stored array itself with no null substitution. It stays null until it is set, or
     * until the JSON carries "tags".
     */
    public String[] getTags() {
        return tags;
    }

    public void setTags(String[] tags) {
        this.tags = tags;
    }

    public String getDuration() {
        return NullSafe.nullToEmpty(duration);
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public ShareInfoEntity getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ShareInfoEntity shareInfo) {
        this.shareInfo = shareInfo;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
