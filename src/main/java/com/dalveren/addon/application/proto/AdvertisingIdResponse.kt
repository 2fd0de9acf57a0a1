/*
 * Carries one advertising id string, which Gson serializes under the key advertisingId.
 */
package com.dalveren.addon.application.proto

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

data class AdvertisingIdResponse(@SerializedName("advertisingId") private val advertisingId: String) : JsonModel()
