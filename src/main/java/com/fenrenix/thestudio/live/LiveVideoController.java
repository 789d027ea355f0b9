/*
 * Switches the live screen between the native player and a web page by live type. Type 4 uses the
 * page and every other type uses the player. In portrait the player area is kept at 16:9 of the
 * screen width, and in landscape at the full screen height. A spinning loading icon shows until
 * the page reports it has loaded. The activity's back, pause, resume and destroy events are
 * carried over to whichever view is active. LiveWebViewClient reports to this class through
 * onFullScreenRequested and onPageLoaded. The landscape flag changes only in onConfigChanged.
 * After release the web view is gone.
 */
package com.fenrenix.thestudio.live;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenrenix.thestudio.core.model.entity.LiveVideoEntity;
import com.fenrenix.thestudio.util.DisplayUtil;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.widgets.loading.LoadingDataBaseLayout;
import com.norbenex.videoplayer.VideoInfo;
import com.norbenex.videoplayer.VideoPlayerControl;
import com.norbenex.videoplayer.VideoPlayerView;

public class LiveVideoController implements LiveWebViewClient.LiveWebViewListener {
  private final LoadingDataBaseLayout videoLayout;
  private WebView webView;
  private final VideoPlayerView videoView;
  private final VideoPlayerControl playerControl;
  private final LiveWebViewClient webInjector;
  private ImageView loadingImg;
  private RelativeLayout loadingLayout;
  private ObjectAnimator loadingAnimator;
  private Activity activity;
  private boolean landscape = false;
  private int liveType;

  public LiveVideoController(Activity activity, LoadingDataBaseLayout videoLayout, WebView webView,
      ImageView loadingImg, RelativeLayout loadingLayout,
      final VideoPlayerView videoView, VideoPlayerControl playerControl, int liveType) {
    this.activity = activity;
    this.videoLayout = videoLayout;
    this.webView = webView;
    this.loadingImg = loadingImg;
    this.loadingLayout = loadingLayout;
    this.videoView = videoView;
    this.activity = activity;
    this.playerControl = playerControl;
    // For example, a screen 1080 pixels wide gives 9 × 1080 / 16 = 607.5, which is cut to 607
    // pixels high.
    this.videoLayout.getLayoutParams().height = (int) (9f * DisplayUtil.getScreenWidth(videoLayout.getContext()) / 16f);
    webInjector = new LiveWebViewClient(webView,this,true);
    applyLiveType(liveType);
  }

  void applyLiveType(int type) {
    this.liveType = type;
    // For the player, the web view is hidden and reloads any page it already holds; for the web
    // type, the loading overlay starts and a playing video is stopped.
    if (isVideoType()) {
      webView.setVisibility(View.GONE);
      videoView.setVisibility(View.VISIBLE);
      if (ValidationUtils.isNotEmpty(webView.getUrl())) {
        webView.loadUrl(webView.getUrl());
      }
    } else {
      webView.setVisibility(View.VISIBLE);
      videoView.setVisibility(View.GONE);
      loadingLayout.setVisibility(View.VISIBLE);
      startLoadingRotation(loadingImg);
      if(playerControl.isPlaying()) {
        playerControl.stop();
      }
    }
  }

  /**
   * Any earlier animator is cancelled first, so only one spin runs. Each turn takes 1500 ms and
   * repeats without end.
   */
  private void startLoadingRotation(View view) {
    if (loadingAnimator != null) {
      loadingAnimator.cancel();
    }
    ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(view, "rotation", 0f, 360.0f).setDuration(1500);
    rotationAnimator.setInterpolator(new LinearInterpolator());
    rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
    rotationAnimator.start();
    loadingAnimator = rotationAnimator;
  }

  void onConfigChanged(Configuration newConfig, Activity activity){
    if (ValidationUtils.isNotNull(playerControl)) {
      playerControl.onConfigurationChanged(newConfig, activity);
    }
    // Orientations other than portrait and landscape leave both the height and the flag unchanged.
    switch (newConfig.orientation) {
      case Configuration.ORIENTATION_PORTRAIT:
        landscape = false;
        videoLayout.getLayoutParams().height = (int) (9f * DisplayUtil.getScreenWidth(videoLayout.getContext()) / 16f);
        break;
      case Configuration.ORIENTATION_LANDSCAPE:
        landscape = true;
        videoLayout.getLayoutParams().height = DisplayUtil.getScreenHeight(videoLayout.getContext());
        break;
    }
  }

  /**
   * A null entity does nothing. The URL is picked from the entity by the current type.
   */
  void loadLiveUrl(LiveVideoEntity liveEntity) {
    if (ValidationUtils.isNotNull(liveEntity)) {
      String url = liveEntity.getLiveUrl(liveType);
      if (isVideoType()) {
        // The web overlay is cleared on the player path, since no page load will ever clear it.
        onPageLoaded();
        if (ValidationUtils.isNotNull(playerControl)) {
          // A player in its error state only gets the source again; otherwise a new video is set
          // and started.
          if (playerControl.isError()) {
            playerControl.setDataSource(url);
          } else {
            playerControl.setVideoInfo(new VideoInfo(url));
            playerControl.play();
          }
        }
      } else {
        if (webInjector != null && webView != null) {
          webInjector.setInjectionJs(false);
          webView.loadUrl(url);
        }
      }
    }
  }

  /**
   * Returns true when the press was used up. The web type in landscape turns back to portrait, and
   * the player leaves full screen; otherwise it returns false so the caller can close the screen.
   */
  boolean handleBackPressed() {
    if (!isVideoType()) {
      if (landscape) {
        onFullScreenRequested();
        return true;
      }
    } else {
      if (playerControl != null && playerControl.isFullScreen()) {
        playerControl.exitFullScreen();
        return true;
      }
    }
    return false;
  }
  /**
   * After this the web view field is null, so later calls such as reloadWebView skip the page.
   */
  void release() {
    if (loadingAnimator != null) {
      loadingAnimator.cancel();
    }
    if (ValidationUtils.isNotNull(playerControl)) {
      playerControl.release();
    }

    if (webView != null) {
      webView.destroy();
      webView = null;
    }
  }

  void reloadWebView(){
    playerControl.pause();
    if (isVideoType() && ValidationUtils.isNotNull(playerControl)) {
      playerControl.pause();
    }
    if (webView != null) {
      webInjector.setInjectionJs(false);
      webView.reload();
    }
  }
  void resumeVideo(){
    if (isVideoType() && ValidationUtils.isNotNull(playerControl)) {
      playerControl.resume();
    }
  }

  boolean isVideoType() {
    // The default type 0 and type 2 both count as video here.
    return liveType != 4;
  }

  /**
   * Each call toggles. Outside landscape it asks for landscape, unless that is already requested;
   * in landscape it asks for portrait. The flag itself changes only when onConfigChanged sees the
   * result.
   */
  @Override public void onFullScreenRequested() {
    if (!landscape) {
      int requestedOrientation = activity.getRequestedOrientation();
      if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
      }
    } else {
      activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
  }

  /**
   * Hides the overlay and stops the spin, and the animator is set to null so the next load starts
   * a new one.
   */
  @Override public void onPageLoaded() {
    loadingLayout.setVisibility(View.GONE);
    loadingImg.clearAnimation();
    if (loadingAnimator != null) {
      loadingAnimator.cancel();
      loadingAnimator = null;
    }
  }
}
