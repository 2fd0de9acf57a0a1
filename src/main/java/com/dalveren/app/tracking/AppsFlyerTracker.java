/*
 * Forwards analytics events to the AppsFlyer SDK as one of the EventTracker backends that
 * EventDispatcher2 iterates. Its exclusion set is empty, so the dispatcher passes it every event
 * name.
 */
package com.dalveren.app.tracking;

import com.appsflyer.AppsFlyerLib;
import com.dalveren.app.application.ShopeeApplication;

import java.util.Map;
import java.util.Objects;
import java.util.Set;

import kotlin.collections.SetsKt;
import kotlin.Lazy;

import org.jetbrains.annotations.NotNull;

public final class AppsFlyerTracker implements EventTracker {

    @NotNull
    public static final Set<String> excludedEvents = SetsKt.emptySet();

    @Override
    public final void logEvent2(@NotNull String name, @NotNull Map<String, Object> params) {
        Lazy uidLazy = com.dalveren.app.util.appsFlyers.AppsFlyerUidProvider.appsFlyerUidLazy;
        Objects.toString(params);
        // Passes the application instance as context and the params map unchanged, keyed by the
        // caller's names.
        AppsFlyerLib.getInstance().logEvent(ShopeeApplication.getInstance(), name, params);
    }

    @Override
    @NotNull
    public final Set<String> getExcludedEvents() {
        return excludedEvents;
    }
}
