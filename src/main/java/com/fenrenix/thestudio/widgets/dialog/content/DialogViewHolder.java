/*
 * Same constructor as the holder class: content inflated from the given layout resource.
 */
package com.fenrenix.thestudio.widgets.dialog.content;

/**
 * Another name for {@link com.fenrenix.thestudio.widgets.dialog.holder.DialogViewHolder}.
 */
public class DialogViewHolder extends com.fenrenix.thestudio.widgets.dialog.holder.DialogViewHolder {
    public DialogViewHolder(int layoutRes) {
        super(layoutRes);
    }
}
