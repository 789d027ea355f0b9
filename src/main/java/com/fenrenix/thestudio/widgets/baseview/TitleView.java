/*
 * Adds a bold, single-line, centred title to the base bar, with its first text read from the
 * TitleView styleable attributes when the bar is inflated from XML. The base constructor runs
 * first, so the back icon and bottom line exist before the title is added. The colour setters take
 * colour resource ids, not colour values.
 */
package com.fenrenix.thestudio.widgets.baseview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.util.DisplayUtil;

public class TitleView extends BaseTitleBar {
    protected TextView title;

    public TitleView(Context context) {
        super(context);
        initAttrs(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        initTitle(context, attrs);
    }

    private void initTitle(Context context, AttributeSet attrs) {
        // 17 dp converted to pixels. When built from code, attrs is null and the text stays empty.
        float textSize = DisplayUtil.dpToPx(context, 17);
        String text = "";

        if (attrs != null) {
            TypedArray type = context.obtainStyledAttributes(attrs,
                    R.styleable.TitleView);
            if (type != null) {
                text = type.getString(2);
                // The TypedArray must be recycled after reading so the framework can reuse it.
                type.recycle();
            }

        }

        title = new TextView(context);
        LayoutParams layoutParams = new LayoutParams(-2, -2);
        // Both margins equal the 45 dp back icon width, so a long centred title ellipsizes before
        // running under the icon.
        layoutParams.leftMargin = (int) DisplayUtil.dpToPx(context, 45);
        layoutParams.rightMargin = (int) DisplayUtil.dpToPx(context, 45);

        title.setText(TextUtils.isEmpty(text) ? "" : text);
        // Pixel units because textSize is already converted; giving it as sp would scale it a
        // second time.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        title.setSingleLine(true);
        title.setTextColor(context.getResources().getColor(R.color.color_333333));
        title.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
        title.setEllipsize(TextUtils.TruncateAt.END);
        layoutParams.addRule(CENTER_IN_PARENT);
        addView(title, layoutParams);
    }

    public void setOnTitleListener(OnClickListener listener) {
        if (title != null && listener != null) {
            title.setOnClickListener(listener);
        }
    }

    public void setTitleText(String titleText) {
        title.setText(titleText);
    }

    public TextView getTitle() {
        return title;
    }

    public void setTitleColor(int color) {
        if (title != null) {
            title.setTextColor(getResources().getColor(color));
        }
    }

    public void setSelectTitle(boolean select) {
        // Selected shows the title in white; otherwise it gets the same color_333333 resource set
        // at creation.
        if (select) {
            setTitleColor(R.color.white);
        } else {
            setTitleColor(R.color.color_333333);
        }
    }
}
