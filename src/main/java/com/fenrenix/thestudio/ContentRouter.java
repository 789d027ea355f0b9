package com.fenrenix.thestudio;

import android.content.Context;

import com.fenrenix.thestudio.core.model.entity.FocusImageItemEntity;
import com.fenrenix.thestudio.core.model.entity.NewsListItemEntity;
import com.fenrenix.thestudio.live.LiveActivity;
import com.fenrenix.thestudio.newsdetails.NewsDetailsActivity;
import com.fenrenix.thestudio.newstopic.NewsTopicActivity;
import com.fenrenix.thestudio.vod.VodActivity;
import com.fenrenix.thestudio.webview.WebviewActivity;

/**
 * Opens the screen for a list item, a video or a focus image.
 */
public class ContentRouter {
    /**
     * video_module_type: 1 视频新闻, 2 节目回看
     */
    private static final int SOURCE_NEWS = 1;
    private static final int SOURCE_PROGRAM = 2;

    /**
     * 视频新闻（列表的 style type 5），由视频页播放
     */
    public static void openNewsItem(Context context, NewsListItemEntity item) {
        VodActivity.start(context, item.getId(), item.getVideoModuleType(), item.getVideoResourceType());
    }

    /**
     * source is the video_module_type and type the video_resource_type. The video page loads the
     * video, its url included, by id, and plays a web video (any type but 1) in its WebView.
     */
    public static void openVideo(Context context, long id, int source, int type, String url) {
        VodActivity.start(context, id, source, type);
    }

    /**
     * Routes by ref_content_type. Channel and column entries (1, 2, 5, 6) have no screen of their
     * own and open nothing.
     */
    public static void openFocusImage(Context context, FocusImageItemEntity item) {
        switch (item.getRefContentType()) {
            case FocusImageItemEntity.SUBJECT:
                NewsTopicActivity.start(context, item.getRefContentId());
                break;
            case FocusImageItemEntity.NEWS:
                NewsDetailsActivity.start(context, item.getRefContentId());
                break;
            case FocusImageItemEntity.TV_PROGRAM:
                VodActivity.start(context, item.getRefContentId(), SOURCE_PROGRAM, item.getVideoType());
                break;
            case FocusImageItemEntity.TV_LIVE:
                LiveActivity.start(context, item.getRefContentId(), item.getLiveStreamType());
                break;
            case FocusImageItemEntity.AD:
                WebviewActivity.start(context, item.getRelativeUrl(), item.getTitle(), true);
                break;
            case FocusImageItemEntity.WEB_VIEW:
                WebviewActivity.startByUrl(context, item.getRelativeUrl());
                break;
            case FocusImageItemEntity.NEWS_VOD:
                VodActivity.start(context, item.getRefContentId(), SOURCE_NEWS, item.getVideoType());
                break;
        }
    }
}
