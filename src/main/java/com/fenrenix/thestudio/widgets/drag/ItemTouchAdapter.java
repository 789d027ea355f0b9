package com.fenrenix.thestudio.widgets.drag;

/**
 * The adapter side of dragging: moves and swipes are handed to it.
 */
public interface ItemTouchAdapter {
    /**
     * @return true when the item was moved
     */
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
