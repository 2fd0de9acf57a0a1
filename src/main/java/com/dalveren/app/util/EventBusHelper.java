/*
 * Routes event posting, subscribing and unsubscribing to the network bus type of EventBus, and
 * hands out a lazily created AppEventBus singleton.
 */
package com.dalveren.app.util;

import com.ixtefen.andriod.appkit.eventbus.AppEventBus;
import com.ixtefen.android.appkit.eventbus.BusEvent;
import com.ixtefen.android.appkit.eventbus.EventBus;
import com.ixtefen.android.appkit.eventbus.EventBusHandler;

public final class EventBusHelper {

    public static AppEventBus getBus() {
        // Locking on the class makes the check and the creation one step, so concurrent first
        // calls share one instance.
        synchronized (AppEventBus.class) {
            if (AppEventBus.instance == null) {
                AppEventBus.instance = new AppEventBus();
            }
            return AppEventBus.instance;
        }
    }

    /**
     * Uses the same bus type as subscribe and unsubscribe, so posts and registrations meet on one
     * channel.
     */
    public static void post(String str, BusEvent busEvent) {
        EventBus.post(str, busEvent, EventBus.BusType.NETWORK_BUS);
    }

    public static void subscribe(String str, EventBusHandler eventBusHandler) {
        EventBus.register(str, eventBusHandler, EventBus.BusType.NETWORK_BUS);
    }

    public static void unsubscribe(String str, EventBusHandler eventBusHandler) {
        EventBus.unregister(str, eventBusHandler, EventBus.BusType.NETWORK_BUS);
    }
}
