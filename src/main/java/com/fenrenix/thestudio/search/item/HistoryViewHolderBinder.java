/*
 * Fills and clears the view fields of a HistoryItemType.ViewHolder. The constructor looks up the
 * text, delete and divider views by id in the source. unbind nulls them and drops the target.
 */
package com.fenrenix.thestudio.search.item;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;

public class HistoryViewHolderBinder<T extends HistoryItemType.ViewHolder> implements Unbinder {
  protected T target;

  public HistoryViewHolderBinder(T target, Finder finder, Object source) {
    this.target = target;

    // The quoted field name goes into the exception Butter Knife throws when a required view is
    // missing or has another type.
    target.mText = finder.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
    target.mDelete = finder.findRequiredViewAsType(source, R.id.delete, "field 'mDelete'", ImageView.class);
    target.mTopDivider = finder.findRequiredView(source, R.id.top_divider, "field 'mTopDivider'");
  }

  @Override public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mText = null;
    target.mDelete = null;
    target.mTopDivider = null;

    this.target = null;
  }
}
