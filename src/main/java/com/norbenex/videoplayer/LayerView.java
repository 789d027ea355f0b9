package com.norbenex.videoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Base of the overlay layers inflated over the video: each one is bound to its control, sets up
 * its views and receives the control's messages.
 */
public abstract class LayerView extends RelativeLayout implements MessageReceiver {

    /**
     * The control this layer drives; the demand layers name it videoControl, the others control.
     */
    protected VideoPlayerControl control;
    protected VideoPlayerControl videoControl;

    public LayerView(Context context) {
        super(context);
    }

    public LayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setControl(VideoPlayerControl control) {
        this.control = control;
        this.videoControl = control;
    }

    /**
     * 初始化视图，由控制器在setControl之后调用
     */
    public void initViews() {
    }

    /**
     * The list and live controls call the init hook by this name.
     */
    public void initView() {
        initViews();
    }
}
