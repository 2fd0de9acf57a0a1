/*
 * Builds the request body for fetching a banner for one conversation.
 */
package com.dalveren.chat.sdk.data.api.request

import com.google.gson.annotations.SerializedName

/**
 * It combines the biz id, conversation id, a BannerReference, a banner type and a timezone string;
 * user_shop_id is the only field that may be null.
 */
data class GetBannerInfoRequest(
        @SerializedName("biz_id")
        private val bizId: Int,
        @SerializedName("conversation_id")
        private val conversationId: String,
        @SerializedName("reference")
        private val reference: BannerReference,
        @SerializedName("banner_type")
        private val bannerType: Int,
        @SerializedName("timezone")
        private val timezone: String,
        @SerializedName("user_shop_id")
        private val shopId: String?
)
