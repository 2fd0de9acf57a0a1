/*
 * Immutable status, coordinates and error, written to JSON under the annotated keys, where a
 * constructor mask can zero any field.
 */
package com.dalveren.addon.location.proto;

import com.google.gson.annotations.SerializedName;
import com.dalveren.addon.common.JsonModel;

public final class LocationResult2 extends JsonModel {
    @SerializedName("status")
    private final int status;

    @SerializedName("latitude")
    private final double latitude;

    @SerializedName("longitude")
    private final double longitude;

    @SerializedName("error")
    private final int error;

    // Each set bit of mask replaces the matching argument with its default value.
    public LocationResult2(int status, double latitude, double longitude, int error, int mask) {
        // Bits are 1 status, 2 latitude, 4 longitude and 8 error, so (2, 5.0, 6.0, 3, 14) yields
        // status 2 with zero coordinates and error.
        this.status = (mask & 1) != 0 ? 0 : status;
        this.latitude = (mask & 2) != 0 ? 0.0 : latitude;
        this.longitude = (mask & 4) != 0 ? 0.0 : longitude;
        this.error = (mask & 8) != 0 ? 0 : error;
    }

    public LocationResult2() {
        // Mask 15 sets all four bits, so every field becomes zero.
        this(0, 0.0, 0.0, 0, 15);
    }
}
