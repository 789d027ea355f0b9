/*
 * Supplies the SurfaceView whose holder VideoPlayerView passes to the player for rendering; it is
 * registered on the bus but claims no message, always returning false.
 */
package com.norbenex.videoplayer;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class VideoLayerView extends SurfaceView implements MessageReceiver {

    public VideoLayerView(Context context) {
        super(context);
    }

    public VideoLayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoLayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }
}
