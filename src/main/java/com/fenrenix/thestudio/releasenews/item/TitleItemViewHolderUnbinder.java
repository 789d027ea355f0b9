/*
 * Binds the view fields of a title item view holder by looking up required views by id in a source
 * object, and clears them again on unbind. The constructor fills the title, anonymous icon, tag
 * strip, location label and a six-element list of tag labels. unbind nulls those same fields and
 * drops its own target reference, so a second unbind call throws.
 */
package com.fenrenix.thestudio.releasenews.item;

import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.releasenews.ReleaseNewsEdittext;

public class TitleItemViewHolderUnbinder<T extends TitleItemType.ViewHolder> implements Unbinder {
  protected T target;

  public TitleItemViewHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", ReleaseNewsEdittext.class);
    target.mAnonymous = finder.findRequiredViewAsType(source, R.id.anonymous, "field 'mAnonymous'", ImageView.class);
    target.mTags = finder.findRequiredViewAsType(source, R.id.tags, "field 'mTags'", HorizontalScrollView.class);
    target.mLocation = finder.findRequiredViewAsType(source, R.id.location, "field 'mLocation'", TextView.class);
    // The six tag views are collected in id order tag1 to tag6, so list index 0 is tag1. Each
    // lookup reports the same field name, 'mTextViews'.
    target.mTextViews = butterknife.internal.Utils.listOf(new TextView[] {
      finder.findRequiredViewAsType(source, R.id.tag1, "field 'mTextViews'", TextView.class), 
      finder.findRequiredViewAsType(source, R.id.tag2, "field 'mTextViews'", TextView.class), 
      finder.findRequiredViewAsType(source, R.id.tag3, "field 'mTextViews'", TextView.class), 
      finder.findRequiredViewAsType(source, R.id.tag4, "field 'mTextViews'", TextView.class), 
      finder.findRequiredViewAsType(source, R.id.tag5, "field 'mTextViews'", TextView.class), 
      finder.findRequiredViewAsType(source, R.id.tag6, "field 'mTextViews'", TextView.class)
    });
  }

  @Override public void unbind() {
    T target = this.target;
    // The target is nulled at the end of unbind. This check therefore makes a repeated unbind fail
    // loudly instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.mAnonymous = null;
    target.mTags = null;
    target.mLocation = null;
    target.mTextViews = null;

    this.target = null;
  }
}
