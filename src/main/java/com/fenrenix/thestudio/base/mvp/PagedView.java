package com.fenrenix.thestudio.base.mvp;

/**
 * Interface that describes a view in which data can be paged. Newly loaded
 * data is reported to the view through {@link #showData(Object, boolean)}.
 */
public interface PagedView<D, T extends Lifecycle> extends ViewBindable<T> {

    /**
     * Indicates the problem of failing something
     */
    void showError(int apiId, int resultCode, String errorMsg, boolean shouldHideLoading);

    /**
     * Show data that has been loaded
     *
     * @param newData              the new data
     * @param willLoadingContinute whether more loading may follow
     */
    void showData(D newData, boolean willLoadingContinute);

    /**
     * Indicates that the view should perform loading work
     */
    void showLoading();

    /**
     * Indicates that the paged view should stop any kinds of loading effect
     * and UI indicator
     */
    void hideLoading();

    /**
     * This has no arguments, unlike showError and showData.
     */
    void showEmpty();
}
