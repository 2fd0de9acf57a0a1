package com.ixtefen.andriod.appkit.eventbus;

import com.ixtefen.android.appkit.eventbus.BusEvent;
import com.ixtefen.android.appkit.eventbus.EventBus;

/**
 * An event of the app's event bus ({@link AppEventBus}): the poster sets {@link #data} and sends it;
 * the handlers registered on the network lane under {@link #name} receive this event.
 */
public class NamedBusEvent extends BusEvent {

    /** The name that handlers register under. */
    public final String name;

    public NamedBusEvent(String name) {
        this.name = name;
    }

    /** Posts this event, with the data set on it, to the handlers of its name. */
    public void send() {
        EventBus.post(name, this, EventBus.BusType.NETWORK_BUS);
    }

    /** The same as {@link #send()}. */
    public void fire() {
        send();
    }

    /** The same as {@link #send()}. */
    public void post() {
        send();
    }

    /** Posts this event with no data, for handlers that only need to know it happened. */
    public void trigger() {
        data = null;
        send();
    }
}
