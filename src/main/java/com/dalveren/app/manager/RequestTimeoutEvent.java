package com.dalveren.app.manager;

import com.ixtefen.android.appkit.eventbus.BusEvent;
import com.ixtefen.android.appkit.eventbus.MessageWrapper;

/**
 * Posted on the network bus when a request's answer did not come in time: the request's key, and
 * the message its listeners get in place of the answer as the event's data.
 */
public final class RequestTimeoutEvent extends BusEvent {

    public final String requestId;

    public RequestTimeoutEvent(String requestId, MessageWrapper message) {
        super(message);
        this.requestId = requestId;
    }
}
