/*
 * Callback that a row holder uses to report a user action, with an argument, to its owner.
 */
package com.fenrenix.thestudio.base.adapter;

/**
 * 列表项事件监听
 *
 */
public interface Listener {

    public void onAction(int action, int argument, EntityAdapter.ViewHolder viewHolder);

    @Deprecated
    public void onActionLegacy(int action, int i, long l, int p, String s);
}
