/*
 * Shows one live broadcast and keeps the screen in step with its schedule. The activity asks the
 * presenter for the live's data. showLive then compares the server time with the start and end
 * times and picks one of three states: a reservation panel with a subscribe button and a delayed
 * start message, a finished label, or playback. LiveVideoController decides whether playback uses
 * the native player or the web view, and it handles full screen and back presses. The live id and
 * type come from the intent extras and are read before initViews. initViews calls the presenter,
 * so setPresenter must already have run by then.
 */
package com.fenrenix.thestudio.live;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrenix.thestudio.ImageSizes;
import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.base.BaseActivity;
import com.fenrenix.thestudio.core.api.manager.jsonconverter.ApiResult;
import com.fenrenix.thestudio.core.model.entity.LiveVideoEntity;
import com.fenrenix.thestudio.core.model.entity.ShareInfoEntity;
import com.fenrenix.thestudio.datastatistics.UmengStatistical;
import com.fenrenix.thestudio.util.ScreenOrientationListener;
import com.fenrenix.thestudio.util.ToastUtil;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.fenrenix.thestudio.utils.ShareUtil;
import com.fenrenix.thestudio.widgets.imageview.NetImageView;
import com.fenrenix.thestudio.widgets.loading.LoadingDataBaseLayout;
import com.fenrenix.thestudio.widgets.pagertap.PagerSlidingTabStrip;
import com.norbenex.videoplayer.VideoListener;
import com.norbenex.videoplayer.VideoPlayerControl;
import com.norbenex.videoplayer.VideoPlayerView;

import java.lang.ref.WeakReference;

/**
 * Serves as the view for the presenter, the click and reload target, and the player's listener.
 */
public class LiveActivity extends BaseActivity
    implements
    View.OnClickListener,
    LiveContract.LiveView,
    LoadingDataBaseLayout.ReloadDataListener,
    VideoListener {

  /**
   * Holds the live id it was built with, so onNewIntent replaces it with a new adapter instead of
   * updating it.
   */
  private LiveTabAdapter pagerAdapter;
  private LiveContract.Presenter presenter;
  /**
   * Stays null until the first showLive call, which is why the share click checks it.
   */
  private LiveVideoEntity liveEntity;
  /**
   * Enabled in onResume and disabled in onPause, so it only reacts while the screen is in front.
   */
  private ScreenOrientationListener orientationListener;
  /**
   * Written by start and read by readIntentExtras; a missing extra reads as 0.
   */
  private static final String EXTRA_LIVE_ID = "liveId";
  private static final String EXTRA_LIVE_TYPE = "liveType";

  @BindView(R.id.video) VideoPlayerView mVideo;
  @BindView(R.id.live_img) NetImageView mLiveImg;
  @BindView(R.id.reservation_number) TextView mReservationNumber;
  @BindView(R.id.reservation_layout) RelativeLayout mReservationLayout;
  @BindView(R.id.top_layout) LoadingDataBaseLayout mLoadingLayout;
  @BindView(R.id.tab) PagerSlidingTabStrip mTab;
  @BindView(R.id.tv_pager) ViewPager mTvPager;
  @BindView(R.id.live_back) ImageView mBack;
  @BindView(R.id.share) ImageView mShare;
  @BindView(R.id.live_title) TextView mTitle;
  @BindView(R.id.subscribe) TextView mSubscribe;
  @BindView(R.id.title_bar) RelativeLayout mTitleBar;
  @BindView(R.id.live_finish) TextView mLiveFinish;
  @BindView(R.id.live_webview) WebView mLiveWebview;
  @BindView(R.id.start_time) TextView mStartTime;
  @BindView(R.id.web_loading_img) ImageView mLoadingImg;
  @BindView(R.id.web_loading) RelativeLayout mLoading;


  private LiveWebViewClient webInjector;
  private long liveId;                 //直播ID
  private int liveType;                //直播类型
  private VideoPlayerControl playerControl;
  /**
   * Its message 0 means the start time has come; showLive posts it and onStop removes it.
   */
  private ActivityHandler handler;
  private LiveVideoController videoController;
  private long liveStartTime;   //直播开始时间
  private long serverTime;   //服务器当前时间

  /**
   * Paired with serverTime, this lets onClick estimate the server clock later without another
   * request.
   */
  private long receiveTime; //接收数据的时间

  /**
   * This is the entry point for opening the screen; it only packs the id and type into the intent.
   */
  public static void start(Context context, long liveId, int type) {
    Intent intent = new Intent(context, LiveActivity.class);
    intent.putExtra(EXTRA_LIVE_ID, liveId);
    intent.putExtra(EXTRA_LIVE_TYPE, type);
    context.startActivity(intent);
  }

  /**
   * Reuses this instance for a new live. It re-reads the extras, re-applies the type to the player
   * and web view, gives the tabs the new live, and reloads the data.
   */
  @Override protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    if (ValidationUtils.isNotNull(intent)) {
      readIntentExtras(intent);
      videoController.applyLiveType(liveType);
      // The old adapter keeps its old live id, so the tabs need a fresh adapter to show the new
      // live.
      pagerAdapter = new LiveTabAdapter(getSupportFragmentManager(), liveId);
      mTvPager.setAdapter(pagerAdapter);
      mTab.setViewPager(mTvPager);
      presenter.loadLive(liveId);
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_live);
    ButterKnife.bind(this);
    LivePresenter.create(this);
    readIntentExtras(getIntent());
    // Created before initViews, because the load that initViews starts can reach showLive, which
    // posts to this handler.
    handler = new ActivityHandler(this);
    orientationListener = new ScreenOrientationListener(this);
    // Must run after readIntentExtras, since the controller and the tab adapter take liveType and
    // liveId from the fields.
    initViews();
  }

  private void readIntentExtras(Intent intent) {
    liveId = intent.getLongExtra(EXTRA_LIVE_ID, 0);
    liveType = intent.getIntExtra(EXTRA_LIVE_TYPE, 0);
  }

  @Override public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    //隐藏状态栏
    if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
      // Landscape hides the status bar so the video can use the whole screen; portrait brings it
      // back.
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    // The controller resizes the player area for the new orientation and records whether it is in
    // landscape.
    videoController.onConfigChanged(newConfig, this);
  }

  private void initViews() {
    // The same control object is shared with the controller, so both drive one player.
    playerControl = mVideo.getVideoPlayerControl();
    playerControl.setVideoListener(this);
    videoController = new LiveVideoController(this, mLoadingLayout, mLiveWebview, mLoadingImg, mLoading, mVideo, playerControl, liveType);
    pagerAdapter = new LiveTabAdapter(getSupportFragmentManager(), liveId);
    mTvPager.setAdapter(pagerAdapter);
    mTab.setViewPager(mTvPager);

    mBack.setOnClickListener(this);
    mShare.setOnClickListener(this);
    mSubscribe.setOnClickListener(this);
    mReservationLayout.setOnClickListener(this);
    mLoadingLayout.setReloadDataListener(this);
    // A successful load arrives through showData and goes on to showLive.
    presenter.loadLive(liveId);
  }

  @Override public void setPresenter(LiveContract.Presenter presenter) {
    this.presenter = presenter;
  }

  @Override public void showLoading() {
  }

  @Override public void showEmpty() {
  }

  /**
   * Every kind of error ends in the failure view, whose reload goes back through onReload to
   * loadLive.
   */
  @Override public void showError(int errorCode, int statusCode, String message) {
    mLoadingLayout.showFailure();
  }

  @Override public void showData(LiveVideoEntity entity) {
    showLive(entity);
  }

  @Override public void hideLoading() {
  }

  public void showLive(LiveVideoEntity entity) {
    // Only type 2 asks the presenter for the stream address separately; the other types go
    // straight on.
    if(liveType == 2) {
      presenter.loadLiveUrl(entity.getLiveUrl(liveType));
    }
    liveEntity = entity;
    // The local clock is read at the same moment serverTime is stored, so that their gap can be
    // aged later in onClick.
    receiveTime = System.currentTimeMillis();
    liveStartTime = entity.getLiveStartTime();
    serverTime = entity.getServerTime();
    pagerAdapter.setCommentCount(liveEntity.getCommentNumber());
    mTab.notifyDataSetChanged();
    mLiveFinish.setVisibility(View.GONE);
    if (liveEntity.getServerTime() < liveEntity.getLiveStartTime()) { //未开播
      mReservationNumber.setText(liveEntity.getSubscribeNumber());
      mStartTime.setText(liveEntity.getStartTimeText());
      mLiveImg.setImageURI(liveEntity.getImgUrl(), ImageSizes.SIZE_750X376);
      if (presenter.isSubscribed(this, liveId)) {
        mSubscribe.setSelected(true);
        mSubscribe.setText(R.string.just_new_cancel);
      } else {
        mSubscribe.setSelected(false);
        mSubscribe.setText(R.string.just_new_subscribe);
      }
      mReservationLayout.setVisibility(View.VISIBLE);
      // Dropping any earlier start message keeps a reload from leaving two timers that would each
      // start playback.
      handler.removeMessages(0);
      // The delay is the server-side gap to the start. For example, a server time of 1,000 ms and
      // a start time of 61,000 ms fire the message after 60,000 ms.
      handler.sendEmptyMessageDelayed(0, liveEntity.getLiveStartTime() - liveEntity.getServerTime());
      mLoadingLayout.showSuccess();
    } else if (liveEntity.getServerTime() >= liveEntity.getLiveEndTime()) { //直播结束
      mLiveFinish.setVisibility(View.VISIBLE);
      mLoadingLayout.showSuccess();
    } else {
      mLoadingLayout.showSuccess();
      mReservationLayout.setVisibility(View.GONE);
      playLive();
    }

    UmengStatistical.logEvent("live_exposure", UmengStatistical.builder()
        .id(liveId).title(entity.getTitle()));
  }

  /**
   * Passes the buffer limit through to the player, if one is attached.
   */
  @Override public void onSeek(float maxBufferTime) {
    if (playerControl != null) {
      playerControl.setMaxBufferTime(maxBufferTime);
    }
  }

  @Override public void onVideoStart() {

  }

  @Override public void onVideoPause() {

  }

  @Override public void onVideoResume() {

  }

  @Override
  public void onCompletion() {
    presenter.subscribe(liveId);
  }

  @Override
  public void onError(int playerError) {

  }

  /**
   * When the player stops, the live is loaded again, so showLive can re-check whether it has
   * ended.
   */
  @Override
  public void onVideoStop() {
    presenter.loadLive(liveId);
  }

  /**
   * Reached from showLive, from the subscribe button once the start time has passed, and from the
   * handler's timed message.
   */
  public void playLive() {
    videoController.loadLiveUrl(liveEntity);
  }

  @Override protected void onPause() {
    super.onPause();
    // The controller pauses the player and also reloads the web page.
    videoController.reloadWebView();
    orientationListener.disable();
  }

  @Override protected void onResume() {
    super.onResume();
    videoController.resumeVideo();
    orientationListener.enable();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // The presenter is released before the controller frees the player and destroys the web view.
    presenter.release();
    videoController.release();
  }

  @Override public void onClick(View v) {
    if (v == mBack) {
      // The controller first gets the chance to leave full screen or landscape; only when it
      // declines does the screen close.
      if (!videoController.handleBackPressed()) {
        finish();
      }
    } else if (v == mShare) {
      ShareInfoEntity info = liveEntity != null ? liveEntity.getShareInfo() : null;
      // Sharing needs a title and a URL; the content and image are passed along even if they are
      // empty.
      if (ValidationUtils.isNotNull(info) && ValidationUtils.isNotEmpty(info.getShareTitle()) &&
          ValidationUtils.isNotEmpty(info.getShareUrl())) {
        ShareUtil.create().showShareDialog(this, info.getShareTitle(), info.getShareContent(), info.getShareUrl(),
            info.getShareImg());
      } else {
        ToastUtil.showToastRes(R.string.not_share);
      }
    } else if (v == mSubscribe) {
      // A selected button means the user is subscribed, as set by showLive and the two result
      // callbacks.
      if (mSubscribe.isSelected()) {
        presenter.unsubscribe(liveId);
      } else {
        long delay = System.currentTimeMillis() - receiveTime;  //当前时间减去接收数据的时间 得到直播的当前时间
        long currentServerTime =  delay + serverTime; //得到服务器的当前时间 服务器时间加延迟时间

        if (currentServerTime >= liveStartTime) { //当前时间 >= 开播时间 直接播放视频
          playLive();
        } else { //预约
          // For example, take serverTime 100,000 received at local 5,000,000 and a click at local
          // 5,030,000. The delay is 30,000 and the current server time is 130,000, so a start time
          // of 190,000 schedules the live 60,000 ms ahead.
          long startDelay = liveStartTime - currentServerTime;
          presenter.scheduleLive(liveId, startDelay);
        }
      }
    }
  }

  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    // A repeat count of 0 limits this to the first press of a held key.
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
      if (videoController.handleBackPressed()) {
        return true;
      }
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override public void onSubscribeResult(ApiResult result) {
    if (result.isSuccess()) {
      ToastUtil.showToastRes(R.string.subscribe_succees);
      // The button changes state only on success, so a failed request leaves the next click doing
      // the same action.
      mSubscribe.setSelected(true);
      mSubscribe.setText(R.string.just_new_cancel);
    } else {
      ToastUtil.showToastRes(R.string.subscribe_failure);
    }
  }

  @Override public void onUnsubscribeResult(ApiResult result) {
    if (result.isSuccess()) {
      ToastUtil.showToastRes(R.string.subscribe_cancel);
      mSubscribe.setSelected(false);
      mSubscribe.setText(R.string.just_new_subscribe);
    } else {
      ToastUtil.showToastRes(R.string.subscribe_failure);
    }
  }

  @Override public void onReload() {
    presenter.loadLive(liveId);
  }

  @Override public void onLiveEndChanged(boolean isEnd) {
    // This only ever shows the label; showLive is what hides it again.
    if (isEnd) {
      mLiveFinish.setVisibility(View.VISIBLE);
    }
  }

  @Override protected void onStop() {
    super.onStop();
    if (liveType == 4 && mLiveWebview != null && webInjector != null) {
      webInjector.setInjectionJs(false);
      mLiveWebview.reload();
    }
    if (ValidationUtils.isNotNull(handler)) {
      // A pending start message is dropped here, and no new one is posted until showLive runs
      // again.
      handler.removeMessages(0);
    }
  }

  // Starts playback once the scheduled start time is reached.
  private static class ActivityHandler extends Handler {
    /**
     * The weak reference keeps a delayed message from holding the activity in memory after it is
     * gone.
     */
    private WeakReference<LiveActivity> activityRef;

    public ActivityHandler(LiveActivity activity) {
      this.activityRef = new WeakReference<>(activity);
    }

    @Override public void handleMessage(Message msg) {
      // The reference is null once the activity has been collected, and the message then does
      // nothing.
      LiveActivity activity = activityRef.get();
      if (activity != null) {
        activity.playLive();
      }
    }
  }
}
