/*
 * Holds one instance of each state type, built once, and forwards every public action to whichever
 * state is current, starting at READY. The machine is also the StateCallback handed to each state.
 * A state switches the machine by calling onStateChanged with a type, which just looks that type
 * up in the map.
 */
package com.norbenex.videoplayer.VideoStateMachine;

import java.util.HashMap;
import java.util.Map;

import com.norbenex.videoplayer.MediaPlayerProxy;
import com.norbenex.videoplayer.VideoPlayerControl;

/**
 * 专门管理状态和操作的类
 */
public class PlayStateMachine implements StateCallback {
    private final VideoPlayerControl control;
    private final MediaPlayerProxy mediaPlayerProxy;
    private IPlayState currentState;
    private boolean started;
    /**
     * Every TYPE value gets an entry in initStates, so a switch to any valid type finds a state.
     */
    private Map<IPlayState.TYPE, IPlayState> states = new HashMap<>();


    public PlayStateMachine(VideoPlayerControl control, MediaPlayerProxy mediaPlayerProxy) {
        this.control = control;
        this.mediaPlayerProxy = mediaPlayerProxy;
        initStates();
        // initStates must run before this lookup; on an empty map currentState would be null and
        // every forwarded action would fail.
        currentState = states.get(IPlayState.TYPE.READY);
    }


    /**
     * 初始化状态
     */
    private void initStates() {
        states.put(IPlayState.TYPE.READY, new ReadyState(control, mediaPlayerProxy, this));
        states.put(IPlayState.TYPE.PLAYING, new PlayingState(control, mediaPlayerProxy, this));
        states.put(IPlayState.TYPE.AUTO_PAUSE, new AutoPauseState(control, mediaPlayerProxy, this));
        states.put(IPlayState.TYPE.CLICK_PAUSE, new ClickPauseState(control, mediaPlayerProxy, this));
        states.put(IPlayState.TYPE.FINISH, new FinishState(control, mediaPlayerProxy, this));
        states.put(IPlayState.TYPE.ERROR, new ErrorState(control, mediaPlayerProxy, this));
    }

    public void play() {
        currentState.play();
    }

    public void reset(String url) {
        currentState.reset(url);
    }

    public void autoPause() {
        currentState.autoPause();
    }

    public void clickPause() {
        currentState.clickPause();
    }

    public void clickResume() {
        currentState.clickResume();
    }

    public void autoResume() {
        currentState.autoResume();
    }

    public void release() {
        mediaPlayerProxy.release();
    }

    public boolean isPlaying() {
        return currentState.getType() == IPlayState.TYPE.PLAYING;
    }

    public boolean isPaused() {
        // Both kinds of pause count as paused, while FINISH and ERROR count as neither playing nor
        // paused.
        return (currentState.getType() == IPlayState.TYPE.AUTO_PAUSE || currentState.getType() == IPlayState.TYPE.CLICK_PAUSE);
    }

    /**
     * This flag changes only through setStarted; the states mark the control as started instead,
     * through control.setStarted.
     */
    public boolean isStarted() {
        return started;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    @Override
    public void onStateChanged(IPlayState.TYPE type) {
        // The switch is a bare map lookup, so entering a state runs none of that state's code and
        // sends no message.
        currentState = states.get(type);
    }
}
