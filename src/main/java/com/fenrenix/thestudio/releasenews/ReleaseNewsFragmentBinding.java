/*
 * Connects six views of the release-news fragment layout to the fragment's fields when
 * constructed. These are the paragraph ListView, the cancel and release TextViews, the title, the
 * back ImageView and the loading layout. unbind nulls them all so the fragment no longer refers to
 * the views. Lookups use the required form, so a missing id fails at bind time, and a second
 * unbind throws because the target is already cleared.
 */
package com.fenrenix.thestudio.releasenews;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.loading.LoadingDataBaseLayout;

public class ReleaseNewsFragmentBinding<T extends ReleaseNewsFragment> implements Unbinder {
  protected T target;

  public ReleaseNewsFragmentBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mList = finder.findRequiredViewAsType(source, R.id.list, "field 'mList'", ListView.class);
    target.mCancel = finder.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel'", TextView.class);
    target.mRelease = finder.findRequiredViewAsType(source, R.id.release, "field 'mRelease'", TextView.class);
    target.mTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mBack = finder.findRequiredViewAsType(source, R.id.back, "field 'mBack'", ImageView.class);
    target.mLoading = finder.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", LoadingDataBaseLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The null target doubles as the already-unbound flag.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mList = null;
    target.mCancel = null;
    target.mRelease = null;
    target.mTitle = null;
    target.mBack = null;
    target.mLoading = null;

    this.target = null;
  }
}
