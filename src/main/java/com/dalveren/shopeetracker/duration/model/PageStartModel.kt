package com.dalveren.shopeetracker.duration.model

import com.google.gson.annotations.SerializedName

/**
 * Starts the stay duration of a page; with shouldReport false the page is followed but never logged.
 */
data class PageStartModel(
    @SerializedName(value = "page_id", alternate = ["pageId"])
    val pageId: String = "",
    @SerializedName(value = "should_report", alternate = ["shouldReport"])
    val shouldReport: Boolean = true,
    @SerializedName(value = "tracker_id", alternate = ["trackerId"])
    val trackerId: Long? = null,
    @SerializedName(value = "position_id", alternate = ["positionId"])
    val positionId: String? = null,
    @SerializedName(value = "page_type", alternate = ["pageType"])
    val pageType: String? = null,
    @SerializedName(value = "page_section", alternate = ["pageSection"])
    val pageSection: String? = null,
    @SerializedName(value = "target_type", alternate = ["targetType"])
    val targetType: String? = null,
    @SerializedName(value = "target_type_ext", alternate = ["targetTypeExt"])
    val targetTypeExt: String? = null,
    @SerializedName(value = "target_property", alternate = ["targetProperty"])
    val targetProperty: Map<String, Any?>? = null,
    @SerializedName(value = "target_property_ext", alternate = ["targetPropertyExt"])
    val targetPropertyExt: Map<String, Any?>? = null,
    @SerializedName("data")
    val data: Map<String, Any?>? = null
)
