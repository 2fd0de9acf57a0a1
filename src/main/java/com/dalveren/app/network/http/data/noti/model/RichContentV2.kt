package com.dalveren.app.network.http.data.noti.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One rich-content entry of an action: a product image with its discount percent and its
 * promotion and original prices. Serializable so a stored action content can keep the list.
 */
data class RichContentV2(
    @SerializedName("image") val image: String?,
    @SerializedName("discount") val discount: Long?,
    @SerializedName("promotion_price") val promotionPrice: Long?,
    @SerializedName("original_price") val originalPrice: Long?
) : Serializable
