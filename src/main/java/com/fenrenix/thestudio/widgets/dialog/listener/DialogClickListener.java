package com.fenrenix.thestudio.widgets.dialog.listener;

import android.view.View;

import com.fenrenix.thestudio.widgets.dialog.DialogBuilder;

/**
 * 对话框点击监听：内容里每个带 id 的控件被点击时回调。
 * The dialog calls onClick; holders implement it under one of the names below, each passing on
 * to the next.
 */
public interface DialogClickListener {
    default void onClick(DialogBuilder dialog, View view) {
        onItemClick(dialog, view);
    }

    default void onItemClick(DialogBuilder dialog, View view) {
        onDialogClick(dialog, view);
    }

    default void onDialogClick(DialogBuilder dialog, View view) {
        onButtonClick(dialog, view);
    }

    default void onButtonClick(DialogBuilder dialog, View view) {
        onDialogViewClick(dialog, view);
    }

    default void onDialogViewClick(DialogBuilder dialog, View view) {
    }
}
