package com.fenrenix.thestudio.widgets.dialog.holder;

/**
 * Another name for {@link DialogViewHolder}.
 */
public class DialogHolder extends DialogViewHolder {
    public DialogHolder(int layoutRes) {
        super(layoutRes);
    }
}
