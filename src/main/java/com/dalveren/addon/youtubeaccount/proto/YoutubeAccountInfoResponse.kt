/*
 * Gson model for YouTube account info; every field is nullable and defaults to null, so missing
 * JSON keys stay null and YoutubeAccountInfoResponse() is empty.
 */
package com.dalveren.addon.youtubeaccount.proto

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

data class YoutubeAccountInfoResponse(
        @SerializedName("id")
        val id: String? = null,
        @SerializedName("email")
        val email: String? = null,
        @SerializedName("displayName")
        val displayName: String? = null,
        @SerializedName("token")
        val token: String? = null
) : JsonModel()
