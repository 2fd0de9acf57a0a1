package com.dalveren.sdk.event;

/**
 * An event that EventEmitter hands to the EventListener2s registered for its name.
 */
public abstract class Event2 {
}
