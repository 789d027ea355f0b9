/*
 * Binds a recommendation holder from the given source: a star section with its change text and
 * StarHorizontalListView, and a recommend section with a more icon and a ScrollVerticalAutoView of
 * news. unbind nulls all six fields and then the holder reference.
 */
package com.fenrenix.thestudio.widgets.componentview;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.ScrollVerticalAutoView;
import com.fenrenix.thestudio.widgets.StarHorizontalListView;

public class RecommendViewHolderBinder<T extends RecommendView.ViewHolder> implements Unbinder {
  protected T target;

  public RecommendViewHolderBinder(T target, Finder finder, Object source) {
    this.target = target;

    // star and recommend are plain field names without the m prefix; the error text quotes them as
    // written, so a rename must update both.
    target.star = finder.findRequiredViewAsType(source, R.id.star, "field 'star'", LinearLayout.class);
    target.mChange = finder.findRequiredViewAsType(source, R.id.change, "field 'mChange'", TextView.class);
    target.mStars = finder.findRequiredViewAsType(source, R.id.stars, "field 'mStars'", StarHorizontalListView.class);
    target.recommend = finder.findRequiredViewAsType(source, R.id.recommend, "field 'recommend'", LinearLayout.class);
    target.mMore = finder.findRequiredViewAsType(source, R.id.more, "field 'mMore'", ImageView.class);
    target.mNews = finder.findRequiredViewAsType(source, R.id.news, "field 'mNews'", ScrollVerticalAutoView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws if unbind is called after the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.star = null;
    target.mChange = null;
    target.mStars = null;
    target.recommend = null;
    target.mMore = null;
    target.mNews = null;

    this.target = null;
  }
}
