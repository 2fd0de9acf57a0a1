package com.dalveren.app.util;

import com.ixtefen.android.appkit.eventbus.BusEvent;
import com.ixtefen.android.appkit.eventbus.EventBus;

/**
 * The UI-side counterpart of EventBusHelper: events sent here go on the UI bus, whose handlers
 * run on the main thread. The components hand out the one instance.
 */
public final class EventBusUtil {
    private static final EventBusUtil INSTANCE = new EventBusUtil();

    private EventBusUtil() {
    }

    public static EventBusUtil getInstance() {
        return INSTANCE;
    }

    public static void sendEvent(String name, BusEvent event) {
        EventBus.post(name, event, EventBus.BusType.UI_BUS);
    }
}
