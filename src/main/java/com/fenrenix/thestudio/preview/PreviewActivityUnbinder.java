/*
 * Binds and unbinds the three view fields of PreviewActivity for ButterKnife. The constructor
 * looks up the pager, counter and download button by id and requires each to exist with the right
 * type. unbind nulls them all and throws if called a second time.
 */
package com.fenrenix.thestudio.preview;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;

public class PreviewActivityUnbinder<T extends PreviewActivity> implements Unbinder {
  protected T target;

  public PreviewActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mPager = finder.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
    target.mNum = finder.findRequiredViewAsType(source, R.id.num, "field 'mNum'", TextView.class);
    target.mDown = finder.findRequiredViewAsType(source, R.id.down, "field 'mDown'", ImageView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPager = null;
    target.mNum = null;
    target.mDown = null;

    this.target = null;
  }
}
