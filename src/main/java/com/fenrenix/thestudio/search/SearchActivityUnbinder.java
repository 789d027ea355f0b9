/*
 * Fills the search activity's four view fields by id, failing if a required view is missing or has
 * the wrong type; unbind() nulls those fields and drops the target.
 */
package com.fenrenix.thestudio.search;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;

public class SearchActivityUnbinder<T extends SearchActivity> implements Unbinder {
  protected T target;

  public SearchActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mEdit = finder.findRequiredViewAsType(source, R.id.edit, "field 'mEdit'", EditText.class);
    target.mCancel = finder.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel'", TextView.class);
    target.mTitleBar = finder.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", RelativeLayout.class);
    target.mDelete = finder.findRequiredViewAsType(source, R.id.delete, "field 'mDelete'", ImageView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // The target is cleared at the end of the first unbind(), so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEdit = null;
    target.mCancel = null;
    target.mTitleBar = null;
    target.mDelete = null;

    this.target = null;
  }
}
