/*
 * Returns the text to show in a list title: short text as it is, long text passed with its
 * measured width to TheTxtUtil.
 */
package com.fenrenix.thestudio.ui.util;

import android.widget.TextView;

/**
 * 列表标题：长于num个字时，按textView的字体截到设计稿宽度width以内并加省略号
 */
public class TextHelpUtil {

    public static String getTxt(int width, int num, String txt, TextView textView) {
        // Null becomes "", so callers can set the result without a check.
        if (txt == null) {
            return "";
        }
        // Text of at most num characters is returned unmeasured.
        if (txt.length() <= num) {
            return txt;
        }
        // Measured with the view's own Paint, so the view's font size and typeface count.
        return TheTxtUtil.getDeString(txt, textView.getPaint().measureText(txt), width);
    }
}
