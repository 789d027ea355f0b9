/*
 * Keeps the user's token, numeric id, login flag and two entities in the "user_info" file, with
 * the entities serialized by Gson. A null entity is stored as "", and an empty or malformed stored
 * string reads back as null. setLoggedIn also mirrors the login state into KvDbUtil and Db4o.
 * setUser repeats that mirroring while logged in, so the stored entity must be written before the
 * flag is set, or while it is already set.
 */
package com.fenrenix.thestudio.core.prefs;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.fenrenix.thestudio.core.model.entity.UserEntity;
import com.fenrenix.thestudio.core.model.entity.UserProfileEntity;
import com.fenrenix.thestudio.TheStudioCfg;
import com.fenrenix.thestudio.db.Db4o;
import com.fenrenix.thestudio.util.KvDbUtil;

/**
 * 用户信息
 */
public class UserPrefs {

    private static final String PREFS_NAME = "user_info";

    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_USER_TOKEN = "user_token";
    public static final String KEY_USER_ENTITY = "user_entity";
    public static final String KEY_USER_PROFILE = "user_profile";
    public static final String KEY_USER_LOGIN_STATE = "user_login_state";

    public static String getUserToken(Context context) {
        return PrefsHelper.get(context, KEY_USER_TOKEN, "", PREFS_NAME);
    }

    public static void setUserToken(Context context, String userToken) {
        PrefsHelper.put(context, KEY_USER_TOKEN, userToken, PREFS_NAME);
    }

    /**
     * Passes 0L as the default. This id is kept apart from the one inside the stored entity, and
     * setLoggedIn mirrors the entity's id, not this one.
     */
    public static long getUserId(Context context) {
        return PrefsHelper.get(context, KEY_USER_ID, 0L, PREFS_NAME);
    }

    public static void setUserId(Context context, long userId) {
        PrefsHelper.put(context, KEY_USER_ID, userId, PREFS_NAME);
    }

    public static boolean isLoggedIn(Context context) {
        return PrefsHelper.get(context, KEY_USER_LOGIN_STATE, false, PREFS_NAME);
    }

    public static void setLoggedIn(Context context, boolean loggedIn) {
        PrefsHelper.put(context, KEY_USER_LOGIN_STATE, loggedIn, PREFS_NAME);
        // The older versions' screens know the logged-in user by "user_id" and by their own entity.
        UserEntity user = loggedIn ? getUser(context) : null;
        // Logging out, or having no stored user, writes "" under TheStudioCfg.USER_ID and null to
        // Db4o, which clears the mirrored state.
        String oldUserId = user == null ? "" : String.valueOf(user.getId());
        KvDbUtil.putPreferences(TheStudioCfg.USER_ID, oldUserId);
        TheStudioCfg.readUserKeys();
        com.fenrenix.thestudio.entity.UserEntity oldUser = null;
        if (user != null) {
            // Copies only id, nick, icon, mobile and signature into the other entity type, using
            // the id in string form, so id 42 becomes "42".
            oldUser = new com.fenrenix.thestudio.entity.UserEntity();
            oldUser.id = oldUserId;
            oldUser.nick = user.getNick();
            oldUser.icon = user.getIcon();
            oldUser.mobile = user.getMobile();
            oldUser.signature = user.getSignature();
        }
        Db4o.put(TheStudioCfg.KEY_DB_LOGIN_SUCCESS, oldUser);
    }

    public static UserEntity getUser(Context context) {
        String userEntityJson = PrefsHelper.get(context, KEY_USER_ENTITY, "", PREFS_NAME);

        UserEntity userEntity = null;

        try {
            Gson gson = new Gson();
            // Gson returns null for the "" default, so a user that was never saved or was cleared
            // reads back as null. Malformed JSON also gives null after its stack trace prints.
            userEntity = gson.fromJson(userEntityJson, UserEntity.class);
        } catch (JsonSyntaxException e1) {
            e1.printStackTrace();
        }

        return userEntity;
    }

    public static void setUser(Context context, UserEntity userEntity) {
        String userEntityJson = "";
        if (null != userEntity) {
            try {
                Gson gson = new Gson();
                userEntityJson = gson.toJson(userEntity, UserEntity.class);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        // Must run before the refresh below, because setLoggedIn reads the entity back through
        // getUser.
        setUserEntityJson(context, userEntityJson);
        // While logged in, the older screens' entity follows every change of the stored user.
        if (isLoggedIn(context)) {
            // Passing null while logged in stores "", and this call then mirrors an empty id and a
            // null user.
            setLoggedIn(context, true);
        }
    }

    public static void setUserEntityJson(Context context, String userJson) {
        PrefsHelper.put(context, KEY_USER_ENTITY, userJson, PREFS_NAME);
    }

    public static UserProfileEntity getUserProfile(Context context) {
        String profileEntityJson = PrefsHelper.get(context, KEY_USER_PROFILE, "", PREFS_NAME);

        UserProfileEntity profileEntity = null;

        try {
            Gson gson = new Gson();
            // Behaves like getUser: "" or malformed JSON yields null.
            profileEntity = gson.fromJson(profileEntityJson, UserProfileEntity.class);
        } catch (JsonSyntaxException e1) {
            e1.printStackTrace();
        }

        return profileEntity;
    }

    public static void setUserProfile(Context context, UserProfileEntity profileEntity) {
        // A null profile is stored as "", and unlike setUser, nothing else is updated.
        String profileEntityJson = "";
        if (null != profileEntity) {
            try {
                Gson gson = new Gson();
                profileEntityJson = gson.toJson(profileEntity, UserProfileEntity.class);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        setUserProfileJson(context, profileEntityJson);
    }

    public static void setUserProfileJson(Context context, String profileJson) {
        PrefsHelper.put(context, KEY_USER_PROFILE, profileJson, PREFS_NAME);
    }

}
