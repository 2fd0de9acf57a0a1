package com.dalveren.shopeetracker.duration.model

import com.google.gson.annotations.SerializedName

/**
 * Replaces the target properties of the page that is being timed.
 */
data class PageUpdateModel(
    @SerializedName(value = "page_id", alternate = ["pageId"])
    val pageId: String = "",
    @SerializedName(value = "target_property", alternate = ["targetProperty"])
    val targetProperty: Map<String, Any?>? = null,
    @SerializedName(value = "target_property_ext", alternate = ["targetPropertyExt"])
    val targetPropertyExt: Map<String, Any?>? = null
)
