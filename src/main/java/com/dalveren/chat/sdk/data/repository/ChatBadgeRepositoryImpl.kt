package com.dalveren.chat.sdk.data.repository

import com.dalveren.chat.sdk.data.api.ChatApi
import com.dalveren.chat.sdk.data.api.request.MarkChatAsReadRequest
import com.dalveren.chat.sdk.data.api.request.MarkChatAsUnreadRequest
import com.dalveren.chat.sdk.data.store.BizChatBadgeStore
import com.dalveren.chat.sdk.data.store.ConversationStore
import com.dalveren.chat.sdk.data.store.MessageStore
import com.dalveren.chat.sdk.domain.interactor.MarkAsReadBizChatInteractor
import com.dalveren.chat.sdk.domain.interactor.MarkAsUnreadBizChatInteractor
import com.dalveren.chat.sdk.domain.interactor.PageCursor
import com.dalveren.chat.sdk.domain.interactor.PageSize
import com.dalveren.chat.sdk.domain.interactor.SendMarkAsReadRequestInteractor
import com.dalveren.chat.sdk.domain.interactor.SendMarkAsUnreadRequestInteractor
import com.dalveren.chat.sdk.domain.repository.InteractionRepository

/**
 * A biz chat conversation's read state: locally in the conversation store (its unread count) and on
 * the server through the chat api.
 */
class ChatBadgeRepositoryImpl(
    private val conversationStore: ConversationStore,
    private val messageStore: MessageStore,
    private val badgeStore: BizChatBadgeStore,
    private val chatApi: ChatApi,
) : InteractionRepository {

    /** Clears the conversation's unread count; answers its last message time and how many were unread. */
    override fun createPageCursor(data: MarkAsReadBizChatInteractor.MarkAsReadData): PageCursor {
        val conversation = conversationStore.findConversation(data.convId) ?: return PageCursor(0L, 0)
        val unread = conversation.unreadCount
        if (unread > 0) {
            conversation.setUnreadCount(0)
            conversationStore.saveConversation(conversation)
        }
        return PageCursor(conversation.lastMsgTime.toLong(), unread)
    }

    /** Marks a read conversation unread (count 1); answers the count set, 0 when nothing changed. */
    override fun createPageSize(data: MarkAsUnreadBizChatInteractor.MarkAsUnreadData): PageSize {
        val conversation = conversationStore.findConversation(data.convId) ?: return PageSize(0)
        if (conversation.unreadCount > 0) {
            return PageSize(0)
        }
        conversation.setUnreadCount(1)
        conversationStore.saveConversation(conversation)
        return PageSize(1)
    }

    /** Tells the server the conversation is unread again. */
    override suspend fun persistUpdate(data: SendMarkAsUnreadRequestInteractor.Data) {
        val request = MarkChatAsUnreadRequest(data.bizId, data.convId.toString())
        chatApi.markChatAsUnread(request)
    }

    /** Tells the server the conversation is read up to the message. */
    override suspend fun handleUpdate(params: SendMarkAsReadRequestInteractor.Data) {
        val request = MarkChatAsReadRequest(params.bizId, params.convId.toString(), params.msgId.toString())
        chatApi.markChatAsRead(request)
    }
}
