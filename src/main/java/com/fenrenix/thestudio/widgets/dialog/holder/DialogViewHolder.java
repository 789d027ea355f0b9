package com.fenrenix.thestudio.widgets.dialog.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrenix.thestudio.widgets.dialog.view.DialogContent;

/**
 * 对话框内容：从布局文件创建。
 * Subclasses bind their views in the content hook, which they override under one of the names
 * below; each passes on to the next, so a subclass calling super reaches the end of the chain.
 */
public class DialogViewHolder implements DialogContent {
    private final int layoutRes;

    public DialogViewHolder(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(layoutRes, parent, false);
    }

    @Override
    public void onContentViewCreated(View contentView) {
        bindView(contentView);
    }

    public void bindView(View contentView) {
        onBindView(contentView);
    }

    public void onBindView(View contentView) {
        onViewCreated(contentView);
    }

    public void onViewCreated(View contentView) {
        onViewInflated(contentView);
    }

    public void onViewInflated(View contentView) {
        bindContentView(contentView);
    }

    public void bindContentView(View contentView) {
        onBindContent(contentView);
    }

    public void onBindContent(View contentView) {
    }
}
