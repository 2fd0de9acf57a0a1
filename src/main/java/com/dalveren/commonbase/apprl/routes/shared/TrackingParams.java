/*
 * Holds two strings read from the fromSource and feature keys; the public no-arg constructor
 * leaves both null until Gson fills them.
 */
package com.dalveren.commonbase.apprl.routes.shared;

import com.google.gson.annotations.SerializedName;

public final class TrackingParams {
    @SerializedName("fromSource")
    private String fromSource;

    @SerializedName("feature")
    private String feature;

    public TrackingParams() {
    }

    public final String getFeature() {
        return this.feature;
    }

    public final String getFromSource() {
        return this.fromSource;
    }
}
