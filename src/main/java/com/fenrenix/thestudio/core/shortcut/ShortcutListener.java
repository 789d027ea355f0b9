/*
 * ShortcutManager calls this with its live item list after each save.
 */
package com.fenrenix.thestudio.core.shortcut;

import com.fenrenix.thestudio.core.model.entity.ShortcutItemEntity;

import java.util.List;

public interface ShortcutListener {

    void onItemsChanged(List<ShortcutItemEntity> shortcutItems);

}
