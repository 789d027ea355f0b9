/*
 * Binds items exactly as VoteChooseProvider does, passing the listener through; only the reported
 * item type changes, to 4.
 */
package com.fenrenix.thestudio.tv.item;

import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.widgets.componentview.adapter.VoteChooseProvider;

public class TvType4Item extends VoteChooseProvider {
	public TvType4Item(Listener listener) {
		super(listener);
	}

	@Override
	public int getType() {
		return 4;
	}
}
