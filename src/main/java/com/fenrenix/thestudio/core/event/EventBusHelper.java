/*
 * Static wrappers over the default EventBus instance. post accepts only BaseEvent subclasses,
 * while register and unregister take any subscriber object.
 */
package com.fenrenix.thestudio.core.event;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: EventBus工具类
 */
public class EventBusHelper {

    public static void register(Object obj) {
        EventBus.getDefault().register(obj);
    }

    public static void unregister(Object obj) {
        EventBus.getDefault().unregister(obj);
    }

    public static void post(BaseEvent event) {
        EventBus.getDefault().post(event);
    }

}
