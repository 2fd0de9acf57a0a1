package com.dalveren.leego.renderv3.vaf.virtualview.event;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The event processors of one VafContext, by numeric event type. emitEvent hands the event to
 * every processor of its type, in the order they registered, and answers true when one of them
 * consumed it.
 */
public class EventManager {

    private final ConcurrentHashMap<Integer, List<IEventProcessor>> processors = new ConcurrentHashMap<>();

    /**
     * When set, a click (event type 0) goes to its processors only until one consumes it.
     */
    public boolean consumeClickFix;

    /**
     * True once destroy has dropped every processor.
     */
    public boolean isUnregister;

    public void register(int type, IEventProcessor processor) {
        if (processor == null) {
            return;
        }
        List<IEventProcessor> list = processors.get(type);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            List<IEventProcessor> old = processors.putIfAbsent(type, list);
            if (old != null) {
                list = old;
            }
        }
        list.add(processor);
    }

    public void unregister(int type, IEventProcessor processor) {
        List<IEventProcessor> list = processors.get(type);
        if (list != null && processor != null) {
            list.remove(processor);
        }
    }

    public boolean emitEvent(int type, EventData data) {
        List<IEventProcessor> list = processors.get(type);
        if (list == null) {
            return false;
        }
        boolean consumed = false;
        for (IEventProcessor processor : list) {
            if (processor.process(data)) {
                consumed = true;
                if (consumeClickFix && type == 0) {
                    break;
                }
            }
        }
        return consumed;
    }

    public void destroy() {
        processors.clear();
        isUnregister = true;
    }
}
