/*
 * Decides, for each business chat type, whether the sticky banner built from a BizChatInfo is
 * shown and whether its data is complete enough to use. The type code is compared with ChatBizID
 * values. The banner data is passed to StickyBannerModel and read back here as data.
 */
package com.dalveren.chat.sdk.stickybanner.model

import android.text.TextUtils
import com.dalveren.chat.sdk.data.proto.ChatBizID
import com.dalveren.chat.sdk.domain.model.BizChatInfo

class BizChatBannerState(
    type: Int,
    time: Long,
    endTime: Long?,
    bizChatInfo: BizChatInfo
) : StickyBannerModel<BizChatInfo>(
    type,
    time,
    endTime,
    bizChatInfo
) {
    /**
     * Returns false for SPX logistics, ShopeeFood, SPX instant and buyer–food-driver chats. Every
     * other type returns true, so the explicit true branches act the same as else.
     */
    override fun isVisible(): Boolean = when (type) {
        ChatBizID.CHAT_BIZ_ID_SPX_LOGISTICS_CHAT.value -> false
        ChatBizID.CHAT_BIZ_ID_BUYER_FOOD_MERCHANT_CHAT.value -> true
        ChatBizID.CHAT_BIZ_ID_SHOPEE_FOOD_CHAT.value -> false
        ChatBizID.CHAT_BIZ_ID_SPX_INSTANT_CHAT.value -> false
        ChatBizID.CHAT_BIZ_ID_BUYER_FOOD_DRIVER_CHAT.value -> false
        ChatBizID.CHAT_BIZ_ID_BUYER_3PL_DRIVER_CHAT.value -> true
        else -> true
    }

    /**
     * A zero ID counts as missing. For example, SPX instant with shopeeUserId 5, bizUserId 7 and
     * orderId "" returns false. Types not listed here, including buyer–3PL-driver, return true
     * without any check.
     */
    override fun hasContent(): Boolean = when (type) {
        ChatBizID.CHAT_BIZ_ID_SPX_LOGISTICS_CHAT.value -> data.participantId != 0L

        ChatBizID.CHAT_BIZ_ID_BUYER_FOOD_MERCHANT_CHAT.value,
        ChatBizID.CHAT_BIZ_ID_BUYER_FOOD_DRIVER_CHAT.value ->
            data.shopeeUserId != 0L && data.bizUserId != 0L

        ChatBizID.CHAT_BIZ_ID_SHOPEE_FOOD_CHAT.value,
        ChatBizID.CHAT_BIZ_ID_SPX_INSTANT_CHAT.value ->
            data.shopeeUserId != 0L && data.bizUserId != 0L && !TextUtils.isEmpty(data.orderId)

        else -> true
    }
}
