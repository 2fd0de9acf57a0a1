/*
 * Holds the participant, chat and read-receipt fields for one business chat, and works out how the
 * chat input should behave. ReadOnlyConfigFactory.create takes a chat entity and a participant
 * entity, both nullable, and returns a ChatInputState. It checks a disabled participant first,
 * then a deleted one, then the chat's own read-only flags, and the first case that matches sets
 * both the mode and the reason text. Reason strings depend on the biz id, the platform and the
 * country code read from ChatSdkHelper.
 */
package com.dalveren.chat.sdk.domain.model

import com.dalveren.chat.sdk.ChatPlatform
import com.dalveren.chat.sdk.ChatSdkHelper
import com.dalveren.chat.sdk.R
import com.dalveren.chat.sdk.string
import com.dalveren.chat.sdk.data.db.entities.BizChatEntity
import com.dalveren.chat.sdk.data.db.entities.ChatParticipantEntity
import com.dalveren.chat.sdk.data.proto.ChatBizID
import com.dalveren.plugins.chatinterface.bizchat.chatroom.ChatInputState

data class BizChatInfo(
    val participantId: Long = 0L,
    val participantName: String? = null,
    val participantPhone: String? = null,
    val participantAvatar: String? = null,
    var isMute: Boolean = false,
    val isAccountDeleted: Boolean = false,
    val isShopeeUser: Boolean = false,
    val startMsgTimestamp: Int = 0,
    val readOnlyConfig: ChatInputState = ChatInputState(),
    val shopeeUserId: Long = 0L,
    val bizUserId: Long = 0L,
    val orderId: String? = null,
    val oppositeLastReadMsgId: Long = 0L,
    val oppositeLastDeliverMsgId: Long = 0L,
    val level: Int = 0
) {
    internal object ReadOnlyConfigFactory {
        @JvmStatic
        fun create(bizChat: BizChatEntity?, participant: ChatParticipantEntity?): ChatInputState {
            when {
                participant != null && participant.isDisabled() -> {
                    // Only the buyer-food-merchant biz id gets a reason. The partner platform sees
                    // the merchant label and other platforms the buyer label, each with a separate
                    // variant for country code "ID". Any other biz id hides the input with an
                    // empty reason.
                    val reason = if (bizChat?.bizId == ChatBizID.CHAT_BIZ_ID_BUYER_FOOD_MERCHANT_CHAT.value) {
                        if (ChatSdkHelper.platform == ChatPlatform.PARTNER) {
                            if (ChatSdkHelper.country == "ID") {
                                string(R.string.chat_sdk_label_merchant_account_disabled_id)
                            } else {
                                string(R.string.chat_sdk_label_merchant_account_disabled)
                            }
                        } else {
                            if (ChatSdkHelper.country == "ID") {
                                string(R.string.chat_sdk_label_buyer_account_disabled_id)
                            } else {
                                string(R.string.chat_sdk_label_buyer_account_disabled)
                            }
                        }
                    } else {
                        ""
                    }
                    return ChatInputState(ChatInputState.ReadOnlyMode.CHAT_INPUT_HIDDEN, reason)
                }
                participant != null && participant.isDeleted() -> {
                    val reason = string(R.string.chat_sdk_label_account_deleted)
                    // Unlike the other cases, a deleted account leaves the input visible but
                    // disabled.
                    return ChatInputState(ChatInputState.ReadOnlyMode.CHAT_INPUT_DISABLED, reason)
                }
                else -> {
                    val isReadOnly = bizChat?.isReadOnly() == true
                    // Food chats also become read-only once lastClearTime is positive, even when
                    // isReadOnly() is false.
                    val isFoodBizChatReadOnly = bizChat != null && bizChat.lastClearTime > 0
                            && bizChat.bizId == ChatBizID.CHAT_BIZ_ID_SHOPEE_FOOD_CHAT.value
                    when {
                        isReadOnly || isFoodBizChatReadOnly -> {
                            val reason = if (bizChat?.bizId == ChatBizID.CHAT_BIZ_ID_BUYER_FOOD_MERCHANT_CHAT.value) {
                                val country = ChatSdkHelper.country
                                when {
                                    country == "MY" -> string(R.string.cs_label_my_chat_reassigned_section_my)
                                    country == "TH" -> string(R.string.cs_label_my_chat_reassigned_section_th)
                                    else -> string(R.string.cs_label_my_chat_reassigned_only_section)
                                }
                            } else {
                                string(R.string.cs_label_chat_reassigned_section_cs_sunsetting)
                            }
                            return ChatInputState(ChatInputState.ReadOnlyMode.CHAT_INPUT_HIDDEN, reason)
                        }
                        else -> return ChatInputState()
                    }
                }
            }
        }
    }
}
