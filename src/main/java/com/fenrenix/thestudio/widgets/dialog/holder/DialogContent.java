/*
 * The dialog calls getView when it is built, then onContentViewCreated after adding the view.
 */
package com.fenrenix.thestudio.widgets.dialog.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 对话框内容：创建内容视图，视图接好点击事件后再回调 onContentViewCreated。
 */
public interface DialogContent {
    View getView(LayoutInflater inflater, ViewGroup parent);

    void onContentViewCreated(View contentView);
}
