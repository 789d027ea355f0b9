/*
 * Looks up the keyword fragment's list, load-more container and loading layout in the source by id
 * and type when constructed, and nulls them on unbind. The target is held only between those two
 * calls.
 */
package com.fenrenix.thestudio.keywordlist;

import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.loading.LoadingDataBaseLayout;
import com.fenrenix.thestudio.widgets.loadmore.LoadMoreListViewContainer;

public class KeywordListFragmentUnbinder<T extends KeywordListFragment> implements Unbinder {
  protected T target;

  public KeywordListFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails when an id is absent or the view is not of the given class; the
    // quoted field name is used in that failure's message.
    target.mList = finder.findRequiredViewAsType(source, R.id.list, "field 'mList'", ListView.class);
    target.mPullUp = finder.findRequiredViewAsType(source, R.id.pull_up, "field 'mPullUp'", LoadMoreListViewContainer.class);
    target.mLoadingLayout = finder.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", LoadingDataBaseLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The first unbind clears target, so calling unbind again on the same instance throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mList = null;
    target.mPullUp = null;
    target.mLoadingLayout = null;

    this.target = null;
  }
}
