/*
 * A horizontal bar with a label: a track view followed by a bold "N%" text, whose LinearLayout
 * weights split this view's spare width by the percentage. initView reads the track drawable, text
 * size, colour and starting percent from attributes and adds both children. It then calls
 * setPercent, which clamps the value, rewrites both weights and requests a new layout.
 */
package com.fenrenix.thestudio.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.util.DisplayUtil;

public class PercentView extends LinearLayout {
    private RelativeLayout trackView;
    private TextView percentText;
    /**
     * This value of 1 is used when the XML gives no percent attribute.
     */
    private int percent = 1;

    public PercentView(Context context) {
        super(context);
        initView(context, null);
    }

    public PercentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public PercentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Values are clamped to 0..100, so 150 becomes 100 and -5 becomes 0. The track's weight is the
     * percent and the label's is the rest, so 30 gives 30 and 70. LinearLayout shares leftover
     * width in that ratio on top of each child's base width.
     */
    public void setPercent(int percent) {
        this.percent = percent;
        if (this.percent > 100) {
            this.percent = 100;
        } else if (this.percent < 0) {
            this.percent = 0;
        }
        // The casts hold because initView adds both children with LinearLayout.LayoutParams. This
        // method must not run before initView has created them.
        LinearLayout.LayoutParams percentParams = (LayoutParams) trackView.getLayoutParams();
        percentParams.weight = this.percent;
        LinearLayout.LayoutParams mStanceViewLayoutParams = (LayoutParams) percentText.getLayoutParams();
        mStanceViewLayoutParams.weight = 100 - this.percent;
        percentText.setText(this.percent + "%");
        // The weights are changed on the existing params objects, so a new layout pass is needed
        // for them to take effect.
        requestLayout();
    }

    public void setPercentDrawableResId(int drawableResId) {
        trackView.setBackgroundResource(drawableResId);
    }

    private void initView(Context context, AttributeSet attrs) {
        int percentDrawable = R.drawable.interact_one_rectangle_bg;
        float textSize = DisplayUtil.dpToPx(context, 14);
        int textColor = getResources().getColor(R.color.color_ffffff);
        if (attrs != null) {
            TypedArray type = context.obtainStyledAttributes(attrs, R.styleable.PercentView);
            if (type != null) {
                percentDrawable = type.getResourceId(0, percentDrawable);
                textSize = type.getDimension(1, textSize);
                textColor = type.getColor(2, textColor);
                percent = type.getInt(3, percent);
                type.recycle();
            }
        }
        setGravity(Gravity.CENTER_VERTICAL);

        trackView = new RelativeLayout(context);
        LayoutParams percentLayoutParams = new LayoutParams((int) DisplayUtil.dpToPx(context, 20), (int) DisplayUtil.dpToPx(context, 6));
        percentLayoutParams.topMargin = (int) DisplayUtil.dpToPx(context, 1);
        trackView.setBackgroundResource(percentDrawable);
        trackView.setGravity(Gravity.CENTER_VERTICAL);
        percentText = new TextView(context);
        LayoutParams mStanceViewParams = new LayoutParams((int) DisplayUtil.dpToPx(context, 30), LayoutParams.MATCH_PARENT);
        mStanceViewParams.leftMargin = (int) DisplayUtil.dpToPx(context, 5);
        percentText.setTextColor(textColor);
        percentText.setSingleLine(true);
        percentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        percentText.setLineSpacing(0, 0);
        percentText.setTypeface(null, Typeface.BOLD);

        addView(trackView, percentLayoutParams);
        addView(percentText, mStanceViewParams);
        // Applies the starting percent so the first weights and text match it.
        setPercent(percent);
    }
}
