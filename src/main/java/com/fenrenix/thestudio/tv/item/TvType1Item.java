/*
 * Binds items exactly as BigImageGraphicAdapter does, passing the listener through; only the
 * reported item type changes, to 1.
 */
package com.fenrenix.thestudio.tv.item;

import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.widgets.componentview.adapter.BigImageGraphicAdapter;

public class TvType1Item extends BigImageGraphicAdapter {
	public TvType1Item(Listener listener) {
		super(listener);
	}

	@Override
	public int getType() {
		return 1;
	}
}
