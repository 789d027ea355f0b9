/*
 * Binds and releases the three views of TopicListFragment. The constructor looks up the list, the
 * load-more container and the loading layout by id through the Finder, and unbind sets all three
 * fields back to null.
 */
package com.fenrenix.thestudio.topiclist;

import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.loading.LoadingDataBaseLayout;
import com.fenrenix.thestudio.widgets.loadmore.LoadMoreListViewContainer;

public class TopicListFragmentUnbinder<T extends TopicListFragment> implements Unbinder {
  protected T target;

  public TopicListFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails when an id is missing from the inflated layout or has another
    // view type, so fragment_topic_list must supply all three.
    target.mList = finder.findRequiredViewAsType(source, R.id.list, "field 'mList'", ListView.class);
    target.mPullUp = finder.findRequiredViewAsType(source, R.id.pull_up, "field 'mPullUp'", LoadMoreListViewContainer.class);
    target.mLoadingLayout = finder.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", LoadingDataBaseLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mList = null;
    target.mPullUp = null;
    target.mLoadingLayout = null;

    this.target = null;
  }
}
