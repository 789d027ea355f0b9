/*
 * Turns clicks on the live player's controls into calls on control and keeps the icons in step
 * with player messages. onClick covers play, fullscreen, back and taps on the layer itself. For
 * play, a playing stream is stopped rather than paused, and any other state goes through reset.
 * handleMessage swaps the play and fullscreen icons, shows or hides the center play button, and
 * shows the bar on fullscreen changes.
 */
package com.norbenex.videoplayer.live;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norbenex.videoplayer.OperateLayerView;
import com.norbenex.videoplayer.PlayerConstants;
import com.norbenex.videoplayer.R;

/**
 * 操作层
 */

public class LiveOperateLayerView extends OperateLayerView implements View.OnClickListener {

    private RelativeLayout titleBar3;

    private ImageView backButton;
    private ImageView playButton;
    private ImageView fullscreenButton;

    private ImageView centerPlayButton; //中间播放按钮
    private TextView titleView; //标题
    private ImageView shareButton;//分享

    public LiveOperateLayerView(Context context) {
        super(context);
    }

    public LiveOperateLayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveOperateLayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        super.initView();

        titleBar3 = (RelativeLayout) findViewById(R.id.operate_title);
        backButton = (ImageView) findViewById(R.id.back);
        playButton = (ImageView) findViewById(R.id.play);
        fullscreenButton = (ImageView) findViewById(R.id.fullscreen);
        centerPlayButton = (ImageView) findViewById(R.id.center_play);
        titleView = (TextView) findViewById(R.id.title);
        shareButton = (ImageView) findViewById(R.id.video_share);

        backButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
        centerPlayButton.setOnClickListener(this);
        // Listening on the layer itself routes taps on empty space to the getId() branch of
        // onClick, which toggles the bar.
        this.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Both buttons act the same way. Without a data source the click does nothing. Otherwise a
        // playing stream is stopped and any other state is restarted through reset, never resumed.
        if (id == R.id.play || id == R.id.center_play) {

            if (control.hasDataSource()) {
                if (control.isPlaying()) {
                    control.stop();
                }else {
                    control.reset();
                }
            }
        }else if(id == R.id.fullscreen) {
            if(control.isFullScreen()) {
                control.exitFullScreen();
            }else {
                control.enterFullScreen();
            }
        }else if(id == R.id.back) { //退出全屏
            // Back only leaves fullscreen. Outside fullscreen the click has no effect.
            if(control.isFullScreen()) {
                control.exitFullScreen();
            }
        } else if(id == getId()) {
            // Toggles the bar by operateBar's current visibility. showBar is told whether the
            // player is fullscreen.
            if(operateBar.getVisibility() == View.VISIBLE) {
                hideBar();
            }else {
                showBar(control.isFullScreen());
            }
        } else if(id == R.id.video_share) {
        }
    }

    public void setTitle(String info) {
        if (titleView != null) {
            // A null or empty title is ignored, so the previous text stays. Before initView,
            // titleView is null and nothing is set.
            if (!TextUtils.isEmpty(info))
                titleView.setText(info);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {

        // The parent handles the message first and its result is ignored. This switch alone
        // decides the return value.
        super.handleMessage(msg);

        switch (msg.what) {
            case PlayerConstants.MSG_PLAYER_READY:
                // On ready, the center button is shown without changing its image. Pause and error
                // below also reset the image to vd_btn_play.
                playButton.setImageResource(R.drawable.video_play);
                centerPlayButton.setVisibility(VISIBLE);
                break;
            case PlayerConstants.MSG_START:
            case PlayerConstants.MSG_RESUME:
                playButton.setImageResource(R.drawable.video_pause);
                centerPlayButton.setVisibility(GONE);
                break;
            case PlayerConstants.MSG_PAUSE:
                playButton.setImageResource(R.drawable.video_play);
                centerPlayButton.setVisibility(VISIBLE);
                centerPlayButton.setImageResource(R.drawable.vd_btn_play);
                break;
            case PlayerConstants.MSG_COMPLETE://自动播放完毕
                // Completion only shows a toast here and leaves the icons as they were.
                Toast.makeText(this.getContext(), R.string.play_finish, Toast.LENGTH_SHORT).show();
                break;
            case PlayerConstants.MSG_ERROR: // error
                playButton.setImageResource(R.drawable.video_play);
                centerPlayButton.setVisibility(VISIBLE);
                centerPlayButton.setImageResource(R.drawable.vd_btn_play);
                break;
            case PlayerConstants.MSG_FULLSCREEN_ENTER:
            case PlayerConstants.MSG_FULLSCREEN_REQUEST: // full screen entered
                // Enter and enter-request are treated alike: the bar is shown in fullscreen mode
                // and the icon switches to exit.
                showBar(true);
                fullscreenButton.setImageResource(R.drawable.video_exit_full_screen);
                break;
            case PlayerConstants.MSG_FULLSCREEN_EXIT:
            case PlayerConstants.MSG_FULLSCREEN_REQUEST_EXIT: // full screen left
                showBar(false);
                fullscreenButton.setImageResource(R.drawable.video_full_screen);
                break;
            case PlayerConstants.MSG_AUDIO_START:
                // Audio start changes nothing but still returns true, so the message counts as
                // handled.
                break;
            default:
                return false;
        }
        return true;
    }
}
