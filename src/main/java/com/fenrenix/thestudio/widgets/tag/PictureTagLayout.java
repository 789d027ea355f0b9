/*
 * Lays tag labels over a picture and lets the user place, pick and drag them. It intercepts every
 * touch, so child tags never get events themselves. A down finds the topmost tag under the finger,
 * a move past the touch slop drags it, and an up without dragging either selects that tag or
 * records the point for a new one. Each tag's place is kept on its TagEntity as fractions of this
 * layout's size, so it scales with the layout.
 */
package com.fenrenix.thestudio.widgets.tag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import com.fenrenix.thestudio.entity.TagEntity;

/**
 * 图片标签层：盖在图片上。点空白处打开添加标签菜单，新标签放在点的位置；
 * 按下标签即选中它，拖动可移动，点击（不拖动）弹出标签菜单。
 */
public class PictureTagLayout extends RelativeLayout {
    private final int touchSlop;
    private PictureTagListener picListener;
    private PictureTagView touchedView;
    private int downX;
    private int downY;
    private int startLeft;
    private int startTop;
    private boolean moved;
    /**
     * The last tapped empty point in pixels, -1 until the first tap; it is used only for tags
     * without a place of their own.
     */
    private int tagX = -1;
    private int tagY = -1;

    public PictureTagLayout(Context context) {
        this(context, null);
    }

    public PictureTagLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PictureTagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPicListener(PictureTagListener listener) {
        this.picListener = listener;
    }

    /**
     * Adds a tag at its own place on the picture, else at the last tapped point, or in the middle
     * before any tap; the entity keeps where it went.
     */
    public void addTagView(TagEntity entity) {
        PictureTagView view = new PictureTagView(getContext(), entity);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Example: entity.x 0.25 on an 800 px wide layout gives a left margin of 200. With no
        // place and no tap yet, the tag starts at the middle, 400.
        params.leftMargin = entity.x >= 0 ? Math.round(entity.x * getWidth()) : tagX >= 0 ? tagX : getWidth() / 2;
        params.topMargin = entity.y >= 0 ? Math.round(entity.y * getHeight()) : tagY >= 0 ? tagY : getHeight() / 2;
        addView(view, params);
        // The place is written back before setDirection, which reads entity.x and may then shift
        // the margin left for text that runs left of the dot.
        place(entity, params.leftMargin, params.topMargin);
        view.setDirection(entity);
    }

    /** Records a tag's place as fractions of this layout's size. */
    private void place(TagEntity entity, int left, int top) {
        // Before layout the size is 0, and the entity keeps its old values rather than being
        // divided by zero.
        if (entity != null && getWidth() > 0 && getHeight() > 0) {
            entity.x = (float) left / getWidth();
            entity.y = (float) top / getHeight();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                moved = false;
                // The tag under the finger hears onTagClick at once, before it is known whether
                // the gesture is a tap or a drag.
                touchedView = findTagView(x, y);
                if (touchedView != null) {
                    startLeft = touchedView.getLeft();
                    startTop = touchedView.getTop();
                    if (picListener != null) {
                        picListener.onTagClick(touchedView);
                    }
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Once past the slop, moved stays true for the rest of the gesture, so a finger
                // that comes back to the start still counts as a drag.
                if (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop) {
                    moved = true;
                }
                if (touchedView != null && moved) {
                    moveTag(touchedView, startLeft + x - downX, startTop + y - downY);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A tap on a tag fires onTagSelected after the onTagClick from the down; a tap on
                // empty space remembers the point for the next addTagView.
                if (!moved) {
                    if (touchedView != null) {
                        if (picListener != null) {
                            picListener.onTagSelected(touchedView);
                        }
                    } else {
                        tagX = x;
                        tagY = y;
                        if (picListener != null) {
                            picListener.onToggleAddMenu();
                        }
                    }
                }
                touchedView = null;
                return true;
            case MotionEvent.ACTION_CANCEL:
                touchedView = null;
                return true;
        }
        return super.onTouchEvent(event);
    }

    private PictureTagView findTagView(int x, int y) {
        // The search runs from the last child so that, where tags overlap, the one drawn on top
        // wins.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child instanceof PictureTagView && x >= child.getLeft() && x < child.getRight()
                    && y >= child.getTop() && y < child.getBottom()) {
                return (PictureTagView) child;
            }
        }
        return null;
    }

    /**
     * Keeps the tag inside the layout.
     */
    private void moveTag(PictureTagView view, int left, int top) {
        // Example: on a 1000 px wide layout a 200 px tag can sit from 0 to 800; a tag wider than
        // the layout is pinned at 0.
        left = Math.max(0, Math.min(left, getWidth() - view.getWidth()));
        top = Math.max(0, Math.min(top, getHeight() - view.getHeight()));
        LayoutParams params = (LayoutParams) view.getLayoutParams();
        TagEntity entity = view.getEntity();
        // A tag whose text runs left of its dot has its place to the right of its left edge.
        int dot = entity != null && entity.x >= 0 ? Math.round(entity.x * getWidth()) - params.leftMargin : 0;
        params.leftMargin = left;
        params.topMargin = top;
        view.setLayoutParams(params);
        place(entity, left + dot, top);
    }

    public interface PictureTagListener {
        void onTagSelected(PictureTagView selectedView);

        void onTagClick(PictureTagView selectedView);

        void onToggleAddMenu();
    }
}
