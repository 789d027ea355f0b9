/*
 * EditText that tells a registered TouchListener when a touch begins (ACTION_DOWN). Normal
 * EditText handling still runs afterwards and decides the return value. Despite its name,
 * setOnKeyDownListener is what registers the touch listener; with none set, touches behave as in a
 * plain EditText.
 */
package com.fenrenix.thestudio.releasenews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.fenrenix.thestudio.util.ValidationUtils;

public class ReleaseNewsEdittext extends EditText {
    private TouchListener touchListener;

    public ReleaseNewsEdittext(Context context) {
        super(context);
    }

    public ReleaseNewsEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReleaseNewsEdittext(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



    public void setOnKeyDownListener(TouchListener listener) {
        touchListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (ValidationUtils.isNotNull(touchListener) && event.getAction() == MotionEvent.ACTION_DOWN) {
            touchListener.onTouchDown();
        }
        return super.onTouchEvent(event);

    }

    public interface TouchListener {
        public void onTouchDown();
    }
}
