/*
 * Lazily created singleton that wraps the given view in a Dialog without a title bar, sets whether
 * it can be cancelled, shows it and returns it.
 */
package com.fenrenix.library.ui.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

/**
 * 以给定的View为内容建立并显示对话框
 */
public class UIDialogUtil {

    private static UIDialogUtil instance;

    public static synchronized UIDialogUtil getInstance() {
        if (instance == null) {
            instance = new UIDialogUtil();
        }
        return instance;
    }

    public Dialog buildDialog(Context context, View view, boolean cancelable) {
        Dialog dialog = new Dialog(context);
        // Must come before setContentView; Android rejects window features requested after content
        // is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }
}
