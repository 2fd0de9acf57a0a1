// Stand-in for the Facebook SDK's per-key event store (com.facebook.appevents.SessionEventsState):
// the app events of one access token and application id waiting to be flushed.
package com.facebook.appevents;

import java.util.ArrayList;
import java.util.List;

public final class SessionEventsState {
    private final List<AppEvent> events = new ArrayList<>();

    public synchronized void addEvent(AppEvent event) {
        events.add(event);
    }

    public synchronized void addEvents(List<AppEvent> more) {
        events.addAll(more);
    }

    public synchronized List<AppEvent> getEvents() {
        return new ArrayList<>(events);
    }
}
