package com.yanzhenjie.recyclerview.swipe.touch;

import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * <p>
 * 基于{@link android.support.v7.widget.helper.ItemTouchHelper.Callback}的扩充类，不要直接操作此类，请直接操作{@link
 * SwipeItemTouchHelper}().
 * </p>
 */
public class SwipeCallback extends android.support.v7.widget.helper.ItemTouchHelper.Callback {

    private OnItemMoveListener moveListener;
    private OnItemMovementListener movementListener;
    private OnItemStateChangedListener stateListener;

    /**
     * Both default to false, so a new callback allows no drag and no swipe.
     */
    private boolean dragEnabled, swipeEnabled;

    /**
     * Set drag is enabled.
     */
    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return dragEnabled;
    }

    /**
     * Set swipe is enabled.
     */
    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return swipeEnabled;
    }

    public void setOnItemMoveListener(OnItemMoveListener listener) {
        moveListener = listener;
    }

    public OnItemMoveListener getOnItemMoveListener() {
        return moveListener;
    }

    public void setOnItemMovementListener(OnItemMovementListener listener) {
        movementListener = listener;
    }

    public OnItemMovementListener getOnItemMovementListener() {
        return movementListener;
    }

    public void setOnItemStateChangedListener(OnItemStateChangedListener listener) {
        stateListener = listener;
    }

    public OnItemStateChangedListener getOnItemStateChangedListener() {
        return stateListener;
    }

    /**
     * Returns the drag and swipe flags of the item: taken from the movement listener if one is
     * set, otherwise chosen by the type and orientation of the layout manager.
     * @param viewHolder The ViewHolder the flags are asked for.
     * @return Combination of direction Flags showing the possible movement directions
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int drags, swipes, dirFlags;
        if (movementListener != null) {
            drags = movementListener.getDragFlags(recyclerView, viewHolder);
            swipes = movementListener.getSwipeFlags(recyclerView, viewHolder);
            // A movement listener, when set, fully replaces the layout-based defaults below.
            dirFlags = makeMovementFlags(drags, swipes);
        } else {
            RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
            // GridLayoutManager is a subclass of LinearLayoutManager, so it must be tested first.
            // Otherwise grids would get the linear flags.
            if (lm instanceof GridLayoutManager) {
                drags = 15; // up, down, left and right
                swipes = 12; // left and right
                dirFlags = makeMovementFlags(drags, swipes);
            } else if (lm instanceof LinearLayoutManager) {
                LinearLayoutManager llm = (LinearLayoutManager) lm;
                // The swipe axis is always the one across the list: a horizontal list swipes up
                // and down, a vertical one swipes left and right.
                if (llm.getOrientation() == LinearLayoutManager.HORIZONTAL) { // 横向。
                    drags = 12; // left and right
                    swipes = 3; // up and down
                } else { // 纵向。
                    drags = 3; // up and down
                    swipes = 12; // left and right
                }
                dirFlags = makeMovementFlags(drags, swipes);
            } else {
                // Any other layout manager, or none, gets 0 for both, so items can neither be
                // dragged nor swiped.
                drags = 0;
                swipes = 0;
                dirFlags = makeMovementFlags(drags, swipes);
            }
        }
        return dirFlags;
    }

    /**
     * Called when the ViewHolder changes state; the new state is passed on to the state listener.
     * @param viewHolder  The ViewHolder which state changes.
     * @param actionState {@link OnItemStateChangedListener#STATE_IDLE}, {@link
     * OnItemStateChangedListener#STATE_SWIPE} or {@link OnItemStateChangedListener#STATE_DRAG}.
     */
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // The base state handling runs before the listener is told; the holder may be null, for
        // example at idle.
        super.onSelectedChanged(viewHolder, actionState);
        if (stateListener != null)
            stateListener.onItemStateChanged(viewHolder, actionState);
    }

    /**
     * While the ViewHolder is being swiped, fades its view by the distance it has moved.
     */
    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Fading applies only while swiping; drags and idle draws keep alpha unchanged.
        if (actionState == OnItemStateChangedListener.STATE_SWIPE) {
            float alpha;
            RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
            if (lm instanceof LinearLayoutManager) {
                int orientation = ((LinearLayoutManager) lm).getOrientation();
                // Alpha drops with the distance along the swipe axis. For example, a 50 px move on
                // a 200 px item gives 1 - 50/200 = 0.75.
                if (orientation == LinearLayoutManager.HORIZONTAL) // 横向
                    alpha = 1 - Math.abs(dY) / (float) viewHolder.itemView.getHeight();
                else if (orientation == LinearLayoutManager.VERTICAL) // 纵向
                    alpha = 1 - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
                else
                    alpha = 1;
            } else {
                // Non-linear layouts are never faded.
                alpha = 1;
            }
            viewHolder.itemView.setAlpha(alpha);
        }
        // Runs after the alpha is set so the base drawing uses the updated view.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    /**
     * If the user moves an item over another item of the same view type, notify the move
     * listener.
     * @param recyclerView    The RecyclerView to which ItemTouchHelper is attached to.
     * @param fromViewHolder  The ViewHolder which is being dragged by the user.
     * @param targetViewHolder The ViewHolder over which the currently active item is being
     * dragged.
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder fromViewHolder,
            RecyclerView.ViewHolder targetViewHolder) {
        // The move is accepted only when both holders report equal getItemViewType() values and a
        // move listener exists. Otherwise false, and no move takes place.
        if (fromViewHolder.getItemViewType() == targetViewHolder.getItemViewType())
            if (moveListener != null)
                return moveListener.onItemMove(fromViewHolder.f(), targetViewHolder.f());
        return false;
    }

    /**
     * Called when the ViewHolder is swiped.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Swipes are reported to the move listener, not the movement listener; with none set, the
        // swipe is dropped silently.
        if (moveListener != null)
            moveListener.onItemSwiped(viewHolder.f());
    }
}
