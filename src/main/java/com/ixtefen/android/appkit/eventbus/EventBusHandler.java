package com.ixtefen.android.appkit.eventbus;

/**
 * Handler registered on the EventBus under an event name.
 */
public interface EventBusHandler {

    void onEvent(BusEvent event);
}
