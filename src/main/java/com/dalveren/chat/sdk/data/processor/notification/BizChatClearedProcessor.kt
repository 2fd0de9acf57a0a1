package com.dalveren.chat.sdk.data.processor.notification

import com.google.gson.Gson
import com.dalveren.chat.sdk.ChatListener
import com.dalveren.chat.sdk.data.store.BizChatBadgeStore
import com.dalveren.chat.sdk.data.store.ConversationStore
import com.dalveren.chat.sdk.data.store.MessageStore
import com.squareup.wire.Wire

/**
 * Handles the "biz_chat_cleared" notification.
 *
 */
internal class BizChatClearedProcessor(
    private val wire: Wire,
    private val bizChatStore: ConversationStore,
    private val bizChatMessageStore: MessageStore,
    private val bizChatBadgeStore: BizChatBadgeStore,
    private val chatSdkCallback: ChatListener,
    private val bizIds: Set<@JvmSuppressWildcards Int>,
    private val gson: Gson,
) {
    /**
     * Fixed value shared by every instance; NotificationProcessor files this processor under it.
     */
    val messageType = 1233
}
