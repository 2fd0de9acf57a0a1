package com.ixbevo.basesdk.util;

import com.dalveren.core.servicerouter.ServiceRouter;
import com.google.gson.JsonObject;
import com.ixbevo.merge_common.services.EventTracker;

/**
 * Tracking for the SDK's screens: an event goes to the app's EventTracker service with its value
 * under "value"; nothing is sent while no tracker is registered.
 */
public final class TrackUtils {
    private TrackUtils() {
    }

    public static void trackEvent(String name, String category, String type, String source, String value) {
        EventTracker tracker = ServiceRouter.INSTANCE.getService(EventTracker.class);
        if (tracker == null) {
            return;
        }
        JsonObject data = new JsonObject();
        data.addProperty("value", value);
        tracker.trackEvent(name, category, type == null ? "" : type, source == null ? "" : source, data);
    }
}
