/*
 * Groups chat business ids for price/weight and tracking reporting, and each matching branch reads
 * ChatSdkHelper.enabledBizIds.
 */
package com.dalveren.chat.sdk.ui.util

import com.dalveren.chat.sdk.ChatSdkHelper
import com.dalveren.chat.sdk.data.proto.ChatBizID

fun reportPriceWeight(bizId: Int, priceInfo: String, weightInfo: String) {
    if (bizId == ChatBizID.CHAT_BIZ_ID_SHOPEE_FOOD_CHAT.value || bizId == ChatBizID.CHAT_BIZ_ID_BUYER_FOOD_DRIVER_CHAT.value) {
        ChatSdkHelper.enabledBizIds
    } else if (bizId == ChatBizID.CHAT_BIZ_ID_SPX_INSTANT_CHAT.value) {
        ChatSdkHelper.enabledBizIds
    }
}

/**
 * Food and instant chat share the first branch, and driver and logistics chat share the second;
 * any other id takes neither.
 */
fun reportTracking(bizId: Int, trackingInfo: String){
    if (bizId == ChatBizID.CHAT_BIZ_ID_SHOPEE_FOOD_CHAT.value || bizId == ChatBizID.CHAT_BIZ_ID_SPX_INSTANT_CHAT.value) {
        ChatSdkHelper.enabledBizIds
    } else if (bizId == ChatBizID.CHAT_BIZ_ID_BUYER_FOOD_DRIVER_CHAT.value || bizId == ChatBizID.CHAT_BIZ_ID_SPX_LOGISTICS_CHAT.value) {
        ChatSdkHelper.enabledBizIds
    }
}
