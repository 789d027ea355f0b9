/*
 * Supplies the home screen's categories straight from CategoryRepository using the application
 * context. Nothing is cached here, so each getCategories call goes to the repository. create()
 * links the presenter to its view, because the constructor calls setPresenter.
 */
package com.fenrenix.thestudio.home;

import com.fenrenix.thestudio.AllApplication;
import com.fenrenix.thestudio.core.model.entity.CategoryEntity;
import com.fenrenix.thestudio.core.shortcut.CategoryRepository;

import java.util.List;

/**
 * 首页Presenter
 */

public class HomePresenter extends HomeContract.Presenter {


    private HomeContract.HomeView mView;

    private HomePresenter(HomeContract.HomeView view) {
        // Presenter和View双向绑定
        mView = view;
        mView.setPresenter(this);
    }

    public static HomePresenter create(HomeContract.HomeView view) {
        return new HomePresenter(view);
    }

    @Override
    List<CategoryEntity> getCategories() {
        return CategoryRepository.getCategories(AllApplication.getAppContext());
    }
}
