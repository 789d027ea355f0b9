package com.fenrenix.thestudio.util;

import android.content.Context;

import com.fenrenix.thestudio.datastatistics.UmengStatistical;

/**
 * 旧版的事件统计，交给 UmengStatistical 发送。
 */
public class Analytics {

    private static final Analytics instance = new Analytics();

    public static Analytics getInstance() {
        return instance;
    }

    /** Empty name and title are left out, as UmengStatistical does; value goes along as given. */
    public void logEvent(Context context, String eventId, String name, String title, String value) {
        UmengStatistical.EventParams params = UmengStatistical.builder().withName(name).withTitle(title);
        params.getParams().put("value", value);
        UmengStatistical.logEvent(eventId, params);
    }
}
