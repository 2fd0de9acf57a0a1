/*
 * Gson-mapped request to continue authentication, with a scenario, a method name and free-form
 * JSON params, all nullable and mutable.
 */
package com.dalveren.addon.authentication.proto

import com.google.gson.annotations.SerializedName
import com.google.gson.JsonObject

data class ContinueAuthRequest (
    @SerializedName("scenario")
    var scenario: String? = null,
    @SerializedName("method")
    var method: String? = null,
    @SerializedName("params")
    var params: JsonObject? = null
)
