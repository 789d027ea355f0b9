package com.fenrenix.thestudio.widgets.dialog.listener;

/**
 * Another name for {@link DialogDismissListener}.
 */
public interface OnDismissListener extends DialogDismissListener {
}
