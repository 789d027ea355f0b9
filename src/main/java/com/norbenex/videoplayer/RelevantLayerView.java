package com.norbenex.videoplayer;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;

/**
 * Adds no views and claims no message: handleMessage always returns false, so other receivers
 * decide every message.
 */
public class RelevantLayerView extends LayerView {


    public RelevantLayerView(Context context) {
        super(context);
    }

    public RelevantLayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RelevantLayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initViews() {

    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }

}
