package com.dalveren.chat.sdk.data.mapper

import com.dalveren.chat.sdk.ChatConnection
import com.dalveren.chat.sdk.ChatSdkHelper
import com.dalveren.chat.sdk.data.db.entities.ChatMessageEntity
import com.dalveren.chat.sdk.data.store.GroupStore
import com.dalveren.chat.sdk.data.store.spx.BizChatSpxPayInAdvanceStore
import com.dalveren.chat.sdk.data.proto.ChatMessageType
import com.dalveren.chat.sdk.domain.model.ChatRoomMessage
import com.dalveren.protocol.shop.ChatTextInfo
import com.squareup.wire.Wire

/**
 * Only chatSdkConfig is kept as a property. The other arguments are constructor parameters and are
 * not stored.
 */
class BizChatParser(
    bizChatParticipantStore: GroupStore,
    bizNotificationTypeChatSubParser: BizNotificationTypeParser,
    bizChatGenericMessageParser: ChatSdkConfigHolder,
    val chatSdkConfig: ChatConnection,
    wire: Wire,
    bizChatSpxPayInAdvanceStore: BizChatSpxPayInAdvanceStore
) {
    init {
        val map: HashMap<Int, Any> = HashMap<Int, Any>()
        // a single entry under key 9; the map itself is not kept
        map.put(9, object {})
    }

    /**
     * The stored content of a text message, as sendMessage writes it (ChatTextInfo); null for other types.
     */
    fun parseBizMsgContent(dbObject: ChatMessageEntity): ChatTextInfo? {
        val content = dbObject.content ?: return null
        if (dbObject.type != ChatMessageType.MSG_TYPE_TEXT.value) return null
        return Wire().parseFrom(content, ChatTextInfo::class.java)
    }

    companion object {
        /**
         * Builds a new ChatRoomMessage on every call, so returned objects are never shared between
         * calls.
         */
        fun toDomainModel(dbObject: ChatMessageEntity): ChatRoomMessage {
            val linkCard = ChatRoomMessage()

            dbObject.javaClass

            val enabledBizIds = ChatSdkHelper.enabledBizIds

            return linkCard
        }
    }
}
