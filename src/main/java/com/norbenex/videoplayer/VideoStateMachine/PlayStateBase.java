/*
 * Shared base for every playback state: the public actions are final and wrap protected on-hooks
 * that do nothing unless a subclass overrides them. Play, reset and both resumes first pass a
 * network gate. With no network, or with a non-WiFi connection while the control does not allow
 * non-WiFi play, the gate sends MSG_ERROR with the matching arg1 and switches the machine to ERROR
 * instead of running the hook. The pauses skip that gate. Subclasses change state only through the
 * callback.
 */
package com.norbenex.videoplayer.VideoStateMachine;

import android.os.Message;

import com.fenrenix.thestudio.util.Logger;
import com.fenrenix.thestudio.util.NetUtil;
import com.norbenex.videoplayer.MediaPlayerProxy;
import com.norbenex.videoplayer.PlayerConstants;
import com.norbenex.videoplayer.VideoPlayerControl;

public abstract class PlayStateBase implements IPlayState {
    /**
     * PlayStateMachine hands the same control, proxy and callback to all six states, so a state
     * change never needs to copy data from one state to another.
     */
    protected final VideoPlayerControl control;
    protected final MediaPlayerProxy mediaPlayerProxy;
    protected final StateCallback callback;

    private final String tag = "PlayStateBaseImp";

    public PlayStateBase(VideoPlayerControl control, MediaPlayerProxy mediaPlayerProxy, StateCallback callback) {
        this.control = control;
        this.mediaPlayerProxy = mediaPlayerProxy;
        this.callback = callback;
    }

    /**
     * No state in this package overrides this method, so every state reports each message as
     * unhandled.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    //*********************************（前缀on为回调方法）*********************************
    /**
     * 这个方法主要用户准备资源等
     */
    protected void onPlay() {
    }

    /**
     * 重置方法
     */
    protected void onReset() {

    }

    /**
     * The pause hooks run without a network check, and only PlayingState overrides them, so a
     * pause in any other state does nothing.
     */
    protected void onAutoPause() {

    }

    protected void onClickPause() {

    }


    /**
     * onAutoResume is overridden only by AutoPauseState; onClickResume is overridden by
     * ClickPauseState, ReadyState, ErrorState and FinishState.
     */
    protected void onAutoResume() {

    }

    protected void onClickResume() {

    }

    //*********************************（非回调方法）*********************************
    // 错误消息 10060，arg1：10061 无网络，10062 非 WiFi
    @Override
    public final void play() {
        Logger.debug(tag, "videoPlay");
        // A WiFi connection passes first; otherwise the control's non-WiFi setting decides.
        // Example: on a non-WiFi connection with isNoWifiPlay() false, onPlay is skipped and
        // MSG_ERROR goes out with arg1 MSG_NO_WIFI, which DemandErrorLayerView shows as its
        // non-WiFi tip.
        if (NetUtil.isNetworkAvailable(control.getContext())) {
            if (NetUtil.isWifiConnected(control.getContext()) || control.isNoWifiPlay()) {
                onPlay();
            } else {
                control.sendMessageWithArgs(PlayerConstants.MSG_ERROR, PlayerConstants.MSG_NO_WIFI, 0);
                callback.onStateChanged(TYPE.ERROR);
            }
        } else {
            control.sendMessageWithArgs(PlayerConstants.MSG_ERROR, PlayerConstants.MSG_NO_NETWORK, 0);
            callback.onStateChanged(TYPE.ERROR);
        }
    }


    @Override
    public final void reset(String url) {
        Logger.debug(tag, "reset");
        if (NetUtil.isNetworkAvailable(control.getContext())) {
            if (NetUtil.isWifiConnected(control.getContext()) || control.isNoWifiPlay()) {
                // READY is announced and entered before the data source is switched, and only then
                // does onReset run. No state here overrides onReset, so a reset that passes the
                // gate always ends in READY with the new url, never in PLAYING.
                control.sendMessageWithArgs(PlayerConstants.MSG_PLAYER_READY, 0, 0);
                callback.onStateChanged(TYPE.READY);
                mediaPlayerProxy.switchDataSource(url);
                onReset();
            } else {
                control.sendMessageWithArgs(PlayerConstants.MSG_ERROR, PlayerConstants.MSG_NO_WIFI, 0);
                callback.onStateChanged(TYPE.ERROR);
            }
        } else {
            control.sendMessageWithArgs(PlayerConstants.MSG_ERROR, PlayerConstants.MSG_NO_NETWORK, 0);
            callback.onStateChanged(TYPE.ERROR);
        }
    }


    @Override
    public final void autoPause() {
        Logger.debug(tag, "autoPause");
        onAutoPause();
    }

    @Override
    public final void clickPause() {
        Logger.debug(tag, "clickPause");
        onClickPause();
    }

    @Override
    public final void autoResume() {
        Logger.debug(tag, "autoResume");
        // Same gate as play(), so a resume tried with no network moves the machine out of the
        // pause state and into ERROR.
        if (NetUtil.isNetworkAvailable(control.getContext())) {
            if (NetUtil.isWifiConnected(control.getContext()) || control.isNoWifiPlay()) {
                onAutoResume();
            } else {
                control.sendMessageWithArgs(PlayerConstants.MSG_ERROR, PlayerConstants.MSG_NO_WIFI, 0);
                callback.onStateChanged(TYPE.ERROR);
            }
        } else {
            control.sendMessageWithArgs(PlayerConstants.MSG_ERROR, PlayerConstants.MSG_NO_NETWORK, 0);
            callback.onStateChanged(TYPE.ERROR);
        }

    }

    @Override
    public final void clickResume() {
        Logger.debug(tag, "clickResume");
        if (NetUtil.isNetworkAvailable(control.getContext())) {
            if (NetUtil.isWifiConnected(control.getContext()) || control.isNoWifiPlay()) {
                onClickResume();
            } else {
                control.sendMessageWithArgs(PlayerConstants.MSG_ERROR, PlayerConstants.MSG_NO_WIFI, 0);
                callback.onStateChanged(TYPE.ERROR);
            }
        } else {
            control.sendMessageWithArgs(PlayerConstants.MSG_ERROR, PlayerConstants.MSG_NO_NETWORK, 0);
            callback.onStateChanged(TYPE.ERROR);
        }
    }
}
