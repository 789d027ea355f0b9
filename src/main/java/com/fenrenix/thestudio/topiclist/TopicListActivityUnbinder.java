/*
 * Binds and releases the title bar of TopicListActivity. The constructor looks up R.id.title
 * through the Finder and stores it in mTitle, and unbind clears it.
 */
package com.fenrenix.thestudio.topiclist;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.baseview.TitleView;

public class TopicListActivityUnbinder<T extends TopicListActivity> implements Unbinder {
  protected T target;

  public TopicListActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TitleView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // The first unbind nulls target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;

    this.target = null;
  }
}
