/*
 * Carries out the non-tab shortcuts: it opens the edit screen, shows the news release entry, or
 * opens a star page or an author page for the item's id.
 */
package com.fenrenix.thestudio.shortcut;

import android.content.Context;

import com.fenrenix.thestudio.core.model.entity.ShortcutItemEntity;
import com.fenrenix.thestudio.core.prefs.UserPrefs;
import com.fenrenix.thestudio.main.UgcViewHolder;
import com.fenrenix.thestudio.mine.MineActivity;
import com.fenrenix.thestudio.personhome.PersonHomeActivity;
import com.fenrenix.thestudio.shortcutedit.ShortcutEditActivity;
import com.fenrenix.thestudio.star.StarActivity;

public class ShortcutActionHandler {

    public boolean handle(Context context, ShortcutItemEntity info) {
        if ("edit".equals(info.getGotoType())) {
            ShortcutEditActivity.start(context);
        } else if ("release_news".equals(info.getGotoType())) {
            UgcViewHolder.show(context);
        } else if ("star".equals(info.getGotoType())) {
            StarActivity.start(context, info.getId());
        } else if ("author".equals(info.getGotoType())) {
            // An author item pointing at the logged-in user opens the user's own page instead of a
            // person home page.
            if (UserPrefs.getUserId(context) == info.getId()) {
                MineActivity.start(context);
            } else {
                PersonHomeActivity.start(context, info.getId());
            }
        }
        // Always true, even for a goto type that no branch matches.
        return true;
    }
}
