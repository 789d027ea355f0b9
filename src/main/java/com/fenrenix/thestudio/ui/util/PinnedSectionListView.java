package com.fenrenix.thestudio.ui.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list whose section rows are pinned: its adapter tells which view types are section headers.
 * The old follow lists (OrderAdapter) implement {@link PinnedSectionListAdapter} to mark their
 * category headers.
 */
public class PinnedSectionListView extends ListView {

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** An adapter whose rows of some view types are section headers. */
    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }
}
