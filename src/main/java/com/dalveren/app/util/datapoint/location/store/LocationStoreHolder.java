/*
 * Holds the DeviceStore for location-store code; the reference is fixed at construction and never
 * reassigned.
 */
package com.dalveren.app.util.datapoint.location.store;

import com.dalveren.app.data.store.DeviceStore;

import org.jetbrains.annotations.NotNull;

public final class LocationStoreHolder {

    @NotNull
    public final DeviceStore store;

    public LocationStoreHolder(@NotNull DeviceStore store) {
        this.store = store;
    }
}
