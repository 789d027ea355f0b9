/*
 * Passes each of its three constructors to the pagertap strip and changes nothing else, so this
 * class behaves exactly like its parent wherever a layout uses it.
 */
package com.fenrenix.thestudio.widgets.tabstrip;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The older screens' name for {@link com.fenrenix.thestudio.widgets.pagertap.PagerSlidingTabStrip}.
 */
public class PagerSlidingTabStripC extends com.fenrenix.thestudio.widgets.pagertap.PagerSlidingTabStrip {
    public PagerSlidingTabStripC(Context context) {
        super(context);
    }

    public PagerSlidingTabStripC(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerSlidingTabStripC(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
