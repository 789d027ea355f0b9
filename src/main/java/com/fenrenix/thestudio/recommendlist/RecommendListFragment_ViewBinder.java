/*
 * Binder factory that ButterKnife calls for the fragment; each bind returns a new
 * RecommendListFragmentBinder that does the lookups.
 */
package com.fenrenix.thestudio.recommendlist;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RecommendListFragment_ViewBinder implements ViewBinder<RecommendListFragment> {
    @Override
    public Unbinder bind(Finder finder, RecommendListFragment target, Object source) {
        return new RecommendListFragmentBinder<>(target, finder, source);
    }
}
