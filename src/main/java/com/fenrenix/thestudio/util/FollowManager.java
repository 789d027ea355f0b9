package com.fenrenix.thestudio.util;

import android.app.Activity;

import com.fenrenix.thestudio.entity.KeywordEntity;
import com.fenrenix.thestudio.entity.UserEntity;
import com.fenrenix.thestudio.net.TheStudioLoading;
import com.fenrenix.thestudio.net.TheStudioRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Follows and unfollows keywords (stars, channels, words) and authors on the server, and keeps the
 * follow status last seen of each, so that one screen shows what another changed.
 */
public class FollowManager {

    private static final FollowManager INSTANCE = new FollowManager();

    /** Keyword id -> subStatus (1 followed). */
    private final Map<String, Integer> keywords = new HashMap<String, Integer>();
    /** Author id -> subStatus (1 followed). */
    private final Map<String, Integer> authors = new HashMap<String, Integer>();

    public static FollowManager getInstance() {
        return INSTANCE;
    }

    /** Records the status each keyword carries; clear forgets the others first. */
    public void updateFollows(List<KeywordEntity> list, boolean clear) {
        if (clear) keywords.clear();
        if (list == null) return;
        for (KeywordEntity keyword : list) keywords.put(keyword.id, keyword.subStatus);
    }

    /** Records the status each author carries; clear forgets the others first. */
    public void updateAuthorFollows(List<UserEntity> list, boolean clear) {
        if (clear) authors.clear();
        if (list == null) return;
        for (UserEntity user : list) authors.put(user.id, user.subStatus);
    }

    /** Gives the keyword the status last recorded for it, if any. */
    public void syncStatus(KeywordEntity keyword) {
        Integer status = keywords.get(keyword.id);
        if (status != null) keyword.subStatus = status;
    }

    public void follow(Activity activity, KeywordEntity keyword, FollowCallback callback) {
        TheStudioLoading.getInstance().keyword_id(activity, false, keyword.id, answer(keyword, true, callback));
    }

    public void unfollow(Activity activity, KeywordEntity keyword, FollowCallback callback) {
        TheStudioLoading.getInstance().keyword_delete_id(activity, keyword.id, answer(keyword, false, callback));
    }

    public void follow(Activity activity, UserEntity user, FollowCallback callback) {
        TheStudioLoading.getInstance().user_userid(activity, false, user.id, answer(user, true, callback));
    }

    public void unfollow(Activity activity, UserEntity user, FollowCallback callback) {
        TheStudioLoading.getInstance().userUseridDelete(activity, user.id, answer(user, false, callback));
    }

    /**
     * On the server's yes, sets the entity's status and records it. A follow answers with its body;
     * an unfollow with the HTTP code before the body, "200" when it was done.
     */
    private TheStudioRequest.TheStudioRequestCallback answer(final Object entity, final boolean follow, final FollowCallback callback) {
        return new TheStudioRequest.TheStudioRequestCallback() {
            @Override
            public void netWorkError() {
                callback.onFailure();
            }

            @Override
            public void exception(Exception e) {
                callback.onFailure();
            }

            @Override
            public void requestSuccess(String result) {
                if (!follow && (result == null || !result.startsWith("200"))) {
                    callback.onFailure();
                    return;
                }
                int status = follow ? 1 : 0;
                if (entity instanceof KeywordEntity) {
                    ((KeywordEntity) entity).subStatus = status;
                    keywords.put(((KeywordEntity) entity).id, status);
                } else {
                    ((UserEntity) entity).subStatus = status;
                    authors.put(((UserEntity) entity).id, status);
                }
                callback.onSuccess();
            }
        };
    }

    public interface FollowCallback {
        void onSuccess();

        void onFailure();
    }
}
