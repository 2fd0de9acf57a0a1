/*
 * Picks the list of shortcut strings for a business chat. onExecute first calls onReady on the
 * BizChatCallback, then matches bizId against ChatBizID values. The logistics chat and the
 * food-driver chat each get the same five string resources, each passed through o0.t. The
 * food-merchant chat and every other id get an empty list.
 */
package com.dalveren.chat.sdk.domain.interactor

import com.beeasy.toppay.R
import com.google.android.play.core.splitinstall.o0
import com.dalveren.chat.sdk.ChatPlatform
import com.dalveren.chat.sdk.ChatSdkHelper
import com.dalveren.chat.sdk.data.proto.ChatBizID
import com.dalveren.chat.sdk.domain.BaseCoroutineInteractor
import com.dalveren.plugins.chatinterface.bizchat.BizChatCallback
import kotlinx.coroutines.CoroutineDispatcher

class GetShortcutItemsInteractor(
    dispatcher: CoroutineDispatcher,
    private val bizChatProvider: BizChatCallback,
): BaseCoroutineInteractor<GetShortcutItemsInteractor.Data, List<String>>(dispatcher) {

    data class Data(
        val bizId: Int
    ) : Params2(true)

    override suspend fun onExecute(params: Data): List<String> {
        /**
         * onReady runs before bizId is examined, so it is called for every id, including those
         * that end with an empty list.
         */
        bizChatProvider.onReady()
        return when (params.bizId) {
            // The match is on the raw Int value of each ChatBizID entry, so an id with no matching
            // entry falls through to else.
            ChatBizID.CHAT_BIZ_ID_SPX_LOGISTICS_CHAT.value -> {
                listOf(
                    o0.t(R.string.chat_sdk_message_shortcut_item_spx_logistics_1),
                    o0.t(R.string.chat_sdk_message_shortcut_item_spx_logistics_2),
                    o0.t(R.string.chat_sdk_message_shortcut_item_spx_logistics_3),
                    o0.t(R.string.chat_sdk_message_shortcut_item_spx_logistics_4),
                    o0.t(R.string.chat_sdk_message_shortcut_item_spx_logistics_5)
                )
            }

            ChatBizID.CHAT_BIZ_ID_BUYER_FOOD_MERCHANT_CHAT.value -> {
                val config = ChatSdkHelper.enabledBizIds
                if (ChatPlatform.SHOPEE == ChatPlatform.PARTNER) {
                    emptyList()
                } else {
                    emptyList()
                }
            }
            ChatBizID.CHAT_BIZ_ID_BUYER_FOOD_DRIVER_CHAT.value -> {
                // Uses the same five resource ids as the logistics branch, so both chats show
                // identical lists in the order of their numeric suffixes (1 through 5).
                listOf(
                    o0.t(R.string.chat_sdk_message_shortcut_item_spx_logistics_1),
                    o0.t(R.string.chat_sdk_message_shortcut_item_spx_logistics_2),
                    o0.t(R.string.chat_sdk_message_shortcut_item_spx_logistics_3),
                    o0.t(R.string.chat_sdk_message_shortcut_item_spx_logistics_4),
                    o0.t(R.string.chat_sdk_message_shortcut_item_spx_logistics_5)
                )
            }
            else -> {
                val config = ChatSdkHelper.enabledBizIds
                emptyList()
            }
        }
    }
}
