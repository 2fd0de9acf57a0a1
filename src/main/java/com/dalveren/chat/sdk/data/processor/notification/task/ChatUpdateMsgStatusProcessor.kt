package com.dalveren.chat.sdk.data.processor.notification.task

import com.google.gson.Gson
import com.dalveren.chat.sdk.ChatListener
import com.dalveren.chat.sdk.data.store.ConversationStore
import com.dalveren.chat.sdk.di.eventbus.EventBusSingleton

/**
 * Handles the "chat_update_msg_status" notification.
 *
 */
internal class ChatUpdateMsgStatusProcessor(
    private val gson: Gson,
    private val chatSdkCallback: ChatListener,
    private val bizChatStore: ConversationStore,
    private val dataEventBus: EventBusSingleton,
    private val bizIds: Set<@JvmSuppressWildcards Int>,
)
