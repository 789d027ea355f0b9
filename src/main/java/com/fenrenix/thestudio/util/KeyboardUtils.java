/*
 * Shows or hides the soft keyboard for an EditText through the InputMethodManager taken from its
 * context, and switches whether the field can take focus.
 */
package com.fenrenix.thestudio.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtils {

    public static void showKeyboard(EditText mEditText) {
        if (mEditText != null) {
            // SHOW_FORCED asks for the keyboard to stay open until it is hidden explicitly, for
            // example through hideKeyboard.
            getInputMethodManager(mEditText).showSoftInput(mEditText,
                    InputMethodManager.SHOW_FORCED);
        }
    }

    public static void hideKeyboard(EditText mEditText) {
        if (null != mEditText) {
            InputMethodManager mInputMethodManager = getInputMethodManager(mEditText);
            if (mInputMethodManager.isActive()) {
                mInputMethodManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
            }
        }
    }

    /**
     * Returns null only for a null mEditText, which both keyboard methods rule out before calling.
     */
    public static InputMethodManager getInputMethodManager(EditText mEditText) {
        InputMethodManager mInputMethodManager = null;
        if (mEditText != null) {
            mInputMethodManager = (InputMethodManager) mEditText.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
        }

        return mInputMethodManager;
    }

    /**
     * Focus, touch focus and cursor change together, so a field turned off can neither be tapped
     * into nor show a caret.
     */
    public static void setFocusable(EditText editText, boolean editable) {
        editText.setFocusable(editable);
        editText.setFocusableInTouchMode(editable);
        editText.setCursorVisible(editable);

        if (editable) {
            editText.requestFocus();
        } else {
            editText.clearFocus();
        }
    }

}
