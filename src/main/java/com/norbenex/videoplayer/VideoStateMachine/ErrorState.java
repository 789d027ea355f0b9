/*
 * Error state in which play() and a click resume both run the same retry. That retry reconnects,
 * prepares again or falls back to READY, depending on what the control reports. The base class's
 * network gate runs first, so with no network the machine stays in ERROR and a fresh MSG_ERROR
 * goes out.
 */
package com.norbenex.videoplayer.VideoStateMachine;

import com.fenrenix.thestudio.util.Logger;
import com.fenrenix.thestudio.util.ValidationUtils;
import com.norbenex.videoplayer.MediaPlayerProxy;
import com.norbenex.videoplayer.PlayerConstants;
import com.norbenex.videoplayer.VideoListener;
import com.norbenex.videoplayer.VideoPlayerControl;

public class ErrorState extends PlayStateBase {
    public ErrorState(VideoPlayerControl control, MediaPlayerProxy mediaPlayerProxy, StateCallback callback) {
        super(control, mediaPlayerProxy, callback);
    }

    @Override
    protected void onPlay() {
        //点击错误状态时播放 相当于点击重试
        onClickResume();
    }

    @Override
    protected void onClickResume() {
        Logger.debug("PlayErrorState", "onClickResume");
        // When the control itself reports an error, the retry reconnects through it and moves to
        // PLAYING at once, before any frame has been shown.
        if (control.isError()) {
            //重新连接
            control.reconnect();
            control.sendMessage(PlayerConstants.MSG_START);
            callback.onStateChanged(IPlayState.TYPE.PLAYING);
        } else {
            //如果控制器包含地址 则重新点播准备
            if (ValidationUtils.isNotNull(control.getVideoInfo())) {
                mediaPlayerProxy.prepare();
                control.setStarted(true);
                control.sendMessage(PlayerConstants.MSG_START);
                callback.onStateChanged(IPlayState.TYPE.PLAYING);
            } else {
                //退回到准备状态
                control.sendMessage(PlayerConstants.MSG_PLAYER_READY);
                callback.onStateChanged(IPlayState.TYPE.READY);
                // With nothing to play, the switch to READY has already happened before the
                // listener, if one is set, is told the video stopped.
                VideoListener videoListener = control.getVideoListener();
                if (ValidationUtils.isNotNull(videoListener)) {
                    videoListener.onVideoStop();
                }

            }
        }
    }

    @Override
    public IPlayState.TYPE getType() {
        return IPlayState.TYPE.ERROR;
    }
}
