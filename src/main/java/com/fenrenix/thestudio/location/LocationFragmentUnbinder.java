/*
 * Butter Knife unbinder for LocationFragment: the constructor looks up the list, cancel text,
 * delete icon and edit field in source and assigns them to the fragment. unbind sets those fields
 * back to null. findRequiredViewAsType fails when a view is missing or has the wrong type.
 */
package com.fenrenix.thestudio.location;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;

public class LocationFragmentUnbinder<T extends LocationFragment> implements Unbinder {
  protected T target;

  public LocationFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mList = finder.findRequiredViewAsType(source, R.id.list, "field 'mList'", ListView.class);
    target.mCancel = finder.findRequiredViewAsType(source, R.id.location_cancel, "field 'mCancel'", TextView.class);
    target.mDelete = finder.findRequiredViewAsType(source, R.id.delete, "field 'mDelete'", ImageView.class);
    target.mEdit = finder.findRequiredViewAsType(source, R.id.edit, "field 'mEdit'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the target is dropped after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mList = null;
    target.mCancel = null;
    target.mDelete = null;
    target.mEdit = null;

    this.target = null;
  }
}
