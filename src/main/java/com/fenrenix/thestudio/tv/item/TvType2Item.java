/*
 * Binds items exactly as AtlasAdapter does, passing the listener through; only the reported item
 * type changes, to 2.
 */
package com.fenrenix.thestudio.tv.item;

import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.widgets.componentview.adapter.AtlasAdapter;

public class TvType2Item extends AtlasAdapter {
	public TvType2Item(Listener listener) {
		super(listener);
	}

	@Override
	public int getType() {
		return 2;
	}
}
