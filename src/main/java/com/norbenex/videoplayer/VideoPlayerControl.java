/*
 * Base controller that ties one media player proxy, a playback state machine and an event bus
 * together for a concrete player type. The constructor creates and initialises the proxy, points
 * its callbacks here, builds the state machine over both, and registers this object as the first
 * bus receiver. Player callbacks arrive through the PlayerListener methods and are mostly
 * rebroadcast as bus messages, which every receiver, this one included, then gets in
 * handleMessage. Play, pause and resume go through the state machine, while full-screen state and
 * requested orientation are tracked here.
 */
package com.norbenex.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.fenrenix.thestudio.util.NetUtil;
import com.fenrenix.thestudio.util.Logger;
import com.norbenex.videoplayer.VideoStateMachine.IPlayState;
import com.norbenex.videoplayer.VideoStateMachine.PlayStateMachine;

public abstract class VideoPlayerControl implements MessageReceiver,PlayerListener {
	private final static String TAG = "VideoPlayerControl";
	protected Context context;
	protected MediaPlayerProxy player;
	protected PlayStateMachine stateMachine;
	protected VideoListener videoListener;
	private EventBus eventBus = new EventBus();
	private boolean fullScreen = false;
	/**
	 * Set only when full screen was requested from code. It lets an exit request put the activity
	 * back to portrait, while full screen entered by rotation leaves the orientation alone.
	 */
	private boolean restoreOrientation = false;
	private VideoInfo videoInfo;
	private boolean noWifiPlay = false;//是否非wifi下可继续播放


	public VideoPlayerControl(Context context) {
		this.context = context;
		player = new MediaPlayerProxy();
		player.setListener(this);
		player.initPlayer(context);
		stateMachine = new PlayStateMachine(this, player);
		// Registered before attachView and VideoPlayerView add their receivers, so this control
		// handles each message first.
		eventBus.register(this);
	}

	public void setMaxBufferTime(float duration) {
		if (player != null)
			player.setMaxBufferTime(duration);
	}


	public void setSurfaceHolder(SurfaceHolder surfaceHolder) {
		player.setSurfaceHolder(surfaceHolder);
	}

	public Context getContext() {
		return context;
	}

	public long getCurrentPosition() {
		return player.getCurrentPosition();
	}

	public long getDuration() {
		return player.getDuration();
	}

	public void seekTo(long progress) {
		player.seekTo(progress);
	}


	@Override
	public void onBufferingStart() {
		sendMessage(PlayerConstants.MSG_SHOW_LOADING);
	}

	@Override
	public void onBufferingEnd() {
		sendMessage(PlayerConstants.MSG_HIDE_LOADING);
	}

	@Override
	public void onStatusChanged(int what, int arg1, int arg2) {

	}


	/**
	 * Rotating to portrait clears the window's full-screen flag and landscape sets it, each then
	 * broadcasting the matching exit or enter message; other orientations do nothing.
	 */
	public void onConfigurationChanged(Configuration newConfig,Activity activity) {
		switch (newConfig.orientation) {
			case Configuration.ORIENTATION_PORTRAIT:
				if(activity != null)
					activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				sendMessage(PlayerConstants.MSG_FULLSCREEN_EXIT);
				break;
			case Configuration.ORIENTATION_LANDSCAPE:
				if(activity != null)
					activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
				sendMessage(PlayerConstants.MSG_FULLSCREEN_ENTER);
				break;
		}
	}

	public VideoInfo getVideoInfo() {
		return videoInfo;
	}

	public VideoListener getVideoListener() {
		return videoListener;
	}

	public boolean isPlaying() {
		return stateMachine.isPlaying();
	}

	public boolean isPaused() {
		return stateMachine.isPaused();
	}

	public boolean isError() {
		return stateMachine.isStarted();
	}

	public void setStarted(boolean started) {
		stateMachine.setStarted(started);
	}

	/**
	 * Stores the info before calling the player, so it is kept even when setDataSource throws; any
	 * exception is printed and dropped.
	 */
	public void setVideoInfo(VideoInfo videoInfo) {
		try {
			this.videoInfo = videoInfo;
			player.setDataSource(videoInfo.getUrl());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean hasDataSource() {
		return player.hasDataSource();
	}

	public void play() {
		stateMachine.play();
	}

	public void setDataSource(String url) {
		stateMachine.reset(url);
	}

	public void pause() {
		stateMachine.autoPause();
	}

	public void resume() {
		stateMachine.autoResume();
	}

	public void stop() {
		stateMachine.clickPause();
	}

	public void reset() {
		stateMachine.clickResume();
	}

	public void release() {
		clearReceivers();
		stateMachine.release();
		sendMessage(PlayerConstants.MSG_PAUSE_BY_USER);
	}

	public void setVideoListener(VideoListener videoListener) {
		this.videoListener = videoListener;
	}

	public abstract void attachView(VideoPlayerView container,Context context);

	public boolean isFullScreen() {
		return fullScreen;
	}

	private void setFullScreenState(boolean isFullScreen) {
		fullScreen = isFullScreen;
	}

	public abstract int getPlayerType();

	public void exitFullScreen() {
		sendMessage(PlayerConstants.MSG_FULLSCREEN_REQUEST_EXIT);
	}

	public void enterFullScreen() {
		sendMessage(PlayerConstants.MSG_FULLSCREEN_REQUEST);
	}

	@Override
	public boolean handleMessage(Message msg) {
		boolean handled = true;
		switch (msg.what) {
		case PlayerConstants.MSG_START:
			if (videoListener != null) {
				videoListener.onVideoStart();
			}
			break;
		case PlayerConstants.MSG_PAUSE:
			if (videoListener != null) {
				videoListener.onVideoPause();
			}
			break;
		case PlayerConstants.MSG_RESUME:
			if (videoListener != null) {
				videoListener.onVideoResume();
			}
			break;
		case PlayerConstants.MSG_FULLSCREEN_ENTER:
			setFullScreenState(true);
			break;
			case PlayerConstants.MSG_FULLSCREEN_REQUEST://手动进入全屏 设备方向由横向切向竖向不会发送该消息
				setFullScreenState(true);
				restoreOrientation = true;
				if(context instanceof Activity){
					// Requests landscape only when it is not already requested, which avoids a
					// redundant orientation change.
					int orientation = ((Activity)context).getRequestedOrientation();
					if(orientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
						((Activity)context).setRequestedOrientation(
								ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					}
				}
				break;
			case PlayerConstants.MSG_FULLSCREEN_EXIT:
				setFullScreenState(false);
				break;
			case PlayerConstants.MSG_FULLSCREEN_REQUEST_EXIT:
				setFullScreenState(false);
				// Portrait is restored only if a matching request forced landscape; an exit after
				// rotating into landscape keeps the current orientation.
				if(restoreOrientation){
					if(context instanceof Activity){
						((Activity)context).setRequestedOrientation(
								ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					}
					restoreOrientation = false;
				}
				break;
		default:
			handled = false;
			break;

		}
		return handled;
	}

	@Override
	public void onCompletion() {
		Logger.error(TAG,"onCompletion");
		if (videoListener != null) {
			videoListener.onCompletion();
		}
	}

	@Override
	public void onBufferingUpdate(int percent) {

	}

	@Override
	public void onError(int what, int arg1, int arg2) {
		Logger.error(TAG,"what = " + what);
		// Chooses between reconnecting and reporting. Codes 1 and -1004 reconnect on Wi-Fi, or on
		// mobile data when noWifiPlay is true. On mobile data without noWifiPlay, MSG_ERROR goes
		// out with arg1 MSG_NO_WIFI, and with no network arg1 is MSG_NO_NETWORK. Any other code
		// goes out as MSG_ERROR with the player code in arg1. Each report moves the state machine
		// to ERROR. For example, -1004 on Wi-Fi only reconnects. The VideoListener hears every
		// error either way.
		if(NetUtil.isNetworkConnected(context)){
			if (!NetUtil.isWifiConnected(context) ) {
				if(!isNoWifiPlay()){
					sendMessageWithArgs(PlayerConstants.MSG_ERROR,
							PlayerConstants.MSG_NO_WIFI, 0);
					stateMachine.onStateChanged(IPlayState.TYPE.ERROR);
				}else {
					// 1: 未知错误, -1004: IO错误
					if(what == 1 || what == -1004){
						reconnect();
					}else {
						sendMessageWithArgs(PlayerConstants.MSG_ERROR, what ,arg1);
						stateMachine.onStateChanged(IPlayState.TYPE.ERROR);
					}
				}
			} else if (what == -1004
					|| what == 1) {
				reconnect();
			} else {
				sendMessageWithArgs(PlayerConstants.MSG_ERROR, what ,arg1);
				stateMachine.onStateChanged(IPlayState.TYPE.ERROR);
			}
		}else {
			sendMessageWithArgs(PlayerConstants.MSG_ERROR, PlayerConstants.MSG_NO_NETWORK,
					0);
			stateMachine.onStateChanged(IPlayState.TYPE.ERROR);
		}

		if (videoListener != null) {
			videoListener.onError(what);
		}
	}

	/**
	 * Reloads the last data source through the proxy.
	 */
	public void reconnect(){
		player.reconnectLive();
	}

	@Override
	public void onAudioStart() {
		Logger.error(TAG,"onAudioStart");
		sendMessage(PlayerConstants.MSG_AUDIO_START);
	}

	@Override
	public void onPrepared() {

	}

	@Override
	public void onSeekComplete() {
		sendMessage(PlayerConstants.MSG_SEEK_COMPLETE);
	}

	@Override
	public void onFirstFrame() {
		// Start and audio-start go out before the state machine moves to PLAYING, so receivers
		// handle both messages while the previous state still holds.
		sendMessage(PlayerConstants.MSG_START);
		sendMessage(PlayerConstants.MSG_AUDIO_START);
		stateMachine.onStateChanged(IPlayState.TYPE.PLAYING);
	}

	public void addReceiver(MessageReceiver receiver) {
		eventBus.register(receiver);
	}

	public void clearReceivers() {
		eventBus.clear();
	}

	public void dispatchMessage(Message message) {
		eventBus.dispatch(message);
	}

	public void sendMessage(int what) {
		// Message.obtain takes a pooled Message; dispatch runs synchronously on the calling
		// thread, and the message never goes through a Handler.
		Message msg = Message.obtain();
		msg.what = what;
		dispatchMessage(msg);
	}

	public void sendMessageWithArgs(int what, int arg1, int arg2) {
		Message msg = Message.obtain();
		msg.what = what;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		dispatchMessage(msg);
	}

	public boolean isNoWifiPlay() {
		return noWifiPlay;
	}

	public void setNoWifiPlay(boolean noWifiPlay) {
		this.noWifiPlay = noWifiPlay;
	}
}
