/*
 * Passes each of its three constructors to the pagertap strip and adds no behaviour of its own, so
 * layouts that name this class get the same tabs, underline and listeners.
 */
package com.fenrenix.thestudio.widgets.tabstrip;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The older screens' name for {@link com.fenrenix.thestudio.widgets.pagertap.PagerSlidingTabStrip}.
 */
public class PagerSlidingTabStrip extends com.fenrenix.thestudio.widgets.pagertap.PagerSlidingTabStrip {
    public PagerSlidingTabStrip(Context context) {
        super(context);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
