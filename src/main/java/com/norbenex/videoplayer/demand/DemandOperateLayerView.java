/*
 * Control bar for on-demand video: it wires the play, center play, fullscreen, back and share
 * buttons and the seek bar, and updates them from control messages. Each 10150 tick refreshes the
 * time labels, seek range and buffering from the control but leaves the thumb alone while the user
 * drags. During a drag the latest user progress is kept and hideBar is held back; on release the
 * control seeks there and the bar is shown again. The seek range is set from getDuration, so
 * progress values go straight to seekTo as positions.
 */
package com.norbenex.videoplayer.demand;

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

/**
 * Description：点播控制条的显示
 */
public class DemandOperateLayerView extends OperateLayerView implements View.OnClickListener {

    private ImageView playButton;
    private ImageView fullscreenButton;
    private ImageView centerPlayButton;
    private TextView currentTimeText;
    private TextView totalTimeText;
    private SeekBar seekBar;
    private TextView titleText;
    private ImageView shareButton;
    private ImageView backButton;
    private RelativeLayout titleLayout;
    /**
     * Cast copy of the control given to setControl, used for DemandControl-only calls such as
     * getSecondaryProgress.
     */
    private DemandControl control;
    private static final String TAG = "DemandOperateLayerView";

    /**
     * Only user drags change this, because onProgressChanged checks fromUser; the setProgress
     * calls made from ticks and seeks leave it alone.
     */
    private int seekProgress = 0;
    /**
     * True from the start of a touch drag until it stops; it guards hideBar and the thumb update
     * on each tick.
     */
    private boolean userSeeking = false;

    public DemandOperateLayerView(Context context) {
        super(context);
    }

    public DemandOperateLayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DemandOperateLayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setControl(VideoPlayerControl control) {
        super.setControl(control);
        // The cast throws ClassCastException for any control that is not a DemandControl, so this
        // layer works only with that control.
        this.control = (DemandControl) control;
    }

    @Override
    public void initViews() {
        super.initViews();
        titleLayout = (RelativeLayout) findViewById(R.id.operate_title);
        backButton = (ImageView) findViewById(R.id.back);
        playButton = (ImageView) findViewById(R.id.play);
        fullscreenButton = (ImageView) findViewById(R.id.fullscreen);
        centerPlayButton = (ImageView) findViewById(R.id.center_play);
        titleText = (TextView) findViewById(R.id.title);
        shareButton = (ImageView) findViewById(R.id.video_share);
        currentTimeText = (TextView) findViewById(R.id.current_time);
        totalTimeText = (TextView) findViewById(R.id.total_time);
        seekBar = (SeekBar) findViewById(R.id.seek_bar);
        backButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
        centerPlayButton.setOnClickListener(this);
        setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    seekProgress = progress;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Logger.debug("dev", "onStartTrackingTouch");
                userSeeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Logger.debug("dev", "onStopTrackingTouch");
                userSeeking = false;
                control.seekTo(seekProgress);
                // The thumb moves at once instead of waiting for MSG_SEEK_COMPLETE, which later
                // sets it to the control's actual position.
                DemandOperateLayerView.this.seekBar.setProgress(seekProgress);
                // The bar is shown again after the drag, with the current fullscreen flag, as the
                // other showBar calls pass it.
                showBar(videoControl.isFullScreen());

            }
        });
    }

    @Override
    public void hideBar() {
        // Hiding is skipped during a drag so the bar stays in place under the user's finger.
        if (!userSeeking) {
            Logger.debug("dev", "hideOperateBar");
            super.hideBar();
        }
    }


    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.play || vId == R.id.center_play) {
            // Play and center play do nothing when the control has no data source; otherwise a
            // playing video is stopped and any other state is sent to reset.
            if (videoControl.hasDataSource()) {
                if (videoControl.isPlaying()) {
                    videoControl.stop();
                } else {
                    videoControl.reset();
                }
            }
        } else if (vId == R.id.fullscreen) {
            if (videoControl.isFullScreen()) {
                videoControl.exitFullScreen();
            } else {
                videoControl.enterFullScreen();
            }
        } else if (vId == R.id.back) {
            if (videoControl.isFullScreen()) {
                videoControl.exitFullScreen();
            }
        } else if (vId == getId()) {
            if (operateBar.getVisibility() == View.VISIBLE) {
                hideBar();
            } else {
                showBar(videoControl.isFullScreen());
            }
        } else if (vId == R.id.video_share) {

        }

    }


    public void setTitle(String info) {
        // Before initViews the title view is null; a null view or empty text leaves the current
        // title as it is.
        if (!(titleText == null || TextUtils.isEmpty(info)))
            titleText.setText(info);
    }


    @Override
    public boolean handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case PlayerConstants.MSG_PLAYER_READY:
                // Labels go back to their starting values, and the loading view stays up until
                // MSG_AUDIO_START hides it.
                playButton.setImageResource(R.drawable.video_play);
                currentTimeText.setText("0:00");
                centerPlayButton.setVisibility(VISIBLE);
                showLoading();
                break;
            case PlayerConstants.MSG_START:
            case PlayerConstants.MSG_RESUME:
                playButton.setImageResource(R.drawable.video_pause);
                centerPlayButton.setVisibility(GONE);
                break;
            case PlayerConstants.MSG_COMPLETE:
                // Completion leaves the buttons unchanged, while DemandFinishLayerView shows its
                // own overlay for the same message.
                break;
            case PlayerConstants.MSG_PAUSE:
                playButton.setImageResource(R.drawable.video_play);
                centerPlayButton.setVisibility(VISIBLE);
                centerPlayButton.setImageResource(R.drawable.vd_btn_play);
                break;
            case PlayerConstants.MSG_ERROR:
                playButton.setImageResource(R.drawable.video_play);
                centerPlayButton.setVisibility(VISIBLE);
                centerPlayButton.setImageResource(R.drawable.vd_btn_play);
                break;
            case PlayerConstants.MSG_FULLSCREEN_ENTER:
            case PlayerConstants.MSG_FULLSCREEN_REQUEST:
                // Request and actual fullscreen messages are handled alike, so the icon follows
                // whichever message arrives.
                showBar(true);
                fullscreenButton.setImageResource(R.drawable.video_exit_full_screen);
                break;
            case PlayerConstants.MSG_FULLSCREEN_EXIT:
            case PlayerConstants.MSG_FULLSCREEN_REQUEST_EXIT:
                showBar(false);
                fullscreenButton.setImageResource(R.drawable.video_full_screen);
                break;
            case PlayerConstants.MSG_AUDIO_START:
                totalTimeText.setText(CountFormatter.formatDuration(control.getDuration(), false));
                currentTimeText.setText(CountFormatter.formatDuration(control.getCurrentPosition(), false));
                seekBar.setMax((int) control.getDuration());
                hideLoading();
                break;
            // Example: with getDuration 120000 and getCurrentPosition 30000, the max becomes
            // 120000 and the thumb sits a quarter of the way along, unless a drag is in progress.
            case 10150:
                currentTimeText.setText(CountFormatter.formatDuration(control.getCurrentPosition(), false));
                totalTimeText.setText(CountFormatter.formatDuration(control.getDuration(), false));
                seekBar.setMax((int) control.getDuration());
                if (!userSeeking) {
                    seekBar.setProgress((int) control.getCurrentPosition());
                }
                seekBar.setSecondaryProgress(control.getSecondaryProgress());
                break;
            case PlayerConstants.MSG_SEEK_COMPLETE:
                // This case does not check userSeeking, so it moves the thumb even during a drag.
                seekBar.setProgress((int) control.getCurrentPosition());
                break;
            default:
                return false;
        }
        return true;
    }

}
