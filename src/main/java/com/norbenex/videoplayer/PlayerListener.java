/*
 * Callbacks that MediaPlayerProxy raises for player events; VideoPlayerControl implements them and
 * turns most into bus messages for the view layers.
 */
package com.norbenex.videoplayer;

public interface PlayerListener {
    public void onPrepared();

    public void onBufferingUpdate(int percent);

    public void onStatusChanged(int what, int arg1, int arg2);

    void onBufferingStart();

    public void onError(int what, int extra, int hasPrepared);

    public void onBufferingEnd();

    void onCompletion();

    public void onSeekComplete();

    public void onAudioStart();

    public void onFirstFrame();
}
