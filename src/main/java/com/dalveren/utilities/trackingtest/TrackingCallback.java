/*
 * Receives a tracking event named by module, sub-module and action type, with free-form
 * parameters.
 */
package com.dalveren.utilities.trackingtest;

import org.jetbrains.annotations.NotNull;

public interface TrackingCallback {
    void onTrackEvent(@NotNull String module, @NotNull String subModule, int actionType, Object params);
}
