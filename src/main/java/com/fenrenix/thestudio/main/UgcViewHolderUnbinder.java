/*
 * Butter Knife unbinder for UgcViewHolder. The constructor looks up eight views in the given
 * source and writes them into the holder's fields at once. unbind sets those same fields back to
 * null and drops the holder reference, so the bindings can be cleared only once.
 */
package com.fenrenix.thestudio.main;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;

public class UgcViewHolderUnbinder<T extends UgcViewHolder> implements Unbinder {
    protected T target;

    public UgcViewHolderUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        // Each lookup is required, so a missing id or a view of another class fails the whole
        // binding; the quoted string names the field in that failure.
        target.mNews = finder.findRequiredViewAsType(source, R.id.news, "field 'mNews'", TextView.class);
        target.mVideo = finder.findRequiredViewAsType(source, R.id.video, "field 'mVideo'", TextView.class);
        target.mClose = finder.findRequiredViewAsType(source, R.id.close, "field 'mClose'", ImageView.class);
        target.mFilm = finder.findRequiredViewAsType(source, R.id.film, "field 'mFilm'", TextView.class);
        target.mAlbum = finder.findRequiredViewAsType(source, R.id.album, "field 'mAlbum'", TextView.class);
        target.mCancel = finder.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel'", TextView.class);
        target.mMenu = finder.findRequiredViewAsType(source, R.id.menu, "field 'mMenu'", LinearLayout.class);
        target.mMenuBar = finder.findRequiredViewAsType(source, R.id.menu_bar, "field 'mMenuBar'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws rather than doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mNews = null;
        target.mVideo = null;
        target.mClose = null;
        target.mFilm = null;
        target.mAlbum = null;
        target.mCancel = null;
        target.mMenu = null;
        target.mMenuBar = null;

        this.target = null;
    }
}
