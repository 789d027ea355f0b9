/*
 * Binds items exactly as VoteImageProvider does, passing the listener through; only the reported
 * item type changes, to 10.
 */
package com.fenrenix.thestudio.tv.item;

import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.widgets.componentview.adapter.VoteImageProvider;

public class TvType10Item extends VoteImageProvider {
	public TvType10Item(Listener listener) {
		super(listener);
	}

	@Override
	public int getType() {
		return 10;
	}
}
