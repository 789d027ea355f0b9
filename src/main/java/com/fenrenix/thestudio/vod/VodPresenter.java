/*
 * Loads a video detail, builds the ordered rows the screen shows, counts the view and posts
 * comments, reporting results to the view. loadVideo picks the detail endpoint by type; on success
 * it passes the entity and the rows from buildItems to the view, then sends the view-count
 * request. buildItems also records the vote row's position, which submitComment hands back when a
 * comment succeeds. Each request is kept in a field so cancelRequests can cancel it, and only one
 * comment can be in flight at a time.
 */
package com.fenrenix.thestudio.vod;

import retrofit2.Response;

import com.fenrenix.thestudio.core.api.CommentApi;
import com.fenrenix.thestudio.core.api.VodApi;
import com.fenrenix.thestudio.core.api.ViewCounterApi;
import com.fenrenix.thestudio.core.api.manager.call.ApiCall;
import com.fenrenix.thestudio.core.api.manager.call.ApiCallback;
import com.fenrenix.thestudio.core.model.entity.BaseEntity;
import com.fenrenix.thestudio.core.model.entity.NewsCommentEntity;
import com.fenrenix.thestudio.core.model.entity.RelatedStarsEntity;
import com.fenrenix.thestudio.core.model.entity.RelatedVideoEntity;
import com.fenrenix.thestudio.core.model.entity.VideoListItemEntity;
import com.fenrenix.thestudio.core.model.entity.VodVideoEntity;
import com.fenrenix.thestudio.util.ValidationUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 重播
 */
public class VodPresenter extends VodContract.Presenter {

    /**
     * The view is given this presenter in the constructor, so the two refer to each other.
     */
    private VodContract.VodView view;
    // 视频API
    private VodApi vodApi;
    // 视频请求
    private ApiCall<VodVideoEntity> videoRequest;
    // 评论API
    private CommentApi commentApi;
    // 评论请求
    private ApiCall<NewsCommentEntity> commentRequest;
    // 信息API
    private ViewCounterApi infoApi;
    // 信息请求
    private ApiCall<String> infoRequest;
    // 是否正在评论
    private boolean commentInFlight = false;

    /**
     * Position of the vote row in the last list built by buildItems; it stays 0 if no comment info
     * arrived.
     */
    private int voteIndex = 0;

    /**
     * Private, so instances come from create; registering with the view here means the view has
     * its presenter as soon as one exists.
     */
    private VodPresenter(VodContract.VodView view) {
        this.view = view;
        view.setPresenter(this);
    }

    public static VodPresenter create(VodContract.VodView view) {
        return new VodPresenter(view);
    }

    @Override
    void loadVideo(final long id, final int newsType) {
        vodApi = getApi(VodApi.class);
        // Type 2 loads a program detail; any other type loads a news detail.
        if (newsType == 2) {
            videoRequest = vodApi.getVodDetail(id);
        } else {
            videoRequest = vodApi.getNewsDetail(id);
        }
        videoRequest.enqueue(new ApiCallback<VodVideoEntity>() {
            // Set only on success, so onFinish shows the empty state after an error or any other
            // result with no success call.
            private boolean hasData = false;

            @Override
            public void onSuccess(Response<VodVideoEntity> response, VodVideoEntity result) {
                hasData = true;
                view.showData(result);
                view.showComments(buildItems(result));
                // The view count is sent only after the detail has loaded.
                loadComments(id, newsType);
            }

            @Override
            public void onStart() {
                super.onStart();
                view.showLoading();
            }

            @Override
            public void onError(int code, int msgId, String msg) {
                super.onError(code, msgId, msg);
                view.onRequestFailed(code, msgId, msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (!hasData) {
                    view.onNoData();
                }
            }
        });
    }

    @Override
    void submitComment(final int vote, long newsId, int type, String comment) {
        // A submit made while one is still running is dropped without notice; the flag is cleared
        // in onFinish whether the request succeeded or failed.
        if (commentInFlight) {
            return;
        }
        commentInFlight = true;
        if (ValidationUtils.isNull(commentApi)) {
            commentApi = getApi(CommentApi.class);
        }
        commentRequest = commentApi.addComment(comment, vote, null, newsId, type);
        commentRequest.enqueue(new ApiCallback<NewsCommentEntity>() {

            @Override
            public void onSuccess(Response<NewsCommentEntity> response, NewsCommentEntity result) {
                // Hands back the vote row index from the last buildItems call, with the vote value
                // that was sent.
                view.onCommentSent(voteIndex, vote);
            }

            @Override
            public void onError(int code, int msgId, String msg) {
                // Errors only go to the base callback; the view is not told the comment failed.
                super.onError(code, msgId, msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                commentInFlight = false;
            }
        });
    }

    /**
     * Sends a view-count increment for the item, as a program when the type is 2 and as news
     * otherwise; the response is ignored.
     */
    private void loadComments(long id, int type) {
        if (ValidationUtils.isNull(infoApi)) {
            infoApi = getApi(ViewCounterApi.class);
        }
        if (type == 2) {
            infoRequest = infoApi.incrementViewCount(NewsCommentEntity.TYPE_PROGRAM, id);
        } else {
            infoRequest = infoApi.incrementViewCount(NewsCommentEntity.TYPE_NEWS, id);
        }
        infoRequest.enqueue(new ApiCallback<String>() {
            @Override
            public void onSuccess(Response<String> response, String result) {
            }
        });
    }

    @Override
    public void cancelRequests() {
        // Each request is cancelled and its field set to null, so calling this again does nothing
        // further.
        super.cancelRequests();
        if (ValidationUtils.isNotNull(videoRequest)) {
            videoRequest.cancel();
            videoRequest = null;
        }
        if (ValidationUtils.isNotNull(commentRequest)) {
            commentRequest.cancel();
            commentRequest = null;
        }
        if (ValidationUtils.isNotNull(infoRequest)) {
            infoRequest.cancel();
            infoRequest = null;
        }
    }

    /**
     * Builds rows in a fixed order, each section with its title row: highlights, history with a
     * "more" row, share, the vote and comments, stars, videos, news, and finally a bottom
     * placeholder. E.g. one video, no history and comment info with no comments gives share title
     * (0), share (1), attitude title (2) and vote (3), so voteIndex is 3.
     */
    private List<BaseEntity> buildItems(VodVideoEntity result) {
        List<BaseEntity> comments = new ArrayList<>();
        // A single video gets no highlights section; the strip shows only when there are two or
        // more.
        if (result.getVideoList().size() > 1) {
            comments.add(new VodTitleEntity("精彩看点"));
            comments.add(new VodVideosEntity(result.getVideoList()));
        }
        if (ValidationUtils.isNotEmpty(result.getHistoryVideos())) {
            comments.add(new VodTitleEntity("往期节目"));
            comments.addAll(result.getHistoryVideos());
            // Marks the last history entry so its row can draw as the end of the section.
            result.getHistoryVideos().get(result.getHistoryVideos().size() - 1).setLast(true);
            // 查看更多往期节目
            comments.add(new VodMoreEntity("查看更多往期节目", VodMoreEntity.TYPE_HISTORY));
        }
        // The share section is always added, whatever the result holds.
        comments.add(new VodTitleEntity("分享至"));
        comments.add(new VodShareEntity());

        if (result.getCommentInfo() != null) {
            comments.add(new VodTitleEntity("态度"));
            comments.add(result.getCommentInfo().getVote());
            // Recorded right after adding the vote, so the index points at the vote row.
            voteIndex = comments.size() - 1;

            if (ValidationUtils.isNotEmpty(result.getCommentInfo().getComments())) {
                comments.add(new VodTitleEntity("评论"));
                comments.addAll(result.getCommentInfo().getComments());
                if (ValidationUtils.isNotEmpty(result.getCommentInfo().getComments())) {
                    result.getCommentInfo().getComments().get(result.getCommentInfo().getComments().size() - 1).setLast(true);
                }
                // 查看更多评论
                comments.add(new VodMoreEntity("查看更多评论", VodMoreEntity.TYPE_COMMENTS));
            }
        }
        if (ValidationUtils.isNotEmpty(result.getRefStars())) {
            comments.add(new VodTitleEntity("相关明星"));
            comments.add(new VodRelatedStarsEntity(result.getRefStars()));
        }
        if (ValidationUtils.isNotEmpty(result.getRefVideo())) {
            comments.add(new VodTitleEntity("相关视频"));
            comments.add(new VodRelatedVideosEntity(result.getRefVideo()));
        }
        if (ValidationUtils.isNotEmpty(result.getRefNews())) {
            comments.add(new VodTitleEntity("相关资讯"));
            comments.addAll(result.getRefNews());
        }
        // 用于底部占位
        comments.add(new VodHolderPlaceEntity());
        return comments;
    }

    /**
     * Section heading row, shown as item type 0.
     */
    public static class VodTitleEntity implements BaseEntity {
        public String title = "";

        public VodTitleEntity(String title) {
            this.title = title;
        }
    }

    /**
     * Wraps the whole video list so it shows as one row, not one row per video.
     */
    public static class VodVideosEntity implements BaseEntity {
        List<VideoListItemEntity> videos;

        public VodVideosEntity(List<VideoListItemEntity> videos) {
            this.videos = videos;
        }

        public List<VideoListItemEntity> getVideos() {
            return videos;
        }
    }

    /**
     * Carries no data; its class alone marks the share row.
     */
    public static class VodShareEntity implements BaseEntity {
    }

    /**
     * Carries no data; its class alone marks the bottom placeholder row.
     */
    public static class VodHolderPlaceEntity implements BaseEntity {

    }

    public static class VodRelatedVideosEntity implements BaseEntity {
        List<RelatedVideoEntity> relatedVideos;

        public VodRelatedVideosEntity(List<RelatedVideoEntity> relatedVideos) {
            this.relatedVideos = relatedVideos;
        }

        public List<RelatedVideoEntity> getRelatedVideos() {
            return relatedVideos;
        }
    }

    public static class VodRelatedStarsEntity implements BaseEntity {
        List<RelatedStarsEntity> refStars;

        public VodRelatedStarsEntity(List<RelatedStarsEntity> refStars) {
            this.refStars = refStars;
        }

        public List<RelatedStarsEntity> getRefStars() {
            return refStars;
        }
    }

    /**
     * A "view more" row; its type tells a click handler whether it opens more history or more
     * comments.
     */
    public static class VodMoreEntity implements BaseEntity {
        public final static int TYPE_HISTORY = 1;
        public final static int TYPE_COMMENTS = 2;
        String text = "";
        int type;

        public VodMoreEntity(String text, int type) {
            this.text = text;
            this.type = type;
        }

        public String getText() {
            return text;
        }

        public int getType() {
            return type;
        }
    }
}
