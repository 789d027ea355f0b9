package com.fenrenix.thestudio.shortcut;

import com.fenrenix.thestudio.core.model.entity.ShortcutItemEntity;

/**
 * Implemented by ShortcutGotoManager; ShortcutView calls it before clearing an item's badge.
 */
public interface ShortcutItemClickListener {
    /**
     * 快捷方式条目点击监听
     */
    void onItemClick(ShortcutItemEntity info);
}
