/*
 * Gson target for the JSON a React Native caller passes to postCustomEvent; every field is
 * nullable, so absent keys stay null.
 */
package com.dalveren.luban.module.custom.business.bridge.json

import com.google.gson.annotations.SerializedName
import com.dalveren.luban.module.react.ReactMonitorBase

internal data class CustomEventFeaturesModel(
        @SerializedName("eventType") var eventType: Int? = null,
        @SerializedName("dimensions") var dimensions: List<String>? = null,
        @SerializedName("values") var values: List<Double>? = null
) : ReactMonitorBase()
