package com.ixtefen.android.appkit.eventbus;

/**
 * One event posted on the EventBus; data is whatever the poster hands to its handlers.
 */
public class BusEvent {

    public Object data;

    public BusEvent() {
    }

    public BusEvent(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
