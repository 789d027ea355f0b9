/*
 * Binds items exactly as StandardGraphicProvider does, passing the listener through; only the
 * reported item type changes, to 0.
 */
package com.fenrenix.thestudio.tv.item;

import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.widgets.componentview.adapter.StandardGraphicProvider;

public class TvType0Item extends StandardGraphicProvider {
	public TvType0Item(Listener listener) {
		super(listener);
	}

	@Override
	public int getType() {
		return 0;
	}
}
