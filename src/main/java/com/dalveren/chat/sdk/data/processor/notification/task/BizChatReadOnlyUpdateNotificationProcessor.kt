/*
 * Holds the JSON parser, listener, conversation store, event bus and the set of biz ids this
 * processor works with, plus a Result type bundling one conversation's read-only change.
 */
package com.dalveren.chat.sdk.data.processor.notification.task

import com.google.gson.Gson
import com.dalveren.chat.sdk.ChatListener
import com.dalveren.chat.sdk.data.store.ConversationStore
import com.dalveren.chat.sdk.di.eventbus.EventBusSingleton

/**
 * Handles the "chat_conv_read_only_update" notification.
 *
 */
internal class BizChatReadOnlyUpdateNotificationProcessor(
    private val gson: Gson,
    private val chatSdkCallback: ChatListener,
    private val bizChatStore: ConversationStore,
    private val eventBus: EventBusSingleton,
    private val bizIds: Set<@JvmSuppressWildcards Int>,
) {
    /**
     * As a data class, two results with equal conversation id, biz id and flag compare equal.
     */
    data class Result(val convId: Long, val bizId: Int, val readOnly: Boolean)
}
