/*
 * Availability result: an integer status plus a biometric type that may be null.
 */
package com.dalveren.addon.biometricauth.proto

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

data class BiometricDeviceAvailabilityOutput (
    @SerializedName("biometricType")
    val biometricType: Int?,
    @SerializedName("status")
    val status: Int
): JsonModel()
