/*
 * Pairs a buyer id with a driver id under snake_case Gson keys.
 */
package com.dalveren.chat.sdk.data.api.request

import com.google.gson.annotations.SerializedName

/**
 * Both ids are required non-null strings.
 */
data class MpAndSameDayOrderBannerReference(
        @SerializedName("buyer_id")
        private val buyerId: String,
        @SerializedName("driver_id")
        private val driverId: String,
)
