/*
 * Gson-mapped clipboard request carrying nullable text and a sensitivity flag under their JSON
 * keys.
 */
package com.dalveren.addon.clipboard.proto

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

data class ClipboardRequest(
    @SerializedName("text")
    val text: String?,
    @SerializedName("isSensitive")
    val isSensitive: Boolean,
) : JsonModel()
