/*
 * Builds a title bar in code: a 45 dp wide back icon pinned to the left and a thin grey line along
 * the bottom edge, both added as children when the bar is constructed. Subclasses add their own
 * children after these two and reach the icon through the protected back field.
 */
package com.fenrenix.thestudio.widgets.baseview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.util.DisplayUtil;

public class BaseTitleBar extends RelativeLayout {
    protected ImageView back;
    private View line;

    public BaseTitleBar(Context context) {
        super(context);
        initView(context);
    }

    public BaseTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BaseTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every constructor ends here. With a null context nothing is created, so back and line stay
     * null. Sizes are converted from dp to pixels first because LayoutParams take pixels.
     */
    private void initView(Context context) {
        if (context != null) {
            float backWidth = DisplayUtil.dpToPx(context, 45);
            float lineHeight = DisplayUtil.dpToPx(context, 0.5f);

            back = new ImageView(context);
            // -1 is MATCH_PARENT, so the icon fills the bar's height at the truncated 45 dp width.
            LayoutParams backParams = new LayoutParams((int) backWidth, -1);
            back.setImageResource(R.drawable.item_icon_back);
            back.setScaleType(ImageView.ScaleType.CENTER);
            addView(back, backParams);

            line = new View(context);
            // MATCH_PARENT width and 0.5 dp height, held at the bottom by the rule below.
            LayoutParams lineParams = new LayoutParams(-1, (int) lineHeight);
            lineParams.addRule(ALIGN_PARENT_BOTTOM);
            line.setBackgroundColor(context.getResources().getColor(R.color.color_d6d6d6));
            line.setVisibility(VISIBLE);
            addView(line, lineParams);
        }
    }

    public void setOnBackListener(OnClickListener listener) {
        // A null listener is ignored, so passing null cannot clear a listener that is already set.
        if (back != null && listener != null) {
            back.setOnClickListener(listener);
        }
    }

    public ImageView getBack() {
        return back;
    }

    public void setLineVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden line takes no space.
        line.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setBackImage(int id) {
        back.setImageResource(id);
    }

    public void setSelectBack(boolean select) {
        back.setSelected(select);
    }
}
