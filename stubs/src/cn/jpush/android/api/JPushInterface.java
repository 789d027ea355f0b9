// Stand-in for the JPush SDK: a plain push service that keeps alias, tags and push time and sends the SDK's broadcasts.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    /** Letters, digits, _!@#$&*+=.| and CJK, at most 40 characters. */
    private static final Pattern VALID_TAG = Pattern.compile("[\\p{L}\\p{N}_!@#$&*+=.|]{1,40}");

    private static String registrationId;
    private static boolean stopped;
    private static String alias;
    private static Set<String> tags = new LinkedHashSet<>();
    private static Set<Integer> pushDays;
    private static int pushStartHour = 0;
    private static int pushEndHour = 23;
    private static final Map<Integer, BasicPushNotificationBuilder> builders = new HashMap<>();

    /** Registers the device: it gets a registration id, sent to the app as the SDK does. */
    public static void init(Context context) {
        synchronized (JPushInterface.class) {
            if (registrationId == null) {
                registrationId = UUID.randomUUID().toString().replace("-", "").substring(0, 18);
            }
        }
        Bundle extras = new Bundle();
        extras.putString(EXTRA_REGISTRATION_ID, registrationId);
        deliver(context, ACTION_REGISTRATION_ID, extras);
    }

    /**
     * Sends a broadcast the way the SDK does: the action, the app's package as category, the
     * extras; to the app's receiver for that action. Nothing arrives while push is stopped.
     */
    public static void deliver(Context context, String action, Bundle extras) {
        if (isPushStopped(context)) {
            return;
        }
        Intent intent = new Intent(action);
        intent.addCategory(context.getPackageName());
        intent.setPackage(context.getPackageName());
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.sendBroadcast(intent);
    }

    public static synchronized String getRegistrationID(Context context) {
        return registrationId == null ? "" : registrationId;
    }

    public static synchronized boolean getConnectionState(Context context) {
        return registrationId != null && !stopped;
    }

    /** The open is counted by the push server; there is none here. */
    public static void reportNotificationOpened(Context context, String msgId) {
    }

    public static synchronized boolean isPushStopped(Context context) {
        return stopped;
    }

    public static synchronized void stopPush(Context context) {
        stopped = true;
    }

    public static synchronized void resumePush(Context context) {
        stopped = false;
    }

    /** Keeps the days (as given) and hours within which notifications may show. */
    public static synchronized void setPushTime(Context context, Set<Integer> weekDays, int startHour, int endHour) {
        pushDays = weekDays == null ? null : new LinkedHashSet<>(weekDays);
        pushStartHour = startHour;
        pushEndHour = endHour;
    }

    /** The tags JPush accepts, in order; the others are dropped. */
    public static Set<String> filterValidTags(Set<String> tags) {
        if (tags == null) {
            return null;
        }
        Set<String> valid = new LinkedHashSet<>();
        for (String tag : tags) {
            if (tag != null && VALID_TAG.matcher(tag).matches()) {
                valid.add(tag);
            }
        }
        return valid;
    }

    /** A null alias or null tags leaves that one as it was; the callback gets 0 (success). */
    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        synchronized (JPushInterface.class) {
            if (alias != null) {
                JPushInterface.alias = alias;
            }
            if (tags != null) {
                JPushInterface.tags = new LinkedHashSet<>(tags);
            }
        }
        if (callback != null) {
            callback.gotResult(0, alias, tags);
        }
    }

    public static synchronized void setPushNotificationBuilder(Integer id, BasicPushNotificationBuilder builder) {
        builders.put(id, builder);
    }

    // Read back by tests and the start command; the SDK itself keeps these on its server.

    public static synchronized String getAlias() {
        return alias;
    }

    public static synchronized Set<String> getTags() {
        return new LinkedHashSet<>(tags);
    }

    /** The days set by setPushTime, or null when every day is allowed. */
    public static synchronized Set<Integer> getPushDays() {
        return pushDays == null ? null : new LinkedHashSet<>(pushDays);
    }

    public static synchronized int getPushStartHour() {
        return pushStartHour;
    }

    public static synchronized int getPushEndHour() {
        return pushEndHour;
    }
}
