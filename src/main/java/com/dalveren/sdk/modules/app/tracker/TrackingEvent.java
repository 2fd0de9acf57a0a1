package com.dalveren.sdk.modules.app.tracker;

/**
 * A typed event handed to {@link ShopeeTrackerModule#logTrackingEvent}; the module logs it as it
 * logs any other event object.
 */
public class TrackingEvent {
}
