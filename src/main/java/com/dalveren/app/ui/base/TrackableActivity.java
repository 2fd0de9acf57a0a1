package com.dalveren.app.ui.base;

import org.jetbrains.annotations.NotNull;

/**
 * An activity whose page is tracked: it names its page type, which the activity's PageTracker
 * writes into every event it logs.
 */
public interface TrackableActivity {

    @NotNull
    String getTrackingInfo();
}
