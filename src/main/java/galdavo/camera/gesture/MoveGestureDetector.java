/*
 * Tracks the average position (focus) of all touch points and reports how far it moved between
 * MOVE events. onTouchEvent recomputes the focus whenever pointers go down or up, so adding or
 * lifting a finger never counts as movement. On each MOVE it stores the delta and asks the
 * listener, which reads it through getFocusDelta during onMove. onMoveEnd fires once per gesture
 * at UP or CANCEL, where the delta is reset to zero.
 */
package galdavo.camera.gesture;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * 拖动手势：按下后每次移动以所有触点的中心点与上一次的差回调 onMove，抬起或取消时回调 onMoveEnd
 */
public class MoveGestureDetector {

    /**
     * 拖动回调；onMove 返回 true 表示已处理这次移动，下次的差从这里算起
     */
    public interface OnMoveGestureListener {
        /**
         * Returning true accepts the move, so the next delta starts from the new focus; false
         * keeps the old focus as the base.
         */
        boolean onMove(MoveGestureDetector detector);

        void onMoveEnd(MoveGestureDetector detector);
    }

    /**
     * Declines every move and ignores the end, so subclasses override only the callbacks they
     * need.
     */
    public static class SimpleOnMoveGestureListener implements OnMoveGestureListener {
        @Override
        public boolean onMove(MoveGestureDetector detector) {
            return false;
        }

        @Override
        public void onMoveEnd(MoveGestureDetector detector) {
        }
    }

    private final OnMoveGestureListener listener;
    private final PointF focus = new PointF();
    private final PointF focusDelta = new PointF();
    private boolean inProgress;

    public MoveGestureDetector(Context context, OnMoveGestureListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // 触点变化时中心点跳变，从新的中心点重新计算
                setFocus(event, event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1);
                focusDelta.set(0, 0);
                inProgress = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (inProgress) {
                    // If the listener declines, the old focus is restored, so unaccepted moves add
                    // up: 3 px then 4 px gives deltas of 3 and then 7.
                    float x = focus.x, y = focus.y;
                    setFocus(event, -1);
                    focusDelta.set(focus.x - x, focus.y - y);
                    if (!listener.onMove(this)) {
                        focus.set(x, y);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (inProgress) {
                    listener.onMoveEnd(this);
                    inProgress = false;
                }
                focusDelta.set(0, 0);
                break;
        }
        // Every event is reported as consumed, whatever its action.
        return true;
    }

    private void setFocus(MotionEvent event, int skipIndex) {
        float sumX = 0, sumY = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i == skipIndex) continue;
            sumX += event.getX(i);
            sumY += event.getY(i);
            count++;
        }
        // With no pointer left to count, the previous focus is kept instead of dividing by zero.
        if (count > 0) {
            focus.set(sumX / count, sumY / count);
        }
    }

    /**
     * 中心点相对上一次移动的位移
     */
    public PointF getFocusDelta() {
        return focusDelta;
    }
}
