/*
 * Walks a view tree depth-first and multiplies the text size, padding, fixed width and height, and
 * margins of each view by one factor. Views change in place, so running it twice on the same tree
 * scales twice.
 */
package com.fenrenix.library.ui.util;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 按设计稿缩放界面：View树中每个控件的宽高、外边距、内边距和字号乘以scale
 */
public class RelayoutViewTool {

    public static void relayoutViewWithScale(View view, float scale) {
        if (view == null) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // getTextSize is in pixels, so the size goes back in pixels; setting it in sp would
            // apply the font scale a second time.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * scale);
        }
        view.setPadding(scale(view.getPaddingLeft(), scale), scale(view.getPaddingTop(), scale),
                scale(view.getPaddingRight(), scale), scale(view.getPaddingBottom(), scale));
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            // MATCH_PARENT和WRAP_CONTENT是负数，不缩放
            if (params.width > 0) {
                params.width = scale(params.width, scale);
            }
            if (params.height > 0) {
                params.height = scale(params.height, scale);
            }
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
                margins.setMargins(scale(margins.leftMargin, scale), scale(margins.topMargin, scale),
                        scale(margins.rightMargin, scale), scale(margins.bottomMargin, scale));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                relayoutViewWithScale(group.getChildAt(i), scale);
            }
        }
    }

    private static int scale(int size, float scale) {
        // Truncates toward zero: 15 * 1.5 = 22.5 becomes 22.
        return (int) (size * scale);
    }
}
