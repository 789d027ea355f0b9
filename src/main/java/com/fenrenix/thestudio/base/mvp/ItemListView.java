package com.fenrenix.thestudio.base.mvp;

/**
 * Base generic interface for unpaged view.
 */
public interface ItemListView<D, T extends Lifecycle> extends ViewBindable<T> {

  /**
   * Unlike PagedView.showError, there is no flag for hiding the loading indicator.
   */
  void showError(int apiId, int resultCode, String errorMsg);

  void showData(D data);

  void hideLoading();

  void showEmpty();
}
