/*
 * Shows only history video entries, each drawn by the single registered history item type.
 */
package com.fenrenix.thestudio.vod;

import android.content.Context;

import com.fenrenix.thestudio.base.adapter.Listener;
import com.fenrenix.thestudio.base.adapter.MultiTypeEntityAdapter;
import com.fenrenix.thestudio.core.model.entity.HistoryVideoEntity;
import com.fenrenix.thestudio.vod.item.HistoryVideoItemType;

public class VodHistoryAdapter extends MultiTypeEntityAdapter<HistoryVideoEntity> {

    public VodHistoryAdapter(Context context, Listener listener) {
        super(context);
        addTypeAdapter(new HistoryVideoItemType(listener));
    }

    @Override
    public int getItemType(int position) {
        // Every row is a history entry, so the type is constant and needs no lookup.
        return 4;
    }

    /**
     * ListView needs every type below the type count, so the count covers type 4.
     */
    @Override
    public int getViewTypeCount() {
        return 5;
    }
}
