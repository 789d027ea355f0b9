// Stand-in for the recyclerview-swipe 1.0 menu click listener: takes the served 1.1.4 SwipeMenuBridge apart into the 1.0 arguments.
package com.yanzhenjie.recyclerview.swipe;

public interface OnSwipeMenuItemClickListener extends SwipeMenuItemClickListener {

    /** direction is SwipeMenuRecyclerView.LEFT_DIRECTION (1) or RIGHT_DIRECTION (-1). */
    void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction);

    @Override
    default void onItemClick(final SwipeMenuBridge bridge) {
        onItemClick(new Closeable() {
            @Override
            public void smoothCloseMenu() {
                bridge.closeMenu();
            }
        }, bridge.getAdapterPosition(), bridge.getPosition(), bridge.getDirection());
    }
}
