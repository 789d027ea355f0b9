package com.fenrenix.thestudio.widgets.dialog.content;

/**
 * Another name for {@link com.fenrenix.thestudio.widgets.dialog.holder.DialogContent}.
 */
public interface DialogContent extends com.fenrenix.thestudio.widgets.dialog.holder.DialogContent {
}
