/*
 * Gson model of one sheet entry, read from the "type" and "title" JSON keys.
 */
package com.dalveren.addon.actionsheet.proto

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

data class ActionSheetItem(
    @SerializedName("type")
    private val type: Int? = null,

    @SerializedName("title")
    var title: String? = null,
) : JsonModel()
