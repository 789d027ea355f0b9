/*
 * Switches the video area between a native player and a web view and keeps it sized for the
 * screen's orientation. The video type chooses the mode. Type 1 shows the native player and stops
 * web loading effects; any other type shows the web view with a spinning loading image until the
 * page reports it has loaded. The helper also tracks landscape state for back presses and
 * full-screen requests from the web client.
 */
package com.fenrenix.thestudio.vod;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenrenix.thestudio.live.LiveWebViewClient;
import com.fenrenix.thestudio.util.DisplayUtil;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.norbenex.videoplayer.VideoInfo;
import com.norbenex.videoplayer.VideoPlayerControl;
import com.norbenex.videoplayer.VideoPlayerView;

/**
 * Acts as the listener of its own web client, so page-loaded and full-screen events from the page
 * come back here.
 */
public class VodPlayerHelper implements LiveWebViewClient.LiveWebViewListener {
    /**
     * 1 means native player; any other value means web playback.
     */
    private int videoType;
    /**
     * Set only from configuration changes, so it reflects the actual orientation, not the one
     * requested.
     */
    private boolean landscape = false;
    private final LiveWebViewClient webHelper;
    private final FrameLayout videoLayout;
    //视频播放
    private final VideoPlayerView video;
    private final VideoPlayerControl playerControl;
    // 网页播放视频
    private WebView webVideo;
    private ImageView loadingImg;
    private RelativeLayout loadingLayout;
    private Activity activity;
    /**
     * Holds the running spinner so a new spin or a stop can cancel it; null when nothing spins.
     */
    private ObjectAnimator rotationAnim;

    public VodPlayerHelper(Activity activity, FrameLayout videoLayout, WebView webVideo, ImageView loadingImg, RelativeLayout loadingLayout, VideoPlayerView video, int videoType) {
        this.videoLayout = videoLayout;
        this.webVideo = webVideo;
        this.loadingImg = loadingImg;
        this.loadingLayout = loadingLayout;
        this.video = video;
        this.activity = activity;
        // Gives the video area a 16:9 height from the screen width, e.g. 1080 px wide gives 1080 *
        // 9 / 16 = 607.5, cast to 607 px.
        int height = (int) (DisplayUtil.getScreenWidth(videoLayout.getContext()) * 9f / 16f);
        videoLayout.getLayoutParams().height = height;

        // Must be created before setVideoType below, because that call can reach the web view and
        // the player control.
        webHelper = new LiveWebViewClient(webVideo, this, false);
        playerControl = video.getVideoPlayerControl();
        setVideoType(videoType);
    }

    private void stopRotation() {
        if (rotationAnim != null) {
            rotationAnim.cancel();
            rotationAnim = null;
        }
    }

    private void startRotation(View view) {
        // Cancels any earlier spinner first, so repeated calls never leave two animators running
        // on the view.
        stopRotation();
        rotationAnim = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f);
        rotationAnim.setDuration(1500);
        /** 设置动画运动的插值器 **/
        rotationAnim.setInterpolator(new LinearInterpolator());
        /** 设置动画无限重复 **/
        rotationAnim.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnim.start();
    }

    /**
     * Can be called again to switch modes; each branch sets both views' visibility so only one
     * player shows.
     */
    void setVideoType(int videoType) {
        this.videoType = videoType;
        if (isVideo()) {
            webVideo.setVisibility(View.GONE);
            video.setVisibility(View.VISIBLE);
            //重新装载url
            if (ValidationUtils.isNotEmpty(webVideo.getUrl())) {
                webVideo.loadUrl(webVideo.getUrl());
            }
        } else {
            webVideo.setVisibility(View.VISIBLE);
            video.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            startRotation(loadingImg);
            //停止播放
            if (playerControl.isPlaying()) {
                playerControl.stop();
            }
        }
    }

    /**
     * After this the web view is destroyed and set to null, so the later calls that check it skip
     * web work.
     */
    void release() {
        stopRotation();
        if (ValidationUtils.isNotNull(playerControl)) {
            playerControl.release();
        }
        if (webVideo != null) {
            webVideo.destroy();
            webVideo = null;
        }
    }

    void reload() {
        // Only the native player is paused; the web view, if still present, reloads its page with
        // script injection turned off.
        if (isVideo() && ValidationUtils.isNotNull(playerControl)) {
            playerControl.pause();
        }
        if (webVideo != null) {
            webHelper.setInjectionJs(false);
            webVideo.reload();
        }
    }

    boolean isVideo() {
        return videoType == 1;
    }

    void resumePlayer() {
        if (isVideo() && ValidationUtils.isNotNull(playerControl)) {
            playerControl.resume();
        }
    }

    void play(String url) {
        if (isVideo()) {
            // Native playback needs no page load, so the web loading overlay and spinner are
            // hidden first.
            onPageLoaded();
            if (ValidationUtils.isNotNull(playerControl)) {
                // A player in an error state gets a fresh data source; otherwise new video info is
                // set and playback started.
                if (playerControl.isError()) {
                    playerControl.setDataSource(url);
                } else {
                    playerControl.setVideoInfo(new VideoInfo(url));
                    playerControl.play();
                }
            }
        } else {
            if (webHelper != null && webVideo != null) {
                webHelper.setInjectionJs(false);
                webVideo.loadUrl(url);
            }
        }
    }

    /**
     * Returns true when the back press was used to leave full screen, so the caller should not go
     * back further.
     */
    boolean onBackPressed() {
        if (isVideo()) {
            if (ValidationUtils.isNotNull(playerControl) && playerControl.isFullScreen()) {
                playerControl.exitFullScreen();
                return true;
            }
        } else {
            // In web mode, landscape counts as full screen, and requesting full screen again turns
            // it back to portrait.
            if (landscape) {
                onFullScreenRequested();
                return true;
            }
        }
        return false;
    }

    /**
     * Forwards the change to the native player first, then resizes the container: 16:9 of the
     * width in portrait, the full screen height in landscape.
     */
    void onConfigurationChanged(Configuration newConfig, Activity activity) {
        if (isVideo() && ValidationUtils.isNotNull(playerControl)) {
            playerControl.onConfigurationChanged(newConfig, activity);
        }
        switch (newConfig.orientation) {

            case Configuration.ORIENTATION_PORTRAIT:
                //竖屏
                landscape = false;
                int height = (int) (DisplayUtil.getScreenWidth(videoLayout.getContext()) * 9f / 16f);
                videoLayout.getLayoutParams().height = height;
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                //横屏
                landscape = true;
                videoLayout.getLayoutParams().height = DisplayUtil.getScreenHeight(videoLayout.getContext());
                break;
        }
    }

    @Override
    public void onFullScreenRequested() {
        // Toggles the requested orientation: portrait goes to landscape, landscape goes back to
        // portrait.
        if (!landscape) {
            int requested = activity.getRequestedOrientation();
            if (requested != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onPageLoaded() {
        // Hides the overlay and stops both the view's own animation and the spinner animator.
        loadingLayout.setVisibility(View.GONE);
        loadingImg.clearAnimation();
        stopRotation();
    }
}
