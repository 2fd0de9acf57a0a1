/*
 * JSON model with a scenario string, a tracking page type string and a free-form JsonObject of
 * tracking data, each serialized under its own name and annotated non-null.
 */
package com.dalveren.addon.biometricauth2.proto;

import com.google.gson.annotations.SerializedName;
import com.google.gson.JsonObject;
import com.dalveren.addon.common.JsonModel;

import org.jetbrains.annotations.NotNull;

public final class TrackingRequest extends JsonModel {
    @SerializedName("scenario")
    @NotNull
    private String scenario;

    @SerializedName("trackingPageType")
    @NotNull
    private String trackingPageType;

    @SerializedName("trackingData")
    @NotNull
    private JsonObject trackingData;


}
