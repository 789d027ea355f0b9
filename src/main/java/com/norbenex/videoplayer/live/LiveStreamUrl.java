/*
 * VideoInfo subtype for live streams that only passes the name to the parent.
 */
package com.norbenex.videoplayer.live;

import com.norbenex.videoplayer.VideoInfo;

public class LiveStreamUrl extends VideoInfo {
    public LiveStreamUrl(String name) {
        super(name);
    }
}
