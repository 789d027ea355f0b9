/*
 * Fills UpIconActivity's title bar and skip label by resource id when constructed, and nulls them
 * again on unbind. unbind works once; a second call throws IllegalStateException.
 */
package com.fenrenix.thestudio.upicon;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.baseview.TitleView;

public class UpIconActivityUnbinder<T extends UpIconActivity> implements Unbinder {
  protected T target;

  public UpIconActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TitleView.class);
    target.mTvJump = finder.findRequiredViewAsType(source, R.id.tv_jump, "field 'mTvJump'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared, which is why unbind ends by nulling
    // it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.mTvJump = null;

    this.target = null;
  }
}
