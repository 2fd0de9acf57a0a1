package com.ixtefen.andriod.appkit.eventbus;

/**
 * A named event that its holder keeps and posts again each time: the poster sets {@link #data} and
 * sends it to the handlers of its name.
 */
public class EventHub$Post extends NamedBusEvent {

    public EventHub$Post(String name) {
        super(name);
    }
}
