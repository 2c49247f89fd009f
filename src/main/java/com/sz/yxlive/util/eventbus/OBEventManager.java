/*
 * Wraps the default greenrobot EventBus so callers register, unregister and post OBBaseEvent
 * objects through static methods. Each shorter post overload fills in what is missing and reaches
 * the three-argument one: missing data or a missing String tag becomes null, and a missing int tag
 * becomes TAG_INT_EMPTY.
 */
package com.sz.yxlive.util.eventbus;

import org.greenrobot.eventbus.EventBus;

public class OBEventManager {

    /**
     * Int tag for events posted with only a String tag, and OBBaseEvent's default.
     */
    public static final int TAG_INT_EMPTY = -999;

    public static EventBus getEventBus() {
        return EventBus.getDefault();
    }

    public static void register(Object context) {
        getEventBus().register(context);
    }

    public static void unregister(Object context) {
        getEventBus().unregister(context);
    }

    public static void post(OBBaseEvent event) {
        EventBus.getDefault().post(event);
    }

    public static void post(int tagInt) {
        post(null, tagInt);
    }

    public static void post(String tagString) {
        post(null, tagString);
    }

    public static void post(Object eventData, int tagInt) {
        post(eventData, tagInt, null);
    }

    public static void post(Object eventData, String tagString) {
        // For example, post("refresh") posts data null, int tag -999 and String tag "refresh".
        post(eventData, TAG_INT_EMPTY, tagString);
    }

    public static void post(Object eventData, int eventTagInt,
                            String eventTagString) {
        post(new OBBaseEvent(eventData, eventTagInt, eventTagString));
    }
}
