package com.ixtefen.android.appkit.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Named-event bus with two lanes: handlers on NETWORK_BUS run on the posting thread, handlers on
 * UI_BUS run on the main thread. register/subscribe/registerHandler add a handler under an event
 * name, unregister/unsubscribe/unregisterHandler remove it, post/sendEvent/postEvent deliver.
 */
public final class EventBus {

    public enum BusType {
        NETWORK_BUS,
        UI_BUS
    }

    private static final EventBus INSTANCE = new EventBus();

    private final Map<BusType, Map<String, List<EventBusHandler>>> handlers = new HashMap<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private EventBus() {
        for (BusType type : BusType.values()) {
            handlers.put(type, new HashMap<String, List<EventBusHandler>>());
        }
    }

    public static EventBus getInstance() {
        return INSTANCE;
    }

    private List<EventBusHandler> handlersOf(String name, BusType type, boolean create) {
        Map<String, List<EventBusHandler>> byName = handlers.get(type == null ? BusType.NETWORK_BUS : type);
        synchronized (byName) {
            List<EventBusHandler> list = byName.get(name);
            if (list == null && create) {
                list = new CopyOnWriteArrayList<>();
                byName.put(name, list);
            }
            return list;
        }
    }

    public static void register(String name, EventBusHandler handler, BusType type) {
        if (handler == null) {
            return;
        }
        List<EventBusHandler> list = INSTANCE.handlersOf(name, type, true);
        if (!list.contains(handler)) {
            list.add(handler);
        }
    }

    public static void register(String name, EventBusHandler handler) {
        register(name, handler, BusType.NETWORK_BUS);
    }

    public static void subscribe(String name, EventBusHandler handler, BusType type) {
        register(name, handler, type);
    }

    public static void registerHandler(String name, EventBusHandler handler, BusType type) {
        register(name, handler, type);
    }

    public static void unregister(String name, EventBusHandler handler, BusType type) {
        List<EventBusHandler> list = INSTANCE.handlersOf(name, type, false);
        if (list != null) {
            list.remove(handler);
        }
    }

    public static void unregister(String name, EventBusHandler handler) {
        unregister(name, handler, BusType.NETWORK_BUS);
    }

    public static void unsubscribe(String name, EventBusHandler handler, BusType type) {
        unregister(name, handler, type);
    }

    public static void unregisterHandler(String name, EventBusHandler handler, BusType type) {
        unregister(name, handler, type);
    }

    public static void post(String name, final BusEvent event, BusType type) {
        List<EventBusHandler> list = INSTANCE.handlersOf(name, type, false);
        if (list == null || list.isEmpty()) {
            return;
        }
        final BusEvent delivered = event == null ? new BusEvent() : event;
        for (final EventBusHandler handler : list) {
            if (type == BusType.UI_BUS && Looper.myLooper() != Looper.getMainLooper()) {
                INSTANCE.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onEvent(delivered);
                    }
                });
            } else {
                handler.onEvent(delivered);
            }
        }
    }

    public static void post(String name, BusEvent event) {
        post(name, event, BusType.NETWORK_BUS);
    }

    public static void sendEvent(String name, BusEvent event, BusType type) {
        post(name, event, type);
    }

    public static void postEvent(String name, BusEvent event, BusType type) {
        post(name, event, type);
    }
}
