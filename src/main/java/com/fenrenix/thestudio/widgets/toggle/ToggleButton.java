/*
 * A ToggleView that flips its own on/off state when clicked, draws it through setOn and then
 * reports the new value to the ToggleListener. toggleOn is the state kept here; setToggleOn and
 * setToggleOff change it and the look without calling the listener.
 */
package com.fenrenix.thestudio.widgets.toggle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.fenrenix.thestudio.widgets.ToggleView;

/**
 * 开关按钮：点击切换开关并通知 ToggleListener；外观同 ToggleView。
 */
public class ToggleButton extends ToggleView {
    /**
     * Starts false, matching the setOn(false) call in init.
     */
    private boolean toggleOn;
    private ToggleListener listener;

    public ToggleButton(Context context) {
        super(context);
        init();
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOn(false);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state flips before the listener runs, so onToggle receives the new value.
                toggleOn = !toggleOn;
                setOn(toggleOn);
                if (listener != null) {
                    listener.onToggle(toggleOn);
                }
            }
        });
    }

    /**
     * Sets the switch without telling the listener.
     */
    public void setToggleOn() {
        toggleOn = true;
        setOn(true);
    }

    /**
     * Like setToggleOn, this does not notify the listener.
     */
    public void setToggleOff() {
        toggleOn = false;
        setOn(false);
    }

    public void setOnToggleChanged(ToggleListener listener) {
        this.listener = listener;
    }

    public interface ToggleListener {
        void onToggle(boolean on);
    }
}
