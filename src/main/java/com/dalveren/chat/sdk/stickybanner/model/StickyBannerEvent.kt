/*
 * Ties a banner list to the business ID and conversation it belongs to. Equality is generated over
 * all three fields.
 */
package com.dalveren.chat.sdk.stickybanner.model

/**
 * Banner info
 */
data class StickyBannerEvent(
    val bizId: Int,
    val convId: Long,
    val bannerInfo: StickyBannerList
) {
    override fun toString(): String {
        return "BizChatStickyBannerEvent(" +
            "bizId=$bizId, " +
            "convId=$convId, " +
            "bannerInfo=$bannerInfo" +
            ")"
    }
}
