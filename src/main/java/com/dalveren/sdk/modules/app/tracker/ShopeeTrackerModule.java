package com.dalveren.sdk.modules.app.tracker;

/**
 * The SDK's tracker: the app hands it events to log through its own tracking pipeline.
 */
public interface ShopeeTrackerModule {

    void logTrackingEvent(TrackingEvent event);

    void logEvent(Object event);
}
