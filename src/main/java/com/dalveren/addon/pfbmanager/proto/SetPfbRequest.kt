/*
 * Gson model with optional displayName and baseURL fields; the JSON key baseURL maps to the
 * property baseUrl.
 */
package com.dalveren.addon.pfbmanager.proto

import com.google.gson.annotations.SerializedName

data class SetPfbRequest(
        @SerializedName("displayName")
        val displayName: String? = null,
        @SerializedName("baseURL")
        val baseUrl: String? = null
)
