package com.dalveren.shpssdk.risk.task.collector;

import android.location.Location;

/**
 * The risk SDK's location collector: it keeps the latest fix its location fetcher reports, for the
 * device information it collects.
 */
public final class LocationCollector {
    public volatile Location lastLocation;

    /** Takes a new fix from the fetcher. */
    public static void dispatchLocation(LocationCollector collector, Location location) {
        collector.lastLocation = location;
    }
}
