/*
 * Builds a BizChatInfo from an optional conversation entity and an optional participant entity,
 * giving each field a fixed fallback when its source is missing.
 */
package com.dalveren.chat.sdk.data.mapper

import com.dalveren.chat.sdk.data.db.entities.BizChatEntity
import com.dalveren.chat.sdk.data.db.entities.ChatParticipantEntity
import com.dalveren.chat.sdk.domain.model.BizChatInfo
import com.dalveren.plugins.chatinterface.bizchat.chatroom.ChatInputState

internal object ChatRoomMapper {

    /**
     * readOnlyConfig and orderId pass through unchanged, so orderId can stay null in the result.
     */
    fun toChatRoomModel(
        bizChat: BizChatEntity?,
        participant: ChatParticipantEntity?,
        isReadOnly: Boolean,
        bizType: Int,
        readOnlyConfig: ChatInputState,
        orderId: String?,
    ): BizChatInfo {
        // A null participant gives participantId -1, empty name, avatar and phone, and false for
        // both flags; a null or missing text field alone also becomes empty. A null bizChat gives
        // 0 for both user ids, the last read and delivered message ids and level, so a null
        // participant with a present bizChat still yields real ids next to -1.
        return BizChatInfo(
            participantId = participant?.participantId ?: -1,
            participantName = participant?.name.orEmpty(),
            participantAvatar = participant?.avatar.orEmpty(),
            participantPhone = participant?.phone.orEmpty(),
            isAccountDeleted = participant?.isDeleted ?: false,
            isShopeeUser = participant?.isShopeeUser ?: false,
            readOnlyConfig = readOnlyConfig,
            shopeeUserId = bizChat?.shopeeUserId ?: 0,
            bizUserId = bizChat?.bizUserId ?: 0,
            orderId = orderId,
            oppositeLastReadMsgId = bizChat?.oppositeLastReadMsgId ?: 0,
            oppositeLastDeliverMsgId = bizChat?.oppositeLastDeliverMsgId ?: 0,
            level = bizChat?.level ?: 0
        )
    }
}
