/*
 * Extends the titled bar with a row of buttons inflated from a layout resource and placed against
 * the right edge, to the right of the centred title. Only the edit text view in that row is wired
 * up, for its text and click listener.
 */
package com.fenrenix.thestudio.widgets.baseview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrenix.thestudio.R;

public class ButtonTitleView extends TitleView {
    private TextView editButton;

    public ButtonTitleView(Context context) {
        super(context);
        initView(context);
    }

    public ButtonTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ButtonTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Runs after the TitleView constructor has finished, so title already exists and can serve as
     * a layout anchor. Inflating with this as root attaches the layout's views straight to the
     * bar.
     */
    private void initView(Context context) {
        View view = inflate(context, R.layout.shortcut_edit_title_button, this);
        LinearLayout buttons = (LinearLayout) view.findViewById(R.id.buttons);
        editButton = (TextView) view.findViewById(R.id.edit);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, -1);
        buttons.setGravity(Gravity.CENTER_VERTICAL);
        layoutParams.addRule(ALIGN_PARENT_RIGHT);
        // RIGHT_OF needs a real id. One is generated only when the title has none, so an id that
        // is already set is kept.
        if (title.getId() == View.NO_ID) {
            title.setId(View.generateViewId());
        }
        layoutParams.addRule(RIGHT_OF, title.getId());
        buttons.setLayoutParams(layoutParams);
    }

    public void setButtonClickListener(OnClickListener listener) {
        editButton.setOnClickListener(listener);
    }

    public void setButtonText(String text) {
        editButton.setText(text);
    }

    public void setButtonText(int resId) {
        editButton.setText(resId);
    }
}
