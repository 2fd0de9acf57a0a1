package com.dalveren.chat.sdk.data.processor.notification

import com.google.gson.Gson
import com.dalveren.chat.sdk.ChatListener
import com.dalveren.chat.sdk.data.store.BizChatBadgeStore
import com.squareup.wire.Wire

/**
 * Handles the "biz_chat_update" notification.
 *
 */
internal class BizChatUpdateProcessor(
    private val bizChatBadgeStore: BizChatBadgeStore,
    private val wire: Wire,
    private val chatSdkCallback: ChatListener,
    private val bizIds: Set<@JvmSuppressWildcards Int>,
    private val gson: Gson,
) {
    /**
     * Fixed value shared by every instance; NotificationProcessor files this processor under it.
     */
    val updateType = 1232
}
