/*
 * Contract for analytics backends: receive events through logEvent2, and declare which event names
 * to skip.
 */
package com.dalveren.app.tracking;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.Set;

public interface EventTracker {
    void logEvent2(String name, Map<String, Object> params);

    @NonNull
    Set<String> getExcludedEvents();
}
