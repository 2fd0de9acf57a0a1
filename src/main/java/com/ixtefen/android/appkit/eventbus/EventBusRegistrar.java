package com.ixtefen.android.appkit.eventbus;

/**
 * A set of event bus handlers that go on and off the bus together (the same contract as
 * IEventHandler, under the name these callers use).
 */
public interface EventBusRegistrar {

    void register();

    void unregister();
}
