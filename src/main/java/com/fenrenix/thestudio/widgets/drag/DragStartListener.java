/*
 * Used with isLongPressDragEnabled false, to start a drag from a handle.
 */
package com.fenrenix.thestudio.widgets.drag;

import android.support.v7.widget.RecyclerView;

/**
 * 拖动开始：列表项的拖动把手被按下时回调，由持有 ItemTouchHelper 的界面开始拖动。
 */
public interface DragStartListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
