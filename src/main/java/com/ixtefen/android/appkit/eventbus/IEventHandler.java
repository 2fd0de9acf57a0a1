package com.ixtefen.android.appkit.eventbus;

/**
 * A set of event bus handlers that go on and off the bus together.
 */
public interface IEventHandler {

    void register();

    void unregister();
}
