package com.fenrenix.thestudio.widgets.dialog.listener;

import com.fenrenix.thestudio.widgets.dialog.DialogBuilder;

/**
 * 对话框关闭监听：对话框从界面移除后回调。
 * The dialog calls onDismiss; holders implement it under one of the names below.
 */
public interface DialogDismissListener {
    default void onDismiss(DialogBuilder dialog) {
        onDialogDismiss(dialog);
    }

    default void onDialogDismiss(DialogBuilder dialog) {
        onConfirm(dialog);
    }

    default void onConfirm(DialogBuilder dialog) {
    }
}
