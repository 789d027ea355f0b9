/*
 * Fills a program row holder's seven view fields by id and clears them again. The constructor
 * looks each view up as a required view of the field's type. unbind nulls every field and then the
 * target, and throws IllegalStateException when the bindings were already cleared.
 */
package com.fenrenix.thestudio.program;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;

public class ProgramViewHolderUnbinder<T extends ProgramAdapter.ProgramViewHolder> implements Unbinder {
  protected T target;

  public ProgramViewHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // A row layout that lacks any of these ids, or uses another view type for one, fails at bind
    // time rather than at first use.
    target.mHours = finder.findRequiredViewAsType(source, R.id.hours, "field 'mHours'", TextView.class);
    target.mMinutes = finder.findRequiredViewAsType(source, R.id.minutes, "field 'mMinutes'", TextView.class);
    target.mProgram = finder.findRequiredViewAsType(source, R.id.program, "field 'mProgram'", TextView.class);
    target.mTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mStars = finder.findRequiredViewAsType(source, R.id.stars, "field 'mStars'", TextView.class);
    target.mLiveState = finder.findRequiredViewAsType(source, R.id.live_state, "field 'mLiveState'", ImageView.class);
    target.mExpand = finder.findRequiredViewAsType(source, R.id.expand, "field 'mExpand'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mHours = null;
    target.mMinutes = null;
    target.mProgram = null;
    target.mTitle = null;
    target.mStars = null;
    target.mLiveState = null;
    target.mExpand = null;

    this.target = null;
  }
}
