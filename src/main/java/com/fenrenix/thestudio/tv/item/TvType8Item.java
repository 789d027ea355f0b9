/*
 * Binds items exactly as NoImageNewsAdapter does, passing the listener through; only the reported
 * item type changes, to 8.
 */
package com.fenrenix.thestudio.tv.item;

import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.widgets.componentview.adapter.NoImageNewsAdapter;

public class TvType8Item extends NoImageNewsAdapter {
	public TvType8Item(Listener listener) {
		super(listener);
	}

	@Override
	public int getType() {
		return 8;
	}
}
