/*
 * Gson model holding a nullable load string and list of keys.
 */
package com.dalveren.app.abt

import com.google.gson.annotations.SerializedName

data class AbtBridgeParam(
    @SerializedName("load") val load: String?,
    @SerializedName("keys") val keys: List<String>?
)
