/*
 * Lazily created singleton that hands dialog creation to UIDialogUtil. The returned dialog is
 * already shown, has no title, and uses the given view as its content.
 */
package com.fenrenix.library.ui.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * 以给定的View为内容建立并显示对话框，交给UIDialogUtil
 */
public class DialogUtils {

    private static DialogUtils instance;

    public static synchronized DialogUtils getInstance() {
        if (instance == null) {
            instance = new DialogUtils();
        }
        return instance;
    }

    public Dialog create(Context context, View view, boolean cancelable) {
        return UIDialogUtil.getInstance().buildDialog(context, view, cancelable);
    }
}
