/*
 * Implemented by objects that expose a TrackContext, which holds a page name and a list of
 * impression keys.
 */
package com.dalveren.app.tracking.trackingv3;

import org.jetbrains.annotations.NotNull;

public interface TrackContextProvider {
    @NotNull
    TrackContext getTrackContext();
}
