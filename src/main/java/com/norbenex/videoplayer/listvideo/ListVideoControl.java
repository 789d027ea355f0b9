/*
 * Runs a player embedded in list rows. It stacks operate, error and finish layers onto the player
 * view, moves that view between a row parent and a full-screen dialog, and sorts each completion
 * into finished or error. attachView must run before attachAndPlay, which uses the player view and
 * operate layer it stores. Landscape opens the dialog and portrait puts the view back into the
 * saved row parent. While playing, a weakly held handler turns a delayed message into a 10150
 * broadcast, which re-arms the delay here and refreshes time and seek bar in the operate layer.
 */
package com.norbenex.videoplayer.listvideo;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.fenrenix.thestudio.util.NetUtil;
import com.fenrenix.thestudio.widgets.dialog.DialogBuilder;
import com.fenrenix.thestudio.widgets.dialog.listener.OnDismissListener;
import com.norbenex.videoplayer.LayerView;
import com.norbenex.videoplayer.PlayerConstants;
import com.norbenex.videoplayer.R;
import com.norbenex.videoplayer.VideoInfo;
import com.norbenex.videoplayer.VideoPlayerControl;
import com.norbenex.videoplayer.VideoPlayerView;
import com.norbenex.videoplayer.VideoStateMachine.IPlayState;

import java.lang.ref.WeakReference;

public class ListVideoControl extends VideoPlayerControl {

	/**
	 * Serves as both the handler's message code and its delay, so removeMessages(HIDE_DELAY_MS)
	 * and release's removeMessages(1000) cancel the same pending tick.
	 */
	private static final int HIDE_DELAY_MS = 1000;
	/**
	 * Holds the latest buffering percentage, not a playback position; getPosition returns it as
	 * the seek bar's secondary progress.
	 */
	private int position = 0;
	private VideoPlayerView playerView;
	/**
	 * Row container last given to attachAndPlay; the view returns here on portrait, and
	 * detachPlayerView clears it.
	 */
	private ViewGroup parent;
	private DialogBuilder dialog;
	private ListVideoOperateLayerView operateLayer;
	private ControlHandler handler = new ControlHandler(this);

	public ListVideoControl(Context context) {
		super(context);
	}

	@Override
	public void attachView(VideoPlayerView playerView, Context context) {
		this.playerView = playerView;

		// operate layer
		View.inflate(context, R.layout.list_video_operate_layer, playerView);
		operateLayer = (ListVideoOperateLayerView) playerView.findViewById(R.id.list_video_operate_layer);
		operateLayer.setControl(this);
		operateLayer.initView();
		addReceiver(operateLayer);

		// error layer
		View.inflate(context, R.layout.list_video_error_layer, playerView);
		LayerView errorLayer = (LayerView) playerView.findViewById(R.id.list_video_error_layer);
		errorLayer.setControl(this);
		errorLayer.initView();
		addReceiver(errorLayer);

		// finish layer
		View.inflate(context, R.layout.list_video_finish_layer, playerView);
		LayerView finishLayer = (LayerView) playerView.findViewById(R.id.list_video_finish_layer);
		finishLayer.setControl(this);
		finishLayer.initView();
		addReceiver(finishLayer);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig, Activity activity) {
		super.onConfigurationChanged(newConfig, activity);
		switch (newConfig.orientation) {
			case Configuration.ORIENTATION_PORTRAIT:
				dismissFullScreenDialog();
				break;
			case Configuration.ORIENTATION_LANDSCAPE:
				showFullScreenDialog();
				break;
		}
	}

	private void showFullScreenDialog() {
		dialog = DialogBuilder.newDialog(getContext()).setContentHolder(new FullScreenHolder(playerView)).setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT).setContentHeight(ViewGroup.LayoutParams.MATCH_PARENT).setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogBuilder dialog) {
				exitFullScreen();
			}
		}).setContentBackgroundResource(-1).setOverlayBackgroundResource(-1).setGravity(Gravity.BOTTOM).create();
		dialog.show();
	}

	private void dismissFullScreenDialog() {
		if (dialog != null) {
			dialog.dismiss();

			// After dismissal the view leaves whatever parent still holds it and is re-added to
			// the saved row parent; with none saved it stays detached.
			if (playerView.getParent() != null) {
				((ViewGroup) playerView.getParent()).removeView(playerView);
			}

			if (parent != null)
				parent.addView(playerView);
		}
	}

	public void attachAndPlay(ViewGroup parent, String url, String title) {
		this.parent = parent;
		ViewParent oldParent = playerView.getParent();

		if (oldParent != null) {
			((ViewGroup) oldParent).removeView(playerView);
		}

		parent.addView(playerView);

		// setTitle ignores empty text, so a null or empty title leaves the previous video's title
		// showing.
		if (title == null)
			operateLayer.setTitle("");
		else
			operateLayer.setTitle(title);

		setVideoInfo(new VideoInfo(url));

		// After an error the source is only set, not played; otherwise playback starts at once.
		if (isError()) {
			setDataSource(url);
		} else {
			play();
		}
	}

	public void detachPlayerView() {
		if (playerView != null) {
			ViewParent parent = playerView.getParent();

			if (parent != null) {
				((ViewGroup) parent).removeView(playerView);
			}

			stop();
		}

		// Clearing parent keeps a later portrait dismissal from re-adding the view to the row it
		// left.
		parent = null;
	}

	@Override
	public void reconnect() {
		player.reconnectVod();
	}

	@Override
	public void release() {
		super.release();
		handler.removeMessages(1000);
	}

	@Override
	public int getPlayerType() {
		return 2;
	}

	@Override
	public void onBufferingUpdate(int percent) {
		position = percent;
	}

	public int getPosition() {
		return position;
	}

	@Override
	public boolean handleMessage(Message msg) {
		super.handleMessage(msg);
		// Start or resume removes any pending tick before scheduling one, so a start adds no
		// second tick; pause and complete cancel it; each 10150 schedules the next.
		switch (msg.what) {
			case PlayerConstants.MSG_START:
			case PlayerConstants.MSG_RESUME:
				handler.removeMessages(HIDE_DELAY_MS);
				handler.sendEmptyMessageDelayed(HIDE_DELAY_MS, HIDE_DELAY_MS);
				break;
			case PlayerConstants.MSG_PAUSE:
			case PlayerConstants.MSG_COMPLETE:
				handler.removeMessages(HIDE_DELAY_MS);
				break;
			case 10150: {
				handler.sendEmptyMessageDelayed(HIDE_DELAY_MS, HIDE_DELAY_MS);
				break;
			}
			default:
				return false;
		}

		return true;
	}

	@Override
	public void onCompletion() {
		super.onCompletion();
		// Finished means within 1000 of the duration: duration 60000 and position 59200 leave 800.
		// Otherwise it is an error, with arg1 MSG_NO_NETWORK when offline and 0 when connected.
		if (isFinished()) {
			sendMessage(PlayerConstants.MSG_COMPLETE);
			stateMachine.onStateChanged(IPlayState.TYPE.FINISH);
		} else if (NetUtil.isConnected(context)) {
			sendMessageWithArgs(PlayerConstants.MSG_ERROR, 0, 0);
			stateMachine.onStateChanged(IPlayState.TYPE.ERROR);
		} else {
			sendMessageWithArgs(PlayerConstants.MSG_ERROR, PlayerConstants.MSG_NO_NETWORK, 0);
			stateMachine.onStateChanged(IPlayState.TYPE.ERROR);
		}
	}

	public boolean isFinished() {
		return getDuration() - getCurrentPosition() <= 1000;
	}

	/**
	 * Ignores msg.what: whatever fires broadcasts 10150 through the control, if it is still
	 * reachable.
	 */
	private static class ControlHandler extends Handler {
		private WeakReference<ListVideoControl> controlRef;

		public ControlHandler(ListVideoControl control) {
			this.controlRef = new WeakReference<ListVideoControl>(control);
		}

		@Override
		public void handleMessage(Message msg) {
			ListVideoControl control = controlRef.get();

			if (control != null) {
				control.sendMessage(10150);
			}
		}
	}
}
