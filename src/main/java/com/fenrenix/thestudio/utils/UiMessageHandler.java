/*
 * Runs UI work for NewsDetailsActivity on the activity's main looper. It holds the activity only
 * through a WeakReference, so queued messages do not keep a finished activity alive; once the
 * activity is collected, messages are dropped. MSG_REFRESH resumes the danmaku, and
 * MSG_RENDER_HTML turns an HtmlEntity into HTML and loads it into the activity.
 */
package com.fenrenix.thestudio.utils;

import android.os.Handler;
import android.os.Message;

import com.fenrenix.thestudio.core.model.html.HtmlEntity;
import com.fenrenix.thestudio.html.render.HtmlRenderer;
import com.fenrenix.thestudio.newsdetails.NewsDetailsActivity;

import java.lang.ref.WeakReference;

public class UiMessageHandler extends Handler {
    public static final int MSG_REFRESH = 11;
    public static final int MSG_RENDER_HTML = 12;
    public static final int MSG_DEFAULT = 1000;

    WeakReference<NewsDetailsActivity> activityRef;

    public UiMessageHandler(NewsDetailsActivity activity) {
        super(activity.getMainLooper());
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // Unknown what codes, MSG_DEFAULT among them, fall through the switch and do nothing.
        if (msg != null) {
            NewsDetailsActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case MSG_REFRESH:
                        activity.resumeDanmaku();
                        break;
                    case MSG_RENDER_HTML:
                        renderHtml(activity, msg.obj);
                        break;
                }
            }
        }
    }

    private void renderHtml(NewsDetailsActivity activity, Object obj) {
        if (obj != null) {
            // obj must be an HtmlEntity; any other type throws ClassCastException here.
            HtmlEntity htmlEntity = (HtmlEntity) obj;
            String html = HtmlRenderer.create().render(activity, htmlEntity);
            activity.loadHtml(html);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();

        activityRef = null;
    }
}
