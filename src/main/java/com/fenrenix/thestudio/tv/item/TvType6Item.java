/*
 * Binds items exactly as VideoProvider does, passing the listener through; only the reported item
 * type changes, to 6.
 */
package com.fenrenix.thestudio.tv.item;

import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.widgets.componentview.adapter.VideoProvider;

public class TvType6Item extends VideoProvider {
	public TvType6Item(Listener listener) {
		super(listener);
	}

	@Override
	public int getType() {
		return 6;
	}
}
