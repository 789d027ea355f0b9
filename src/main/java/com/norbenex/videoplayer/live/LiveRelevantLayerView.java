/*
 * Relevant-video layer for the live player: it keeps the parent's three constructors and replaces
 * initView with an empty body.
 */
package com.norbenex.videoplayer.live;

import android.content.Context;
import android.util.AttributeSet;

import com.norbenex.videoplayer.RelevantLayerView;

/**
 * 相关视频层
 */

public class LiveRelevantLayerView extends RelevantLayerView {


    public LiveRelevantLayerView(Context context) {
        super(context);
    }

    public LiveRelevantLayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveRelevantLayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * No super.initView call, so the parent's initView setup never runs for this layer.
     */
    @Override
    public void initView() {
    }
}
