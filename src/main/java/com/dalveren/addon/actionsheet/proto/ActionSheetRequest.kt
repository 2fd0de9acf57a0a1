/*
 * Gson model of a sheet request. The title also parses from "sheetTitle", and both fields may be
 * null.
 */
package com.dalveren.addon.actionsheet.proto

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

data class ActionSheetRequest(
    @SerializedName("items")
    var items: List<ActionSheetItem>? = null,

    @SerializedName(value = "title", alternate = ["sheetTitle"])
    var title: String? = null,
) : JsonModel()
