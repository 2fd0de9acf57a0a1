/*
 * Holds a fused location provider client that is obtained once, from the given context, when the
 * holder is constructed, and exposed as a final field.
 */
package com.dalveren.app.location;

import android.content.Context;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;

import org.jetbrains.annotations.NotNull;

public final class LocationClientHolder {
    @NotNull
    public final FusedLocationProviderClient client;

    public LocationClientHolder(@NotNull Context context) {
        this.client = LocationServices.getFusedLocationProviderClient(context);
    }

}
