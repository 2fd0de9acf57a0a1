/*
 * Gson-mapped response holding an integer availabilityStatus.
 */
package com.dalveren.web.sdk.bridge.protocol.googlepay

import com.google.gson.annotations.SerializedName
import com.dalveren.navigator.JsonModel

data class GooglePayAvailabilityResponse(
    @SerializedName("availabilityStatus") val availabilityStatus: Int
) : JsonModel() {
    companion object {
        /**
         * Lets callers write GooglePayAvailabilityResponse(true) to get status 1, or false to get
         * 0.
         */
        operator fun invoke(value: Boolean) = GooglePayAvailabilityResponse(if (value) 1 else 0)
    }
}
