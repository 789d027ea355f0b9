package com.yanzhenjie.recyclerview.swipe.touch;

import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * <p>
 * 监听{@link RecyclerView}每个{@link android.view.View}的拖拽状态。
 * </p>
 */
public interface OnItemStateChangedListener {

    /**
     * SOURCE retention: the check exists only for tooling and is gone at runtime, so any int can
     * still arrive.
     */
    @IntDef({STATE_IDLE, STATE_SWIPE, STATE_DRAG})
    @Retention(RetentionPolicy.SOURCE)
    @interface ActionStateDef {
    }

    /** Idle state. */
    int STATE_IDLE = 0;

    /** Swipe state. */
    int STATE_SWIPE = 1;

    /** Drag state. */
    int STATE_DRAG = 2;

    /**
     * Notify the user of the status of the currently manipulated ViewHolder.
     * @param viewHolder  The active ViewHolder is now being dragged.
     * @param actionState One of {@link #STATE_IDLE}, {@link #STATE_SWIPE} or {@link
     * #STATE_DRAG}.
     */
    void onItemStateChanged(@Nullable RecyclerView.ViewHolder viewHolder, @ActionStateDef int actionState);

}
