/*
 * Configures JPush for the app: notification builders, the days and hours pushes may arrive, and
 * the alias and tag subscriptions. Alias and tag updates are not sent to JPush at once; each
 * public setter posts a message to the static pushHandler with a three-second delay. The handler
 * parses the payload and calls JPushInterface.setAliasAndTags with either the alias or the tags,
 * never both in one call. Tag lists travel as JSON strings, built here with Gson or read from
 * PushPrefs; init, refreshTags and resetTags use PushPrefs as the stored source of tags.
 */
package com.fenrenix.thestudio.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.fenrenix.thestudio.AllApplication;
import com.fenrenix.thestudio.core.prefs.PushPrefs;
import com.fenrenix.thestudio.util.AppUtils;
import com.fenrenix.thestudio.util.Logger;
import com.fenrenix.thestudio.util.NullSafe;
import com.fenrenix.thestudio.util.ValidationUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ActivityHelper {
    /**
     * 接收推送时段
     */
    private static final int PUSH_START_HOUR = 10;
    private static final int PUSH_END_HOUR = 23;

    /**
     * These what codes route a queued message to handleSetAlias or handleSetTags; CODE_SUCCESS is
     * compared with the result code JPush passes to TagAliasCallback.gotResult.
     */
    private static final int MSG_SET_ALIAS = 1001;
    private static final int MSG_SET_TAGS = 1002;
    private static final int CODE_SUCCESS = 0;

    /**
     * These ids only fill BUILDER_INDICES, and setPushNotificationBuilders uses nothing of that
     * array but its length.
     */
    private static final int BUILDER_ID_1 = 1;
    private static final int BUILDER_ID_2 = 2;
    private static final int BUILDER_ID_3 = 3;
    private static final int BUILDER_ID_4 = 4;
    private static final int BUILDER_ID_5 = 5;
    private static final int BUILDER_ID_6 = 6;
    private static final int BUILDER_ID_NONE = -1;

    public static final String LOG_TAG = ActivityHelper.class.getSimpleName();

    /**
     * The no-argument Handler binds to the Looper of the thread that initializes this class, so
     * ActivityHelper must first be used on a thread with a Looper, usually the main thread. Every
     * delayed alias and tag message is then handled on that thread.
     */
    private static final Handler pushHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message, whatever its kind, first logs the JPush connection state and
            // registration ID before it is dispatched.
            Logger.debug(LOG_TAG, "是否在线 : " + JPushInterface.getConnectionState(AllApplication.getAppContext()));
            Logger.debug(LOG_TAG, "registerId : " + JPushInterface.getRegistrationID(AllApplication.getAppContext()));
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    handleSetAlias(msg);
                    break;
                case MSG_SET_TAGS:
                    handleSetTags(msg);
                    break;
                default:
                    Logger.info(LOG_TAG, "Unhandled msg - " + msg.what);
            }
        }
    };

    /**
     * 推送初始化：通知样式、接收时段、订阅标签
     */
    public static void init(Context context) {
        // The builders and the time window take effect at once, while refreshTags only queues the
        // tag update for three seconds later.
        setPushNotificationBuilders(context);
        setPushTimeWindow(context, 1, 1);
        refreshTags(context);
    }

    /**
     * 退出登录：清除别名，只保留版本标签
     */
    public static void clearStack(Context context) {
        // Both messages carry the same three-second delay, and messages due at the same time are
        // delivered in posting order, so the alias call reaches JPush before the tag call.
        sendAliasMessage("");
        resetTags(context);
    }

    /**
     * 用户接收推送的时段设置
     *
     * @param context      The context.
     * @param dayOfWeek    星期的第几天 1 ~ 7
     */
    public static void setPushTimeWindow(Context context, int dayOfWeek, int howMuchTime) {
        // 设置接收推送时间
        Set<Integer> daysSet = new HashSet<>();

        // Only dayOfWeek's range is checked; the day set itself runs from howMuchTime up to 7. For
        // example, init's (1, 1) gives {1,2,3,4,5,6,7}, and howMuchTime 5 gives {5,6,7}.
        // Out-of-range input leaves the set empty, and it is still passed to setPushTime with
        // hours 10 to 23.
        if (dayOfWeek > 0 && dayOfWeek < 8 && howMuchTime > 0 && howMuchTime < 8) {
            for (int i = howMuchTime; i < 8; i++) {
                daysSet.add(i);
            }
        }

        // 设置开始时间
        // 设置结束时间
        JPushInterface.setPushTime(context, daysSet, PUSH_START_HOUR, PUSH_END_HOUR);
    }

    /**
     * 刷新本地推送标签
     * @param context
     */
    public static void refreshTags(Context context) {
        // 记录当前版本号
        final String currentVersionName = AppUtils.getVersionName(context);
        // The version name is saved first, then the tags stored in PushPrefs are queued as they
        // are.
        PushPrefs.setPushVersion(context, currentVersionName);

        // 设置订阅标签
        sendTagsMessage(PushPrefs.getPushTags(context));
    }

    /**
     * 重置推送标签
     * @param context
     */
    public static void resetTags(Context context){
        // keepVersionTags runs before the tags are read, so the queued message carries whatever it
        // leaves in PushPrefs.
        PushPrefs.keepVersionTags(context);

        // 设置订阅标签
        String tagsJsonString = PushPrefs.getPushTags(context);
        sendTagsMessage(tagsJsonString);
    }

    /**
     * 设置标签及别名
     * @param alias 别名
     * @param tags 标签列表
     */
    public static void setAliasAndTags(String alias, String... tags) {
        // Alias and tags go out as two separate queued messages, alias first, each applied by its
        // own JPush call.
        sendAliasMessage(alias);
        setTags(tags);
    }

    /**
     * 设置订阅标签
     * @param tags
     */
    public static void setTags(String... tags) {
        // Arrays.asList gives a fixed-size view over the varargs array; setTagList only reads it
        // to build the JSON.
        List<String> tagList = Arrays.asList(tags);
        setTagList(tagList);
    }

    /**
     * 设置标签 列表形式
     * @param tagList 标签列表
     */
    public static void setTagList(List<String> tagList) {
        // If the list fails ValidationUtils.isNotEmpty or Gson throws, this initial value is what
        // gets queued.
        String tagsJsonString = "";
        try {

            if (ValidationUtils.isNotEmpty(tagList)) {

                tagsJsonString = new Gson().toJson(tagList);
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
            e.printStackTrace();
        }


        sendTagsMessage(tagsJsonString);
    }

    /**
     * 发送标签 设置 消息
     * @param tagListString
     */
    public static void sendTagsMessage(String tagListString) {

        //将别名和标签 设置到极光推送
        pushHandler.sendMessageDelayed(pushHandler.obtainMessage(MSG_SET_TAGS, NullSafe.nullToEmpty(tagListString)),
                1000 * 3);

    }

    /**
     * 发送别名设置消息
     * @param alias
     */
    public static void sendAliasMessage(String alias) {

        //注册推送消息
        pushHandler.sendMessageDelayed(pushHandler.obtainMessage(MSG_SET_ALIAS, NullSafe.nullToEmpty(alias)),
                1000 * 3);
    }

    /**
     * 消息处理 设置标签
     *
     * @param msg The msg
     */
    private static void handleSetTags(Message msg) {
        Logger.debug(LOG_TAG, "Set tags in handler.");

        // The payload is the JSON array string queued by sendTagsMessage, for example ["a","b"].
        String tagListString = (String) msg.obj;

        List<String> tagList = new ArrayList<>();

        // Malformed JSON is logged and tagList keeps its empty ArrayList, so no JPush call
        // follows.
        try {
            tagList = new Gson().fromJson(tagListString, new TypeToken<List<String>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            Logger.error(e.getMessage());
            e.printStackTrace();
        }

        // filteredTags stays null for a null or empty list, and then no call is made; duplicate
        // tags collapse in the HashSet before JPushInterface.filterValidTags is applied.
        Set<String> filteredTags = null;
        if (tagList != null) {
            if (tagList.size() > 0) {
                Set<String> tagSet = new HashSet<>(tagList);

                filteredTags = JPushInterface.filterValidTags(tagSet);
            }
        }


        // The alias is passed as null here, and handleSetAlias passes null tags, so each call
        // carries only one of the two.
        if (filteredTags != null)
            JPushInterface.setAliasAndTags(AllApplication.getAppContext(), null, filteredTags, new TagAliasCallback() {
                @Override
                public void gotResult(int i, String s, Set<String> set) {
                    // Result code 0 counts as success; any other code is only logged, with no
                    // retry.
                    if (i != CODE_SUCCESS) {
                        Logger.error(LOG_TAG, "setTags failed!");
                    } else {
                        Logger.debug(LOG_TAG, "setTags success!");
                    }
                }
            });
    }


    /**
     * 极光推送的别名设置
     *
     * @param msg The msg
     */
    private static void handleSetAlias(Message msg) {
        Logger.debug(LOG_TAG, "Set alias in handler.");

        // The queued string is used as the alias exactly as sent; the callback only logs the
        // outcome.
        JPushInterface.setAliasAndTags(AllApplication.getAppContext(), (String) msg.obj, null, new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                if (i != CODE_SUCCESS) {
                    Logger.error(LOG_TAG, "setAlias failed!");
                } else {
                    Logger.debug(LOG_TAG, "setAlias success!");
                }
            }
        });
    }

    /**
     * Only this array's length, 8, is used: the loop counter, 0 through 7, becomes the builder id,
     * not the stored values.
     */
    private static final int[] BUILDER_INDICES = new int[]{BUILDER_ID_NONE, 0, BUILDER_ID_1,
            BUILDER_ID_2, BUILDER_ID_3, BUILDER_ID_4, BUILDER_ID_5, BUILDER_ID_6};

    // see JPushInterface.setPushNotificationBuilder
    public static void setPushNotificationBuilders(Context context) {
        // Each id from 0 to 7 gets its own default BasicPushNotificationBuilder.
        for (int builderId = 0; builderId < BUILDER_INDICES.length; builderId++) {
            BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(context);
            JPushInterface.setPushNotificationBuilder(builderId, builder);
        }
    }
}
