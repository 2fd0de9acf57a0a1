/*
 * Tracker whose overridable logging methods (action, welcome impression, page view and view)
 * discard their input, so it can stand in for a PageTracker. The final methods it inherits, such
 * as trackClick, still log, using the empty page type.
 */
package com.dalveren.app.tracking.trackingv3;

import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class NoOpPageTracker extends PageTracker {
    @NotNull
    public static final NoOpPageTracker NO_OP = new NoOpPageTracker();

    public NoOpPageTracker() {
        super("");
    }

    @Override
    public final void logAction(@NotNull JsonObject qVar, @NotNull String str) {
    }

    @Override
    public final void logWelcomeImpression(ArrayList arrayList) {
    }

    @Override
    public final void logPageView(JsonObject qVar) {
    }

    @Override
    public final void logView(JsonObject qVar, @NotNull String str) {
    }
}
