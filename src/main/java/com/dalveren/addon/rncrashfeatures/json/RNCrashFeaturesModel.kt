/*
 * Gson model of a crash event, with nullable "data" and "type" strings taken from those JSON keys.
 */
package com.dalveren.addon.rncrashfeatures.json

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

data class RNCrashFeaturesModel (
    @SerializedName("data")
    val data: String?,
    @SerializedName("type")
    val type: String?
): JsonModel()
