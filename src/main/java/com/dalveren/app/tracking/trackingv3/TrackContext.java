/*
 * Per-page tracking state: a page name fixed at construction and a mutable, initially empty list
 * of impression keys, which this class itself never fills.
 */
package com.dalveren.app.tracking.trackingv3;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class TrackContext {
    @NotNull
    public final ArrayList<String> impressionKeys;
    @NotNull
    public final String pageName;

    public TrackContext(@NotNull String str) {
        this.pageName = str;
        this.impressionKeys = new ArrayList<>();
    }
}
