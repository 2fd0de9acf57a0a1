/*
 * Holds a BizChatParser and a BizChatCallback, both assigned once in the constructor. ProcessData
 * pairs a list of message entities with an optional conversation entity, which is null when not
 * given.
 */
package com.dalveren.chat.sdk.data.mapper

import com.dalveren.chat.sdk.data.db.entities.BizChatEntity
import com.dalveren.chat.sdk.data.db.entities.ChatMessageEntity
import com.dalveren.plugins.chatinterface.bizchat.BizChatCallback

class BizChatMapper {

    val bizChatParser: BizChatParser
    val bizChatProvider: BizChatCallback

    constructor(bizChatParser: BizChatParser, bizChatProvider: BizChatCallback) {
        this.bizChatParser = bizChatParser
        this.bizChatProvider = bizChatProvider
    }

    data class ProcessData(
        val dbChatMessages: List<ChatMessageEntity>,
        val dbBizChat: BizChatEntity? = null
    )
}
