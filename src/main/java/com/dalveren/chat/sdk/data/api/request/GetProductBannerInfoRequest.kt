/*
 * Request body for banner info about items.
 */
package com.dalveren.chat.sdk.data.api.request

import com.google.gson.annotations.SerializedName

/**
 * The item ids are strings and are sent as one list under a single biz id.
 */
data class GetProductBannerInfoRequest(
    @SerializedName("biz_id") val bizId: Int,
    @SerializedName("item_ids") val itemIds: List<String>
)
