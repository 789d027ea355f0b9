/*
 * Fills the image, description and grid fields of a TopicHeaderHolder by looking up their ids in
 * the source view through a Finder, and sets them back to null on unbind.
 */
package com.fenrenix.thestudio.newstopic.item;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.imageview.NetImageView;

public class TopicHeaderHolderBinder<T extends TopicHeaderType.TopicHeaderHolder> implements Unbinder {
  protected T target;

  public TopicHeaderHolderBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mTop = finder.findRequiredViewAsType(source, R.id.top, "field \'mTop\'", NetImageView.class);
    target.mTitle = finder.findRequiredViewAsType(source, R.id.title, "field \'mTitle\'", TextView.class);
    target.mGrid = finder.findRequiredViewAsType(source, R.id.grid, "field \'mGrid\'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared below, so a second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTop = null;
    target.mTitle = null;
    target.mGrid = null;

    this.target = null;
  }
}
