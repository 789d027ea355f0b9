/*
 * Callback for a tapped item in a dialog, with the item's position.
 */
package com.fenrenix.thestudio.widgets.dialog.listener;

import android.view.View;

import com.fenrenix.thestudio.widgets.dialog.DialogBuilder;

/**
 * 对话框列表项点击监听。
 */
public interface DialogItemClickListener {
    void onItemClick(DialogBuilder dialog, Object item, View view, int position);
}
