package com.dalveren.abt.model

import com.google.gson.annotations.SerializedName

/**
 * @param pointName serialized as `point_id`
 * @param pointValue serialized as `group_ids`
 */
data class AbtV2PointExpMapItem(
        @SerializedName("point_id")
        val pointName: String,
        @SerializedName("group_ids")
        val pointValue: List<Long>?
)
