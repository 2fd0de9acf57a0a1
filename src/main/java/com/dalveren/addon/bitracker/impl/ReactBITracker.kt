/*
 * Builds the React addon around a BITrackerProvider that asks the sample-rate provider for a rate,
 * cast to Int, each time one is needed.
 */
package com.dalveren.addon.bitracker.impl

import com.dalveren.addon.bitracker.BITrackerReactAddon
import com.dalveren.app.react.context.TrackingSampleRateProvider

class ReactBITracker(
    enabled: Boolean,
    getTrackingAppPerfSampleRate: TrackingSampleRateProvider
) : BITrackerReactAddon(BITrackerProvider(enabled) { getTrackingAppPerfSampleRate.invoke() as Int })
