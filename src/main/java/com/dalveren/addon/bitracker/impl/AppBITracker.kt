/*
 * Builds the app-side addon around a BITrackerProvider that reads its sample rate from the config
 * function on each call, cast to Int.
 */
package com.dalveren.addon.bitracker.impl

import com.dalveren.addon.bitracker.BITrackerAddon
import com.dalveren.app.application.ConfigFunction

class AppBITracker(
    enabled: Boolean,
    getTrackingAppPerfSampleRate: ConfigFunction
) : BITrackerAddon(BITrackerProvider(enabled) { getTrackingAppPerfSampleRate.invoke() as Int })
