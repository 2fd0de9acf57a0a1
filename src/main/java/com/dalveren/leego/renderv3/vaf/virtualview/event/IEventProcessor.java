package com.dalveren.leego.renderv3.vaf.virtualview.event;

/**
 * Handles the events of one type that an EventManager emits; true when it consumed the event.
 */
public interface IEventProcessor {

    boolean process(EventData data);
}
