/*
 * Subclass of RelevantLayerView for on-demand playback with no behavior of its own: the three view
 * constructors pass straight through, and initViews is overridden with an empty body, so the
 * inherited initViews does not run through this class.
 */
package com.norbenex.videoplayer.demand;

import android.content.Context;
import android.util.AttributeSet;

import com.norbenex.videoplayer.RelevantLayerView;

public class DemandRelevantLayerView extends RelevantLayerView {

    public DemandRelevantLayerView(Context context) {
        super(context);
    }

    public DemandRelevantLayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DemandRelevantLayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initViews() {

    }
}
