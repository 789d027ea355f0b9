package com.fenrenix.thestudio.tv.item;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Shrinks the focus images beside the current one, so the carousel shows the neighbours smaller
 * at its edges.
 */
public class TvPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.9f;

    public TvPageTransformer() {
    }

    @Override
    public void transformPage(View page, float position) {
        // position is 0 for the current page and -1/1 for the pages beside it.
        float offset = Math.min(Math.abs(position), 1f);
        float scale = 1f - (1f - MIN_SCALE) * offset;
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
