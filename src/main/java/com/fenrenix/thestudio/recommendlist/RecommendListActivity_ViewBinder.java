/*
 * Binder factory that ButterKnife calls for the activity; each bind returns a new
 * RecommendListActivityBinder that does the lookup.
 */
package com.fenrenix.thestudio.recommendlist;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RecommendListActivity_ViewBinder implements ViewBinder<RecommendListActivity> {
    @Override
    public Unbinder bind(Finder finder, RecommendListActivity target, Object source) {
        return new RecommendListActivityBinder<>(target, finder, source);
    }
}
