/*
 * Playback controls overlay with play/pause, full-screen toggle, back, title and a seek bar with
 * current and total time, all driven by player messages. setControl must come before any message
 * or seek, since updates and seeks go through listControl. Each 10150 tick refreshes both times
 * and both seek bar progresses, while MSG_AUDIO_START sets the duration and hides the loading
 * view. While the user drags the thumb, isSeeking blocks bar hiding and tick updates so the thumb
 * is not pulled back.
 */
package com.norbenex.videoplayer.listvideo;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenrenix.thestudio.util.CountFormatter;
import com.fenrenix.thestudio.util.Logger;
import com.norbenex.videoplayer.OperateLayerView;
import com.norbenex.videoplayer.PlayerConstants;
import com.norbenex.videoplayer.R;
import com.norbenex.videoplayer.VideoPlayerControl;

public class ListVideoOperateLayerView extends OperateLayerView implements View.OnClickListener {
	/**
	 * Same object as the base control, cast once so list-only calls such as getPosition need no
	 * cast.
	 */
	private ListVideoControl listControl;
	private ImageView playButton;
	private TextView currentTimeText;
	private TextView totalTimeText;
	private SeekBar seekBar;
	private ImageView backButton;
	private ImageView fullscreenButton;
	private ImageView shareButton;
	private RelativeLayout titleBar2;
	private TextView titleText;
	private ImageView centerPlayButton;
	/**
	 * Last user-dragged progress; programmatic changes are not recorded, so releasing seeks to
	 * where the finger left the thumb.
	 */
	private int seekProgress = 0;
	private boolean isSeeking = false;

	public ListVideoOperateLayerView(Context context) {
		super(context);
	}

	public ListVideoOperateLayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListVideoOperateLayerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setControl(VideoPlayerControl control) {
		super.setControl(control);
		listControl = (ListVideoControl) control;
	}

	@Override
	public void initView() {
		titleBar2 = (RelativeLayout) findViewById(R.id.operate_title);
		backButton = (ImageView) findViewById(R.id.back);
		playButton = (ImageView) findViewById(R.id.play);
		fullscreenButton = (ImageView) findViewById(R.id.fullscreen);
		centerPlayButton = (ImageView) findViewById(R.id.center_play);
		titleText = (TextView) findViewById(R.id.title);
		shareButton = (ImageView) findViewById(R.id.video_share);
		currentTimeText = (TextView) findViewById(R.id.current_time);
		totalTimeText = (TextView) findViewById(R.id.total_time);
		seekBar = (SeekBar) findViewById(R.id.seek_bar);

		super.initView();

		backButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		fullscreenButton.setOnClickListener(this);
		centerPlayButton.setOnClickListener(this);
		setOnClickListener(this);

		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				Logger.debug("wlx", "onStartTrackingTouch");
				isSeeking = true;
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (fromUser) {
					seekProgress = progress;
				}
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				Logger.debug("wlx", "onStopTrackingTouch");
				isSeeking = false;
				// Seeks, pins the thumb at the target until ticks report the new position, then
				// shows the bars again.
				listControl.seekTo(seekProgress);
				ListVideoOperateLayerView.this.seekBar.setProgress(seekProgress);
				showBar(control.isFullScreen());
			}
		});
	}

	@Override
	public void hideBar() {
		// Hiding is skipped mid-drag so the controls stay under the finger.
		if (!isSeeking) {
			Logger.debug("wlx", "hideOperateBar");
			super.hideBar();
		}
	}

	@Override
	public void showBar(boolean isFullScreen) {
		super.showBar(isFullScreen);
		operateBar.setVisibility(View.VISIBLE);
		titleBar.setVisibility(View.VISIBLE);
		// Back is visible only in full screen, where its click exits full screen.
		backButton.setVisibility(!isFullScreen ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.play || id == R.id.center_play) {
			// With no data source these buttons do nothing; otherwise a playing video is stopped
			// and anything else calls reset.
			if (control.hasDataSource()) {
				if (control.isPlaying())
					control.stop();
				else
					control.reset();
			}
		} else if (id == R.id.fullscreen) {
			if (control.isFullScreen()) {
				control.exitFullScreen();
			} else {
				control.enterFullScreen();
			}
		} else if (id == R.id.back) {
			if (control.isFullScreen()) {
				control.exitFullScreen();
			}
		} else if (id == getId()) {
			// A tap on the layer itself toggles both bars, deciding by the operate bar's current
			// visibility.
			if (operateBar.getVisibility() == View.VISIBLE) {
				hideBar();
			} else {
				showBar(control.isFullScreen());
			}
		} else if (id == R.id.video_share) {
		}
	}

	// 设置播放视频的标题
	public void setTitle(String info) {
		// Null or empty text keeps the old title; before initView titleText is null and the call
		// does nothing.
		if (titleText != null && !TextUtils.isEmpty(info)) {
			titleText.setText(info);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case PlayerConstants.MSG_START:
			case PlayerConstants.MSG_RESUME:
				playButton.setImageResource(R.drawable.video_pause);
				centerPlayButton.setVisibility(View.GONE);
				break;
			case PlayerConstants.MSG_FULLSCREEN_ENTER:
			// Requests and completed transitions are treated alike, setting the back button and
			// the full-screen icon.
			case PlayerConstants.MSG_FULLSCREEN_REQUEST:
				showBar(true);
				fullscreenButton.setImageResource(R.drawable.video_exit_full_screen);
				break;
			case PlayerConstants.MSG_FULLSCREEN_EXIT:
			case PlayerConstants.MSG_FULLSCREEN_REQUEST_EXIT:
				showBar(false);
				fullscreenButton.setImageResource(R.drawable.video_full_screen);
				break;
			case PlayerConstants.MSG_PLAYER_READY: {
				playButton.setImageResource(R.drawable.video_play);
				// Ready resets the clock to 0:00 and shows the center play button plus a loading
				// view that MSG_AUDIO_START hides.
				currentTimeText.setText("0:00");
				centerPlayButton.setVisibility(View.VISIBLE);
				showLoading();
				break;
			}
			case PlayerConstants.MSG_ERROR:
				playButton.setImageResource(R.drawable.video_play);
				centerPlayButton.setVisibility(View.VISIBLE);
				centerPlayButton.setImageResource(R.drawable.vd_btn_play);
				break;
			case PlayerConstants.MSG_PAUSE:
				playButton.setImageResource(R.drawable.video_play);
				centerPlayButton.setVisibility(View.VISIBLE);
				centerPlayButton.setImageResource(R.drawable.vd_btn_play);
				break;
			case PlayerConstants.MSG_COMPLETE:
				break;
			case PlayerConstants.MSG_AUDIO_START:
				totalTimeText.setText(CountFormatter.format(listControl.getDuration(), false));
				currentTimeText.setText(CountFormatter.format(listControl.getCurrentPosition(), false));
				// The seek bar max is the duration, so progress, seekTo and getCurrentPosition all
				// share one scale.
				seekBar.setMax((int) listControl.getDuration());
				hideLoading();
				break;
			case 10150:
				currentTimeText.setText(CountFormatter.format(listControl.getCurrentPosition(), false));
				totalTimeText.setText(CountFormatter.format(listControl.getDuration(), false));
				seekBar.setMax((int) listControl.getDuration());
				// The thumb is left alone mid-drag; secondary progress takes the control's
				// buffering percentage.
				if (!isSeeking) seekBar.setProgress((int) listControl.getCurrentPosition());
				seekBar.setSecondaryProgress(listControl.getPosition());
				break;
			case PlayerConstants.MSG_SEEK_COMPLETE: {
				// After a seek the thumb snaps to the position the player actually reached.
				seekBar.setProgress((int) listControl.getCurrentPosition());
				break;
			}
			default:
				return false;
		}

		return true;
	}
}
