/*
 * Gson payload of an impression event. It holds the list it is given and serializes it under the
 * viewed_objects key.
 */
package com.dalveren.app.tracking.trackingv3.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class ImpressionData {
    @SerializedName("viewed_objects")
    private final List<JsonObject> viewedObjects;

    public ImpressionData(List<JsonObject> list) {
        this.viewedObjects = list;
    }
}
