package com.fenrenix.thestudio.utils;

import android.os.Handler;
import android.os.Message;

import com.fenrenix.thestudio.newsdetails.NewsDetailsActivity;

import java.lang.ref.WeakReference;

/**
 * Hands the page's JsBridge calls to the news-detail screen on its main looper, holding the
 * activity only weakly. The what codes are the ones JsBridge sends.
 */
public class JsMessageHandler extends Handler {
    public static final int MSG_IMAGE = 1;
    public static final int MSG_PAGE = 2;
    public static final int MSG_SHARE = 3;
    public static final int MSG_INTERACT = 4;
    public static final int MSG_COMMENT = 5;

    WeakReference<NewsDetailsActivity> activityRef;

    public JsMessageHandler(NewsDetailsActivity activity) {
        super(activity.getMainLooper());
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        NewsDetailsActivity activity = activityRef.get();
        if (msg != null && activity != null) {
            switch (msg.what) {
                case MSG_IMAGE:
                    // obj is "index,url"
                    activity.getPresenter().parseImageMessage(msg);
                    break;
                case MSG_PAGE:
                    activity.dispatchJsAction(msg);
                    break;
                case MSG_SHARE:
                    activity.handleShareMessage(msg);
                    break;
                case MSG_INTERACT:
                    // arg1 is the interact id, obj the answer
                    activity.handleJsState(msg);
                    break;
                case MSG_COMMENT:
                    activity.onInteractRequest(msg);
                    break;
            }
        }
    }
}
