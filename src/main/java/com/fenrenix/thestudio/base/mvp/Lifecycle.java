package com.fenrenix.thestudio.base.mvp;

/**
 * Basic lifecycle callbacks that describes the presenter life cycle
 * associated with the view.
 */
public interface Lifecycle {

  /**
   * Callback invoked when the view associated to the Presenter
   * is destroyed.
   */
  void onDestroy();
}
