package com.dalveren.chat.sdk.data.processor.notification.task

import com.google.gson.Gson
import com.dalveren.chat.sdk.ChatListener
import com.dalveren.chat.sdk.data.store.BizChatBadgeStore

/**
 * Handles the "biz_chat_unread" notification.
 *
 */
internal class BizChatUnreadNotificationProcessor(
    private val bizChatBadgeStore: BizChatBadgeStore,
    private val chatSdkCallback: ChatListener,
    private val gson: Gson,
    private val bizIds: Set<@JvmSuppressWildcards Int>,
)
