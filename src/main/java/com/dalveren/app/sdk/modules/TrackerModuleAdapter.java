package com.dalveren.app.sdk.modules;

import com.dalveren.app.tracking.trackingv3.model.UserActionV3;
import com.dalveren.sdk.modules.app.tracker.ShopeeTrackerModule;
import com.dalveren.sdk.modules.app.tracker.TrackingEvent;

/**
 * The SDK {@link ShopeeTrackerModule} implementation that adapts the SDK tracker calls to the app's
 * {@link UserActionV3} tracking pipeline.
 */
public final class TrackerModuleAdapter implements ShopeeTrackerModule {

    @Override
    public final void logTrackingEvent(TrackingEvent event) {
        // Typed events take the same untyped path, so both methods log identically.
        logEvent(event);
    }

    @Override
    public final void logEvent(Object event) {
        // Each event is turned into a UserActionV3 and logged immediately.
        UserActionV3.Companion.createAction(event).log();
    }
}
