package com.fenrenix.thestudio.base.mvp;

/**
 * Interface to attach the presenter Lifecycle to the view class.
 */
public interface ViewAttacher<T extends Lifecycle> {

  /**
   * Attach the lifecycle (usually a presenter) which controls
   * the life cycle of the view class.
   *
   * @param lifecycle the Lifecycle
   */
  void attach(T lifecycle);
}
