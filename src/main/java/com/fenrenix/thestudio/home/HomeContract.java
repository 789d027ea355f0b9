/*
 * Declares the home screen's contract. The view only receives its presenter, and the presenter
 * supplies the category list. getCategories is package-private, so only this package can call or
 * implement it.
 */
package com.fenrenix.thestudio.home;

import com.fenrenix.thestudio.base.mvp.BasePresenter;
import com.fenrenix.thestudio.base.mvp.Marker;
import com.fenrenix.thestudio.base.mvp.ViewBindable;
import com.fenrenix.thestudio.core.model.entity.CategoryEntity;

import java.util.List;

/**
 * 首页Contract
 */

public interface HomeContract extends Marker {

    interface HomeView extends ViewBindable<Presenter> {
    }

    abstract class Presenter extends BasePresenter {
        abstract List<CategoryEntity> getCategories();
    }
}
