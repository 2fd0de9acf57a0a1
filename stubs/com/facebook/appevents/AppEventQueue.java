// Stand-in for the Facebook SDK's app-event queue (com.facebook.appevents.AppEventQueue): events
// are kept in memory per access token and application id; no flush sends them anywhere (app
// events are logged nowhere here). The shrunk statics are the queue's posted steps.
package com.facebook.appevents;

import java.util.HashMap;
import java.util.Map;

public final class AppEventQueue {
    private static final Map<AccessTokenAppIdPair, SessionEventsState> pending = new HashMap<>();
    private static final Map<AccessTokenAppIdPair, SessionEventsState> persisted = new HashMap<>();

    private AppEventQueue() {
    }

    /** The posted add step: the event joins the pending events of its key. */
    public static synchronized void c(AccessTokenAppIdPair accessTokenAppId, AppEvent event) {
        stateOf(pending, accessTokenAppId).addEvent(event);
    }

    /** The posted persist step: the events of a key's state are kept for a later flush. */
    public static synchronized void f(AccessTokenAppIdPair accessTokenAppId, SessionEventsState state) {
        stateOf(persisted, accessTokenAppId).addEvents(state.getEvents());
    }

    private static SessionEventsState stateOf(Map<AccessTokenAppIdPair, SessionEventsState> store,
            AccessTokenAppIdPair accessTokenAppId) {
        SessionEventsState state = store.get(accessTokenAppId);
        if (state == null) {
            state = new SessionEventsState();
            store.put(accessTokenAppId, state);
        }
        return state;
    }
}
