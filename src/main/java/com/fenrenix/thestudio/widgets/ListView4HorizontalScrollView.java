/*
 * ListView that stops intercepting touches once a gesture's accumulated horizontal travel exceeds
 * its vertical travel, so a horizontally scrolling child keeps the gesture. In every other case it
 * defers to ListView's own interception.
 */
package com.fenrenix.thestudio.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class ListView4HorizontalScrollView extends ListView
{
    /**
     * These are total path lengths since ACTION_DOWN, summed as absolute steps, not net
     * displacement.
     */
    private float totalDx;
    private float totalDy;

    private float lastX;
    private float lastY;

    int lastAction = -1;

    boolean intercepting = false;

    public ListView4HorizontalScrollView(Context context)
    {
        super(context);
    }

    public ListView4HorizontalScrollView(Context context,
                                         AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ListView4HorizontalScrollView(Context context,
                                         AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        switch (ev.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                totalDx = 0;
                totalDy = 0;
                lastX = ev.getX();
                lastY = ev.getY();
                break;

            case MotionEvent.ACTION_MOVE: {
                final float curX = ev.getX();
                final float curY = ev.getY();

                totalDx += Math.abs(curX - lastX);
                totalDy += Math.abs(curY - lastY);

                lastX = curX;
                lastY = curY;

                // Once a horizontal gesture has been detected and the previous call was also a
                // move, it returns false at once without consulting ListView.
                if (intercepting && lastAction == MotionEvent.ACTION_MOVE)
                    return false;
                // For example, steps of (3,1) then (4,2) give totalDx 7 against totalDy 3, so the
                // child keeps the gesture. A tie falls through to super.
                if (totalDx > totalDy)
                {
                    intercepting = true;
                    lastAction = MotionEvent.ACTION_MOVE;
                    return false;
                }

                break;
            }
        }
        // Every path that reaches here records the action, clears the horizontal flag, and lets
        // ListView decide.
        lastAction = ev.getAction();
        intercepting = false;
        return super.onInterceptTouchEvent(ev);
    }
}
