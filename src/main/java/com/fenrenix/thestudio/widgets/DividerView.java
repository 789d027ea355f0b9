/*
 * Draws a horizontal line exactly one pixel tall, filled with a fixed colour resource. onMeasure
 * ignores the height spec, so any layout_height has no effect. Width follows the default sizing
 * against the parent's spec.
 */
package com.fenrenix.thestudio.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.fenrenix.thestudio.R;

public class DividerView extends View {
    public DividerView(Context context) {
        super(context);
        initView();
    }

    public DividerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DividerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), 1);
    }

    private void initView() {
        setBackgroundResource(R.color.color_d6d6d6);
    }
}
