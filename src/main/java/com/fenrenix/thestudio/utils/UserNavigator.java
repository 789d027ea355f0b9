/*
 * Opens a user's profile: an id equal to UserPrefs.getUserId goes to MineActivity, any other
 * positive id goes to PersonHomeActivity, and ids of zero or below do nothing.
 */
package com.fenrenix.thestudio.utils;

import android.content.Context;

import com.fenrenix.thestudio.core.prefs.UserPrefs;
import com.fenrenix.thestudio.mine.MineActivity;
import com.fenrenix.thestudio.personhome.PersonHomeActivity;

public class UserNavigator {

    public static void openProfile(Context context, long userId) {
        if (userId > 0) {
            if (userId == UserPrefs.getUserId(context)) {
                MineActivity.start(context);
            } else {
                PersonHomeActivity.start(context, userId);
            }
        }
    }
}
