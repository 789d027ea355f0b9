/*
 * Puts a SwipeCallback inside the compat touch helper and exposes its drag, swipe and listener
 * settings. Every public method simply forwards to that callback. The public constructor creates a
 * fresh callback, so each helper has its own settings and listeners.
 */
package com.yanzhenjie.recyclerview.swipe.touch;

public class SwipeItemTouchHelper extends android.support.v7.widget.helper.CompatItemTouchHelper {

    private SwipeCallback callback;

    public SwipeItemTouchHelper() {
        this(new SwipeCallback());
    }

    /**
     * Private, so the only way to build a helper is the no-arg constructor, which always passes a
     * new SwipeCallback.
     */
    private SwipeItemTouchHelper(SwipeCallback callback) {
        super(callback);
        // The field is assigned only after super() returns and takes whatever getCallback() gives
        // back, cast.
        this.callback = (SwipeCallback) getCallback();
    }

    public void setOnItemMoveListener(OnItemMoveListener listener) {
        callback.setOnItemMoveListener(listener);
    }

    public OnItemMoveListener getOnItemMoveListener() {
        return callback.getOnItemMoveListener();
    }

    public void setOnItemMovementListener(OnItemMovementListener listener) {
        callback.setOnItemMovementListener(listener);
    }

    public OnItemMovementListener getOnItemMovementListener() {
        return callback.getOnItemMovementListener();
    }

    /**
     * Set drag is enabled.
     */
    public void setDragEnabled(boolean enabled) {
        callback.setDragEnabled(enabled);
    }

    public boolean isDragEnabled() {
        // Reads the same flag set by setDragEnabled, because SwipeCallback's
        // isLongPressDragEnabled returns it unchanged. Dragging is therefore started by a long
        // press.
        return callback.isLongPressDragEnabled();
    }

    /**
     * Set swipe is enabled.
     */
    public void setSwipeEnabled(boolean enabled) {
        callback.setSwipeEnabled(enabled);
    }

    public boolean isSwipeEnabled() {
        // Reads the flag set by setSwipeEnabled through isItemViewSwipeEnabled, which returns it
        // as stored.
        return callback.isItemViewSwipeEnabled();
    }

    public void setOnItemStateChangedListener(OnItemStateChangedListener listener) {
        callback.setOnItemStateChangedListener(listener);
    }

    public OnItemStateChangedListener getOnItemStateChangedListener() {
        return callback.getOnItemStateChangedListener();
    }
}
