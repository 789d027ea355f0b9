package com.fenrenix.thestudio.widgets.dialog.listener;

/**
 * Another name for {@link DialogClickListener}.
 */
public interface OnDialogClickListener extends DialogClickListener {
}
