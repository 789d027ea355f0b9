package com.fenrenix.thestudio.widgets.dialog.view;

/**
 * Another name for {@link com.fenrenix.thestudio.widgets.dialog.holder.DialogContent}.
 */
public interface DialogContent extends com.fenrenix.thestudio.widgets.dialog.content.DialogContent {
}
