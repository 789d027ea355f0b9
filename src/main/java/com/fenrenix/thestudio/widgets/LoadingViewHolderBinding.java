/*
 * ButterKnife-style binding that fills the holder's mInfo with the required TextView R.id.info
 * when constructed; unbind clears it.
 */
package com.fenrenix.thestudio.widgets;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenrenix.thestudio.R;

public class LoadingViewHolderBinding<T extends LoadingViewHolder> implements Unbinder {
	protected T target;

	public LoadingViewHolderBinding(T target, Finder finder, Object source) {
		this.target = target;

		target.mInfo = finder.findRequiredViewAsType(source, R.id.info, "field 'mInfo'", TextView.class);
	}

	@Override public void unbind() {
		T target = this.target;
		// target is nulled on the first unbind, so a second call throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.mInfo = null;

		this.target = null;
	}
}
