/*
 * Binds items exactly as InteractAdapter does, passing the listener through; only the reported
 * item type changes, to 5.
 */
package com.fenrenix.thestudio.tv.item;

import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.widgets.componentview.adapter.InteractAdapter;

public class TvType5Item extends InteractAdapter {
	public TvType5Item(Listener listener) {
		super(listener);
	}

	@Override
	public int getType() {
		return 5;
	}
}
