package com.fenrenix.thestudio.widgets.drag;

/**
 * A row told when it is picked up for dragging and when it is let go.
 */
public interface ItemTouchViewHolder {
    void onItemSelected();

    void onItemClear();
}
