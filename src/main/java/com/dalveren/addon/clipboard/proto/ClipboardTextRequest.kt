/*
 * Gson-mapped request holding one non-null text field under key "text".
 */
package com.dalveren.addon.clipboard.proto

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

class ClipboardTextRequest(
    @SerializedName("text")
    private val text: String,
) : JsonModel()
