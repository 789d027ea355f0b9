/*
 * Looks up the five share icon ImageViews of a ShareItemType.ViewHolder by id when constructed and
 * stores them in the holder's fields. unbind later nulls all five and drops the holder, and it may
 * be called only once.
 */
package com.fenrenix.thestudio.vod.item;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;

public class ShareItemBinding <T extends ShareItemType.ViewHolder> implements Unbinder {
    protected T target;

    public ShareItemBinding(T target, Finder finder, Object source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is absent from source or the view is not an
        // ImageView, and the quoted field name appears in its error. A layout missing any of the
        // icons therefore stops construction here.
        target.mSina = finder.findRequiredViewAsType(source,R.id.sina,"field 'mSina'", ImageView.class);
        target.mWeixin = finder.findRequiredViewAsType(source,R.id.weixin,"field 'mWeixin'", ImageView.class);
        target.mCircle = finder.findRequiredViewAsType(source,R.id.circle,"field 'mCircle'", ImageView.class);
        target.mQq = finder.findRequiredViewAsType(source,R.id.qq,"field 'mQq'", ImageView.class);
        target.mIconQzone = finder.findRequiredViewAsType(source,R.id.icon_qzone,"field 'mIconQzone'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mSina = null;
        target.mWeixin = null;
        target.mCircle = null;
        target.mQq = null;
        target.mIconQzone = null;

        // Clearing target is what makes a repeated unbind throw above.
        this.target = null;
    }
}
