/*
 * Fans one event out to a list of EventTracker backends. logEvent wraps a single string pair into
 * a map, and dispatchEvent walks the trackers in list order, skipping any whose exclusion set
 * contains the event name.
 */
package com.dalveren.app.tracking;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.dalveren.app.network.internalconnection.InternalConnectionHolder;

public final class EventDispatcher2 {
    public List<EventTracker> trackers;

    public EventDispatcher2(List<EventTracker> trackers) {
        this.trackers = trackers;
        int monitoringState = InternalConnectionHolder.DEFAULT_CODE;
    }

    /**
     * The map key is the event name itself, so logEvent("Search", "shoes") dispatches "Search"
     * with params {Search=shoes}.
     */
    public final void logEvent(String name, String params) {
        HashMap hashMap = new HashMap();
        hashMap.put(name, params);
        this.dispatchEvent(name, hashMap);
    }

    public final void dispatchEvent(String name, Map<String, Object> params) {
        Iterator eventTracker = this.trackers.iterator();

        while (true) {
            EventTracker eventTracker2;
            do {
                if (!eventTracker.hasNext()) {
                    return;
                }

                eventTracker2 = (EventTracker) eventTracker.next();
            } while (eventTracker2.getExcludedEvents().contains(name));

            eventTracker2.logEvent2(name, params);
        }
    }
}
