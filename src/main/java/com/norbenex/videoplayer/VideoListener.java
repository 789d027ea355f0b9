/*
 * Playback callbacks that VideoPlayerControl raises toward the app embedding the player.
 */
package com.norbenex.videoplayer;

public interface VideoListener {

    public void onVideoStart();

    public void onVideoPause();

    public void onVideoResume();

    public void onVideoStop();

    public void onCompletion();

    public void onError(int what);
}
