// Stand-in for the Umeng analytics SDK: keeps the events and page views it is given in memory.
package com.umeng.analytics;

import android.content.Context;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

    /** One logged event: its id and a copy of its parameters (empty when none were given). */
    public static class Event {
        public final String id;
        public final Map<String, String> params;

        Event(String id, Map<String, String> params) {
            this.id = id;
            this.params = Collections.unmodifiableMap(params == null
                    ? new HashMap<String, String>() : new HashMap<String, String>(params));
        }

        @Override
        public String toString() {
            return id + params;
        }
    }

    private static final List<Event> events = new ArrayList<>();
    /** Pages that have ended, in order, each as "name:milliseconds". */
    private static final List<String> pageViews = new ArrayList<>();
    private static final Map<String, Long> openPages = new HashMap<>();

    public static synchronized void onEvent(Context context, String eventId) {
        events.add(new Event(eventId, null));
    }

    public static synchronized void onEvent(Context context, String eventId, Map<String, String> params) {
        events.add(new Event(eventId, params));
    }

    public static synchronized void onPageStart(String pageName) {
        openPages.put(pageName, SystemClock.uptimeMillis());
    }

    public static synchronized void onPageEnd(String pageName) {
        Long start = openPages.remove(pageName);
        if (start != null) {
            pageViews.add(pageName + ":" + (SystemClock.uptimeMillis() - start));
        }
    }

    /** Session time is not kept: the events and page views are what the app reads back. */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    /** The SDK's own log output; nothing to log here. */
    public static void setDebugMode(boolean debug) {
    }

    /** The events logged so far, oldest first. */
    public static synchronized List<Event> getEvents() {
        return new ArrayList<>(events);
    }

    public static synchronized List<String> getPageViews() {
        return new ArrayList<>(pageViews);
    }

    public static synchronized void clear() {
        events.clear();
        pageViews.clear();
        openPages.clear();
    }
}
