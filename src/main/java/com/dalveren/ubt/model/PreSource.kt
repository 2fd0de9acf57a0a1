/*
 * Holds a JSON record whose snake_case keys Gson maps onto these Kotlin properties through the
 * SerializedName annotations.
 */
package com.dalveren.ubt.model

import com.google.gson.annotations.SerializedName

/**
 * Only lastClickEventId is declared non-null, and data is the one var, so its map can be replaced
 * after creation.
 */
data class PreSource(
    @SerializedName("lc_id") val lastClickEventId: String,
    @SerializedName("page_type") val pageType: String?,
    @SerializedName("page_section") val pageSection: String?,
    @SerializedName("target_type") val targetType: String?,
    @SerializedName("position_id") val positionId: String?,
    @SerializedName("tracker_id") val trackerId: Long?,
    @SerializedName("target_type_ext") val targetTypeExt: String?,
    @SerializedName("data") var data: Map<String, Any?>?
)
