/*
 * Gson-mapped request that carries an arbitrary JSON object under the key requestJson without
 * reading its fields.
 */
package com.dalveren.web.sdk.bridge.protocol.googlepay

import com.google.gson.annotations.SerializedName
import com.google.gson.JsonObject
import com.dalveren.navigator.JsonModel

data class GooglePayAvailabilityRequest(
    @SerializedName("requestJson") val requestJson: JsonObject
) : JsonModel()
