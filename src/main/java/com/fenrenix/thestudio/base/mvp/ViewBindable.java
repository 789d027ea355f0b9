package com.fenrenix.thestudio.base.mvp;

/**
 * Interface for view classes that are associated to presenters.
 * The underlying presenters are required to implement
 * the {@link Lifecycle} interface.
 */
public interface ViewBindable<T extends Lifecycle> extends ViewAttacher<T> {

  /**
   * Attach the lifecycle (usually a presenter) which controls
   * the life cycle of the view class.
   *
   * @param lifecycle the Lifecycle
   */
  @Override
  default void attach(T lifecycle) {
    setPresenter(lifecycle);
  }

  /**
   * The same as {@link #attach(Lifecycle)}: a view overrides one of the two.
   */
  default void setPresenter(T lifecycle) {
    attach(lifecycle);
  }
}
