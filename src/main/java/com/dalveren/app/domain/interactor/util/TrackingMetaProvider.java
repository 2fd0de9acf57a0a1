/*
 * Wraps one TrackingMeta fixed at construction as a Kotlin zero-argument function, so every invoke
 * returns that same instance, null included.
 */
package com.dalveren.app.domain.interactor.util;

import com.dalveren.shopeetracker.bimodel.TrackingMeta;

import kotlin.jvm.functions.Function0;

public final class TrackingMetaProvider implements Function0<TrackingMeta> {

    public final TrackingMeta meta;

    public TrackingMetaProvider(TrackingMeta trackingMeta) {
        this.meta = trackingMeta;
    }

    @Override // kotlin.jvm.functions.Function0
    public final TrackingMeta invoke() {
        return this.meta;
    }
}
