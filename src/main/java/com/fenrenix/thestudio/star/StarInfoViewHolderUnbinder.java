/*
 * Binds the five views of the star info holder by id when constructed and clears them on unbind.
 * Each lookup is required and type-checked, so a missing id or a view of the wrong class fails at
 * bind time rather than later.
 */
package com.fenrenix.thestudio.star;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.widgets.imageview.NetImageView;

public class StarInfoViewHolderUnbinder<T extends StarInfoViewHolder> implements Unbinder {
    protected T target;

    public StarInfoViewHolderUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        target.mIcon = finder.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", NetImageView.class);
        target.mName = finder.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
        target.mCancel = finder.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel'", ImageView.class);
        target.mList = finder.findRequiredViewAsType(source, R.id.list, "field 'mList'", ListView.class);
        target.mBackground = finder.findRequiredViewAsType(source, R.id.background, "field 'mBackground'", NetImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A repeated unbind throws, because the first call sets the target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mIcon = null;
        target.mName = null;
        target.mCancel = null;
        target.mList = null;
        target.mBackground = null;

        this.target = null;
    }
}
