/*
 * Gson model for a JSON object with one optional "value" string, which is null when the key is
 * missing.
 */
package com.dalveren.app.util.luna

import com.google.gson.annotations.SerializedName
import com.dalveren.navigator.JsonModel

data class LunaResponse(
    @SerializedName("value")
    val value: String? = null
) : JsonModel()
