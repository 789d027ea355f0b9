/*
 * Hosts the player on screen as a FrameLayout that picks a controller by video type, adds a
 * full-size surface layer for the video, and sizes itself by aspect ratio unless it is in full
 * screen. Every constructor reads or takes the type and aspect, adds the video layer, and then
 * creates the controller, which needs that layer's holder. This view and the layer are registered
 * on the controller's bus after attachView, and full-screen messages from the bus switch the
 * measuring mode.
 */
package com.norbenex.videoplayer;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.norbenex.videoplayer.demand.DemandControl;
import com.norbenex.videoplayer.listvideo.ListVideoControl;
import com.norbenex.videoplayer.live.LiveLayer;

public class VideoPlayerView extends FrameLayout implements MessageReceiver{

    private VideoPlayerControl videoPlayerControl;

    private int videoType;
    /**
     * Any value other than ASPECT_16_9 is measured as 4:3.
     */
    private int aspectRatio = PlayerConstants.ASPECT_16_9;
    private boolean fullScreen = false;
    private VideoLayerView videoLayer;

    public VideoPlayerView(Context context, int videoType, int aspectRatio) {
        super(context);
        this.videoType = videoType;
        this.aspectRatio = aspectRatio;
        addVideoLayer(context);
        createPlayerControl();
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // If the XML sets no video_type, videoType defaults to 2 (TYPE_DEMAND).
        readAttributes(attrs, 0);
        addVideoLayer(context);
        createPlayerControl();
    }

    public VideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs, defStyleAttr);
        addVideoLayer(context);
        createPlayerControl();
    }


    private void readAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray a = getContext().getTheme()
                .obtainStyledAttributes(attrs, R.styleable.VideoPlayerView, defStyleAttr, 0);
        // Read once up front for the default; the loop below then covers the attributes actually
        // present, including aspect_ratio, which otherwise keeps its field default.
        videoType = a.getInteger(R.styleable.VideoPlayerView_video_type, 2);
        int count = a.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attr = a.getIndex(i);
            if (attr == R.styleable.VideoPlayerView_video_type) {
                videoType = a.getInteger(attr, 2);
            } else if (attr == R.styleable.VideoPlayerView_aspect_ratio) {
                aspectRatio = a.getInteger(attr, PlayerConstants.ASPECT_16_9);
            }
        }
        a.recycle();
    }

    public void addVideoLayer(Context context) {
        videoLayer = new VideoLayerView(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                -1, -1);
        videoLayer.setLayoutParams(layoutParams);
        addView(videoLayer);
    }

    public void createPlayerControl() {
        // The type is not range checked beforehand; an unknown type throws here, after the video
        // layer has already been added.
        if (videoType == PlayerConstants.TYPE_LIVE) {
            videoPlayerControl = new LiveLayer(getContext());
        } else if (videoType == PlayerConstants.TYPE_DEMAND) {
            videoPlayerControl = new DemandControl(getContext());
        } else if (videoType == PlayerConstants.TYPE_LIST) {
            videoPlayerControl = new ListVideoControl(getContext());
        } else {
            throw new RuntimeException("unknow videoType ");
        }
        // The holder is passed before attachView, and receivers added afterwards come after any
        // that attachView registers.
        videoPlayerControl.setSurfaceHolder(videoLayer.getHolder());
        videoPlayerControl.attachView(this,getContext());
        videoPlayerControl.addReceiver(this);
        videoPlayerControl.addReceiver(videoLayer);
    }

    public VideoPlayerControl getVideoPlayerControl() {
        return videoPlayerControl;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        widthMeasureSpec = measureWidth(widthMeasureSpec);
        if (fullScreen) {
            heightMeasureSpec = measureHeight(heightMeasureSpec);
        } else{
            // Outside full screen, the height follows the width: a width of 1080 px gives
            // (int)(1080 * 0.5625) = 607 at 16:9 and 810 at 4:3.
            heightMeasureSpec = measureRatioHeight(widthMeasureSpec);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int measureWidth(int widthMeasureSpec) {
        // Both specs become AT_MOST of the offered size, so the view can be smaller than what its
        // parent offers but never larger.
        return MeasureSpec.makeMeasureSpec(
                MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.AT_MOST);
    }

    private int measureHeight(int heightMeasureSpec) {
        return MeasureSpec.makeMeasureSpec(
                MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST);
    }

    private int measureRatioHeight(int widthMeasureSpec) {
        int height;
        if (aspectRatio == PlayerConstants.ASPECT_16_9) {
            height = (int) (PlayerConstants.RATIO_16_9 * MeasureSpec.getSize(widthMeasureSpec));
        } else {
            height = (int) (PlayerConstants.RATIO_4_3 * MeasureSpec.getSize(widthMeasureSpec));
        }
        return MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        // requestLayout makes onMeasure run again in the new mode.
        requestLayout();
    }

    @Override
    public boolean handleMessage(Message message) {
        boolean handled = true;
        switch (message.what) {
            // Enter and request both switch to full screen here, so a manual request resizes the
            // view even before the device rotates.
            case PlayerConstants.MSG_FULLSCREEN_ENTER:
            case PlayerConstants.MSG_FULLSCREEN_REQUEST:
                setFullScreen(true);
                break;
            case PlayerConstants.MSG_FULLSCREEN_EXIT:
            case PlayerConstants.MSG_FULLSCREEN_REQUEST_EXIT:
                setFullScreen(false);
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }
}
